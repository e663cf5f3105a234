/*
 * Resolves wizard ids against the workbench import wizard registry, so the inherited run opens
 * import wizards; an unknown id yields null.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class OpenImportWizardAction extends OpenAbstractWizardAction {
	@Override
	protected IWizardDescriptor getWizardDescriptor(String wizardID) {
		return PlatformUI.getWorkbench().getImportWizardRegistry().findWizard(wizardID);
	}
}
