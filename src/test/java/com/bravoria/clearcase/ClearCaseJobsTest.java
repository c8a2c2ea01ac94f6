package com.bravoria.clearcase;

import static com.bravoria.clearcase.WorkbenchDriver.answer;
import static com.bravoria.clearcase.WorkbenchDriver.cleartool;
import static com.bravoria.clearcase.WorkbenchDriver.project;
import static com.bravoria.clearcase.WorkbenchDriver.service;
import static com.bravoria.clearcase.WorkbenchDriver.startClearCaseMode;
import static com.bravoria.clearcase.WorkbenchDriver.ui;
import static com.bravoria.clearcase.WorkbenchDriver.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ClearCase jobs (F1-F15), each run inside the workbench through the plug-in's own commands
 * on a project in a snapshot view of the stand-in ClearCase, behind the licence check.
 */
@ExtendWith(EclipseRuntime.class)
@TestMethodOrder(MethodOrderer.MethodName.class)
public class ClearCaseJobsTest
{
	@Test
	public void f01ConnectIsRefusedAndClearCaseModeStartsBehindTheCheck(@TempDir Path dir) throws Exception
	{
		Path vob = view(dir.resolve("connect_view"), "connect");
		Path folder = Files.createDirectories(vob.resolve("models"));
		Files.write(folder.resolve("a.txt"), "one\n".getBytes(StandardCharsets.UTF_8));
		cleartool(vob, "mkelem", "-nc", "-ci", "models", "models/a.txt");
		IProject project = project(folder);

		ui(() -> {
			service().connectToClearCase(false);
			return null;
		});
		assertTrue(answer("No ClearCase License", "OK").contains("No Rational ClearCase license"));
		assertFalse(service().isClearCaseMode());

		startClearCaseMode();
		assertTrue(service().isClearCaseMode());
		assertNotNull(RepositoryProvider.getProvider(project, "com.bravoria.clearcase.ccprovider_nature"));
		assertEquals(8, service().getCMStatus(project.getFile("a.txt"), true));
	}
}
