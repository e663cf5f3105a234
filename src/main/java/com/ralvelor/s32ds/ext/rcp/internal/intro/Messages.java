/*
 * Holds localized message templates as static strings; NLS fills each public field from the
 * messages bundle when the class loads, matching bundle keys to field names.
 */
package com.ralvelor.s32ds.ext.rcp.internal.intro;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.internal.intro.messages";
	
	public static String openAbstractWizardAction_wizardNotFound;
	
	public static String openAbstractWizardAction_propertyNotFound;
	
	public static String openUrlAction_urlNotFound;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    private Messages() {}
}
