/*
 * Opens a workbench wizard from an intro page action, looking up the id in the wizardId parameter
 * first among new wizards and then among import wizards. run resolves the descriptor and passes it
 * to openWizard, which creates the wizard, initializes it with the workbench and an empty
 * selection, and shows it in a dialog. An unknown id or a CoreException is logged through the
 * activator rather than reported to the user. Finishing the wizard closes the intro.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import com.ralvelor.s32ds.ext.rcp.internal.intro.IntroActivator;

import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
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

/**
 * 
 *         Intro action opens a wizard. The wizard_id is read from the lonely
 *         parameter.
 * 
 *         Example of usage: <action
 *         class="com.ralvelor.s32ds.ext.rcp.intro.actions.ActionOpenWizard"> <param
 *         name="wizardId" value="com.ralvelor.s32ds.wizard.project.s32k"/> </action>
 */
public class ActionOpenWizard extends Action implements IIntroAction {

	public final static String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.intro";

	private static final String ERROR_MSG = "Wizard by id {0} not found";
	private static final String WIZARD_ID = "wizardId";
	
	Properties params = null;
	public void initialize(IIntroSite site, Properties params) {	
		this.params = params; 
	}

	@Override
	public void run(IIntroSite site, Properties params) {
		// Reads the id from the params passed to this call, not from the field set by initialize.
		String wizardID = params.getProperty(WIZARD_ID);
		IWizardDescriptor wizardDesc = PlatformUI.getWorkbench()
                .getNewWizardRegistry().findWizard(wizardID);
		
		
		// The import registry is searched only when the new-wizard registry has no match, so a new
		// wizard wins if both hold the id.
		if (wizardDesc==null) {
			wizardDesc = PlatformUI.getWorkbench().getImportWizardRegistry().findWizard(wizardID);
		}
		
		try {
			if (wizardDesc != null) {
				openWizard(wizardDesc);
			}
			else {
				// For an id of a.b the logged message reads "Wizard by id a.b not found".
				String msg = NLS.bind(ERROR_MSG, wizardID);
				IStatus status = new Status(IStatus.ERROR, BUNDLE_ID, msg);
				IntroActivator.getInstance().log(status);
			}
		} catch (CoreException e) {
			IntroActivator.getInstance().log(e.getStatus());
		}
	}
	
	private void openWizard(IWizardDescriptor wizardDesc)
			throws CoreException {
		// The active shell can be null when no shell has focus.
		Shell shell = Display.getDefault().getActiveShell();
		IWorkbenchWizard wizard = wizardDesc.createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// The intro closes only after Finish; Cancel leaves it open.
		if (dialog.open() == Dialog.OK) {
			IIntroPart introPart = PlatformUI.getWorkbench().getIntroManager().getIntro();
			PlatformUI.getWorkbench().getIntroManager().closeIntro(introPart);
		}
	}
	
}
