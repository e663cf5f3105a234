/*
 * Resolves wizard ids against the workbench export wizard registry, so the inherited run opens
 * export wizards; an unknown id yields null.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class OpenExportWizardAction extends OpenAbstractWizardAction {
	@Override
	protected IWizardDescriptor getWizardDescriptor(String wizardID) {
		return PlatformUI.getWorkbench().getExportWizardRegistry().findWizard(wizardID);
	}
}
