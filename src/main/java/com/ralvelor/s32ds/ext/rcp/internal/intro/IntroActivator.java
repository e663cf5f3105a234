package com.ralvelor.s32ds.ext.rcp.internal.intro;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The bundle's activator; the intro actions log through it to the plug-in's Eclipse log.
 */
public class IntroActivator extends Plugin {
	private static IntroActivator instance;
	
	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}
	
	@Override
	public void stop(final BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}
	
	public static IntroActivator getInstance() {
		return instance;
	}
	
	public void log(final IStatus status) {
		getLog().log(status);
	}
	
	public void logError(final String message) {
		logError(message, null);
	}
	
	/**
	 * Logs an ERROR status under the bundle's id.
	 */
	public void logError(final String message, final Throwable e) {
		log(new Status(IStatus.ERROR, getBundle().getSymbolicName(), message, e));
	}
}
