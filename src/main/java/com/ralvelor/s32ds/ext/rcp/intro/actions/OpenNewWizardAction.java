/*
 * Resolves wizard ids against the workbench new wizard registry, so the inherited run opens
 * creation wizards; an unknown id yields null.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class OpenNewWizardAction extends OpenAbstractWizardAction {
	@Override
	protected IWizardDescriptor getWizardDescriptor(String wizardID) {
		return PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardID);
	}
}
