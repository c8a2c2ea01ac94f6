package com.ibm.rmc.migration.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The migration's services build a plug-in that the library saves and loads back whole. */
class MigrationServiceTest {

	@Test
	void pluginMadeByTheServicesIsSavedAndReloaded(@TempDir File folder) throws Exception {
		LibraryService.getInstance().createMethodLibrary("library", folder.getPath());
		MethodPlugin plugin = MigrationService.INSTANCE.getLibraryService().createPlugin("rup", "rup-guid");
		PluginService service = MigrationService.INSTANCE.getPluginService(plugin);
		ContentPackage core = service.getContentPackageRoot();
		Role role = service.createRole(core);
		role.setName("designer");
		Task task = service.createTask(core);
		task.setName("design");
		task.getPerformedBy().add(role);
		Artifact model = service.createArtifact(core);
		task.getOutput().add(model);
		task.getPresentation().setMainDescription("<p>Design the system.</p>");
		Discipline discipline = service.createDiscipline();
		discipline.getTasks().add(task);
		CapabilityPattern pattern = service.createCapabilityPattern(null);
		service.addTasksToActivity(pattern, Collections.singletonList(task));
		Role contributor = service.createRole(service.createContentPackage(null));
		contributor.setVariabilityType(VariabilityType.CONTRIBUTES);
		contributor.setVariabilityBasedOnElement(role);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		LibraryService.getInstance().reopenCurrentMethodLibrary();
		assertTrue(new File(folder, "library.xmi").isFile());
		MethodPlugin loaded = LibraryUtil.getMethodPlugin(LibraryService.getInstance().getCurrentMethodLibrary(), "rup-guid");
		assertNotSame(plugin, loaded);
		Task loadedTask = (Task) find(loaded, task.getGuid());
		Role loadedRole = (Role) loadedTask.getPerformedBy().get(0);
		assertEquals("designer", loadedRole.getName());
		assertSame(find(loaded, model.getGuid()), loadedTask.getOutput().get(0));
		assertEquals("<p>Design the system.</p>", loadedTask.getPresentation().getMainDescription());
		assertSame(loadedTask, ((Discipline) find(loaded, discipline.getGuid())).getTasks().get(0));
		CapabilityPattern loadedPattern = (CapabilityPattern) find(loaded, pattern.getGuid());
		assertTrue(loadedPattern.eContainer() instanceof ProcessComponent);
		assertSame(loadedTask, ((TaskDescriptor) loadedPattern.getBreakdownElements().get(0)).getTask());
		Role loadedContributor = (Role) find(loaded, contributor.getGuid());
		assertEquals(VariabilityType.CONTRIBUTES, loadedContributor.getVariabilityType());
		assertSame(loadedRole, loadedContributor.getVariabilityBasedOnElement());
	}

	private static Object find(MethodPlugin plugin, String guid) {
		return plugin.eResource().getEObject(guid);
	}
}
