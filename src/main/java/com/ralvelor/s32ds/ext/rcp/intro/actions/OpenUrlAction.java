/*
 * Opens a local file from an intro page action. run reads the url parameter, expands string
 * variables in it, turns the result into a file URL and shows that URL. When the command of the
 * default html program names the Edge launcher, the file is started through cmd with that
 * launcher, or with notepad for names ending in txt. Otherwise the workbench external browser
 * opens the URL. Most failures are logged and end the action, but a failed cmd launch falls back
 * to the browser.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import com.ralvelor.s32ds.ext.rcp.internal.intro.IntroActivator;
import com.ralvelor.s32ds.ext.rcp.internal.intro.Messages;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class OpenUrlAction extends Action implements IIntroAction {
	private static final String REGEX_DATA_BETWEEN_QUOTES = "\"([^\"]*)\"";
	private static final String URL = "url";
	
	Properties params = null;
	
	public void initialize(final IIntroSite site, final Properties params) {
		this.params = params;
	}
	
	@Override
	public void run(final IIntroSite site, final Properties params) {	
		String url = params.getProperty(URL);
		String path = "";
		
		if (url == null || url.isEmpty()) {
			String msg = NLS.bind(Messages.openAbstractWizardAction_propertyNotFound, URL);
			IntroActivator.getInstance().logError(msg);
			return;
		}	
		
	
		try {
			// A CoreException from substitution is logged, and the action stops there.
			path = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(url);
		} catch (CoreException e) {
			IntroActivator.getInstance().log(e.getStatus());
			return;
		}
		
		
		URL urlPath;
		try {
			URI uri = Paths.get(path).toUri();
			urlPath = uri.toURL();
		} catch (IOException | InvalidPathException e) {
			String msg = NLS.bind(Messages.openUrlAction_urlNotFound, path);
			IntroActivator.getInstance().logError(msg);
			return;
		}
		
		
		
		try {
			/*
			 * When the default browser is Edge (LaunchWinApp.exe), the file is opened by starting the
			 * launcher directly through cmd; .txt files are opened in notepad instead.
			 */			
			Optional<String> launcher = getDefaultBrowserLauncher();
			
			if (isEdgeBrowser(launcher)) {
				// the launcher takes a file name, so the path is given decoded
				String filename = URI.create(urlPath.toString()).getPath();
				
				// Stripping the leading slash turns the URI path /C:/docs/a.txt into
				// C:/docs/a.txt.
				if (filename.startsWith("/")) {
					filename = filename.substring(1);
				}
				
				String application = launcher.get();
				
				// This matches any name ending in txt, with or without a dot before it.
				if (filename.endsWith("txt")) {
					application = "notepad";
				}
				
				// cmd /C runs the application with the file name as its argument, and the action
				// returns without waiting for the process.
				ProcessBuilder pb = new ProcessBuilder("cmd", "/C", application, filename);
				pb.start();
				return;
			}
		} catch (IOException e) {
			IntroActivator.getInstance().logError(e.getMessage(), e);
		}
		
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(urlPath);
		} catch (CoreException e) {
			IntroActivator.getInstance().log(e.getStatus());
			return;
		}
		
	}	
	
	private static Optional<String> getDefaultBrowserLauncher() {
		Program program = Program.findProgram("html");
		
		// no program is associated with html files
		if (program == null) {
			return Optional.empty();
		}
		
		try {
			Field field = program.getClass().getDeclaredField("command"); // Use reflection to get the 'command' field of the Program instance
			field.setAccessible(true);
			String browserCommand = (String) field.get(program);
			return extractProgramNameByString(browserCommand);
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
			IntroActivator.getInstance().logError("Failed to get default browser", ex);
		
			return Optional.empty();
		}
	}
	
	private static boolean isEdgeBrowser(Optional<String> launcher) {
		// An empty launcher counts as not Edge, so the external browser path is taken.
		return launcher.map(l -> l.contains("LaunchWinApp.exe")).orElse(false);
	}
	
	/**
	 * Returns the text inside the first pair of double quotes; for example, "C:\app\b.exe" %1
	 * gives C:\app\b.exe. With no quotes, the result is empty.
	 */
	public static Optional<String> extractProgramNameByString(String fullCommand) {
		 Pattern p = Pattern.compile(REGEX_DATA_BETWEEN_QUOTES);
		 Matcher m = p.matcher(fullCommand);
		 
		 if (m.find()) {
			 return Optional.ofNullable(m.group(1));
		 }
		 
		 return Optional.empty();
	}
}
