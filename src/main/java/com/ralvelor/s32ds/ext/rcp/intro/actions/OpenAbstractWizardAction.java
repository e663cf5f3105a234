/*
 * Opens a workbench wizard from an intro page action. run reads the wizardId parameter, asks the
 * subclass to resolve it to a wizard descriptor, then creates the wizard, initializes it and shows
 * it in a modal dialog. A missing parameter or an unknown id is logged, and no wizard opens. Only
 * when the user finishes the wizard with OK is the intro part closed.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import com.ralvelor.s32ds.ext.rcp.internal.intro.IntroActivator;
import com.ralvelor.s32ds.ext.rcp.internal.intro.Messages;

import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;
import org.eclipse.ui.wizards.IWizardDescriptor;

public abstract class OpenAbstractWizardAction extends Action implements IIntroAction {
	private static final String WIZARD_ID = "wizardId";
	
	Properties params = null;
	
	public void initialize(final IIntroSite site, final Properties params) {
		this.params = params;
	}
	
	/**
	 * Returns the descriptor registered under the id, or null when there is none, which run logs
	 * as wizard not found.
	 */
	protected abstract IWizardDescriptor getWizardDescriptor(String wizardID);
	
	@Override
	public void run(final IIntroSite site, final Properties params) {
		String wizardID = params.getProperty(WIZARD_ID);
		
		if (wizardID == null || wizardID.isEmpty()) {
			IntroActivator.getInstance().logError(NLS.bind(Messages.openAbstractWizardAction_propertyNotFound, WIZARD_ID));
			return;
		}
		
		IWizardDescriptor wizDesc = this.getWizardDescriptor(wizardID);
		
		if (wizDesc == null) {
			IntroActivator.getInstance().logError(NLS.bind(Messages.openAbstractWizardAction_wizardNotFound, wizardID));
    		return;
		}
		
		try {
			openWizard(wizDesc);
		} catch (CoreException e) {
			IntroActivator.getInstance().log(e.getStatus());
		}
	}
	
	private static void openWizard(IWizardDescriptor wizDesc) throws CoreException {
		Shell shell = Display.getDefault().getActiveShell();
		IWorkbenchWizard iWbWizard = wizDesc.createWizard();
		// The wizard gets an empty selection, so it starts with no preselected resources.
		iWbWizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		
		WizardDialog wizardDialog = new WizardDialog(shell, iWbWizard);
		
		// Closing the intro only on OK leaves the welcome page in place when the wizard is
		// cancelled.
		if (wizardDialog.open() == Window.OK) {
			IIntroPart introPart = PlatformUI.getWorkbench().getIntroManager().getIntro();
			PlatformUI.getWorkbench().getIntroManager().closeIntro(introPart);
		}
	}
}
