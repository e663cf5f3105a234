/*
 * Drives each intro action directly with a Properties parameter set, as the intro framework would,
 * inside a running workbench. A log listener, registered before and removed after each test,
 * gathers every ERROR status reported to the platform so that tests can assert on exact messages.
 * Wizard tests arm a repeating display timer that finds the opened wizard dialog, records the
 * wizard's class name and presses Cancel so the action returns. The URL test reads a record file
 * expected from the external browser process.
 */
package com.ralvelor.s32ds.ext.rcp.intro.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.intro.config.IIntroAction;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the intro actions as the intro framework does, inside the test workbench.
 */
class IntroActionsTest {
	private static final String NEW_FOLDER = "org.eclipse.ui.wizards.new.folder";
	private static final String IMPORT_FILES = "org.eclipse.ui.wizards.import.FileSystem";
	
	/**
	 * Receives only ERROR statuses, from any plug-in, in the order they were logged.
	 */
	private final List<IStatus> errors = new ArrayList<>();
	private final ILogListener listener = (status, plugin) -> {
		if (status.getSeverity() == IStatus.ERROR) {
			errors.add(status);
		}
	};
	
	/**
	 * The list belongs to one test instance, so the listener is added per test and removed
	 * afterwards to keep a finished test's list from collecting further errors.
	 */
	@BeforeEach
	void listen() {
		Platform.addLogListener(listener);
	}
	
	@AfterEach
	void stopListening() {
		Platform.removeLogListener(listener);
	}
	
	private static Properties param(final String name, final String value) {
		Properties params = new Properties();
		params.setProperty(name, value);
		return params;
	}
	
	/** The messages logged under the plug-in's id. */
	private List<String> loggedMessages() {
		// Keeps only statuses under the plug-in's id, so platform errors such as the variable
		// substitution's own status are left out of these lists.
		return errors.stream().filter(s -> s.getPlugin().equals(ActionOpenWizard.BUNDLE_ID)).map(IStatus::getMessage)
				.toList();
	}
	
	/**
	 * Runs the action with a check armed that finds the wizard dialog it opens and cancels it; returns
	 * the wizard's class name, or null when no dialog opened.
	 */
	private static String openedWizard(final IIntroAction action, final String wizardId) {
		Display display = Display.getCurrent();
		// A one-element array lets the anonymous Runnable hand its result back.
		String[] opened = new String[1];
		Runnable cancel = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof WizardDialog dialog) {
						opened[0] = dialog.getCurrentPage().getWizard().getClass().getSimpleName();
						pressCancel(shell);
						return;
					}
				}
				// No wizard dialog yet, so the check re-arms itself every 100 ms until one
				// appears.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, cancel);
		// The timer can fire only while events are dispatched, which happens inside the dialog's
		// own loop while run has not yet returned.
		action.run(null, param("wizardId", wizardId));
		// A negative delay cancels the pending check, so it stops polling when no dialog opened,
		// as with an unknown id.
		display.timerExec(-1, cancel);
		return opened[0];
	}
	
	/**
	 * Depth-first search for a button carrying the standard Cancel label; a Selection event runs
	 * its listeners as a click would, and the search stops at the first hit.
	 */
	private static boolean pressCancel(final Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button button && IDialogConstants.CANCEL_LABEL.equals(button.getText())) {
				button.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (child instanceof Composite composite && pressCancel(composite)) {
				return true;
			}
		}
		return false;
	}
	
	@Test
	void newWizardActionOpensNewWizard() {
		assertEquals("BasicNewFolderResourceWizard", openedWizard(new OpenNewWizardAction(), NEW_FOLDER));
	}
	
	@Test
	void importWizardActionOpensImportWizard() {
		assertEquals("FileSystemImportWizard", openedWizard(new OpenImportWizardAction(), IMPORT_FILES));
	}
	
	@Test
	void exportWizardActionOpensExportWizard() {
		assertEquals("FileSystemExportWizard",
				openedWizard(new OpenExportWizardAction(), "org.eclipse.ui.wizards.export.FileSystem"));
	}
	
	@Test
	void missingEmptyOrUnknownWizardIdIsLogged() {
		new OpenNewWizardAction().run(null, new Properties());
		new OpenImportWizardAction().run(null, param("wizardId", ""));
		// an id of another registry is unknown to this one
		new OpenExportWizardAction().run(null, param("wizardId", IMPORT_FILES));
		// A missing key and an empty value give the same message.
		assertEquals(List.of("Parameter wizardId not found", "Parameter wizardId not found",
				"Wizard by id " + IMPORT_FILES + " not found"), loggedMessages());
	}
	
	@Test
	void actionOpenWizardOpensNewWizardsThenImportWizards() {
		// The second id is one that the test expects to be found among the import wizards.
		assertEquals("BasicNewFolderResourceWizard", openedWizard(new ActionOpenWizard(), NEW_FOLDER));
		assertEquals("ExternalProjectImportWizard",
				openedWizard(new ActionOpenWizard(), "org.eclipse.ui.wizards.import.ExternalProject"));
	}
	
	@Test
	void actionOpenWizardLogsUnknownId() {
		new ActionOpenWizard().run(null, param("wizardId", "no.such.wizard"));
		assertEquals(List.of("Wizard by id no.such.wizard not found"), loggedMessages());
	}
	
	@Test
	void openUrlActionOpensTheFileInTheExternalBrowser() throws Exception {
		Path record = Path.of("firefox.log");
		Files.deleteIfExists(record);
		new OpenUrlAction().run(null, param("url", "${eclipse_home}README.md"));
		// the browser runs as a separate process, which may not have written the file yet
		for (int i = 0; i < 100 && (!Files.exists(record) || Files.size(record) == 0); i++) {
			Thread.sleep(100);
		}
		Path expected = Path.of(Platform.getInstallLocation().getURL().getPath(), "README.md");
		assertEquals(expected.toUri().toString(), Files.readString(record).trim());
	}
	
	@Test
	void openUrlActionLogsMissingUrlUndefinedVariableAndInvalidPath() {
		new OpenUrlAction().run(null, new Properties());
		new OpenUrlAction().run(null, param("url", "${no_such_variable}/README.md"));
		// no file system path holds a NUL character
		new OpenUrlAction().run(null, param("url", "README\0.md"));
		// Only two messages appear: the undefined-variable run is reported under another id.
		assertEquals(List.of("Parameter url not found", "No valid URL for path README\0.md"), loggedMessages());
		// the substitution's own error, logged as it is
		assertTrue(errors.stream().anyMatch(s -> s.getMessage().contains("no_such_variable")));
	}
	
	@Test
	void extractProgramNameTakesTheFirstQuotedSegment() {
		// The first quoted segment comes back without its quotes; a command with no quotes yields
		// empty.
		assertEquals(Optional.of("C:\\b\\run.exe"), OpenUrlAction.extractProgramNameByString("\"C:\\b\\run.exe\" \"%1\""));
		assertEquals(Optional.empty(), OpenUrlAction.extractProgramNameByString("firefox %u"));
	}
}
