/*
 * Tests configurations and the repository against the sample repository, built once for the whole
 * class. The @BeforeAll step makes it in a static temporary folder, sets an empty path map, opens
 * it and adds the Agile plug-in unless it is already there. Each test starts a new Configuration
 * from the base layout and adds the plug-in layout. Every test shares the one repository, so
 * folders such as "Mine" and the installed plug-in persist between them. indicators collects every
 * marker node, so an empty list means nothing is flagged.
 */
package com.bravoria.rpw.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.bravoria.rpw.abstractelements.SampleRepositoryTest.names;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.SampleRepositoryTest;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.configuration.visitors.AssessClosureInConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.AssessConfigurationVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A configuration of the sample repository resolves the plug-in's contribution, replacement
 * and extension, marks the conflicts of its selection, and keeps its selection through its memento.
 * The repository loads, removes, exports and checks what the Builder's menus hand it.
 */
class ConfigurationTest {

    @TempDir
    static File out;

    static Repository repository;

    @BeforeAll
    static void makeTheSampleRepository() throws Exception {
        SampleRepositoryTest.makeSampleRepository(out);
        FileLocation.setPathmap(new PathMap());
        repository = new Repository(new File(out, "rup").getPath(), "rup");
        // Adding the same plug-in twice throws DuplicateProcessException, as the last test shows,
        // hence the guard.
        if (!repository.hasPlugin("Agile Plug-in")) {
            repository.addPlugin(new File(out, "Agile Plug-in.cfu").getPath());
        }
    }

    private static Layout base() throws Exception {
        return repository.getBaseProcess().getLayout();
    }

    private static Layout plugin() throws Exception {
        return repository.getPlugin("Agile Plug-in").getLayout();
    }

    // the first element of the class with the name in the configuration, outside the contributed copies
    private static ProcessElement find(Configuration configuration, Class elementClass, String name) {
        return SampleRepositoryTest.find(configuration.getMasterLayout(), elementClass, name);
    }

    /**
     * Walks the master layout in preorder and keeps every CompositeIndicator node, whatever its
     * kind.
     */
    private static List indicators(Configuration configuration) {
        List found = new ArrayList();
        for (Enumeration e = configuration.getMasterLayout().preorderEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof CompositeIndicator) {
                found.add(node);
            }
        }
        return found;
    }

    @Test
    void choosingThePluginResolvesItsContributionReplacementAndExtension() throws Exception {
        Configuration configuration = new Configuration(base());
        // Tests that pass false here call buildResolvedConfiguration themselves before checking,
        // while those passing true check right away.
        configuration.addPlugin(plugin(), true);

        assertEquals(List.of("RUP", "Agile Plug-in"), names(configuration.processModels()));
        ProcessClass analyst = (ProcessClass) find(configuration, ProcessClass.class, "System Analyst");
        ProcessClass agileAnalyst = (ProcessClass) find(configuration, ProcessClass.class, "Agile Analyst");
        // The link is kept both ways: the contributor points to its contributee, and the
        // contributee lists it.
        assertSame(analyst, agileAnalyst.getContributee());
        assertEquals(List.of("Agile Analyst"), names(analyst.getContributors()));
        ProcessClass vision = (ProcessClass) find(configuration, ProcessClass.class, "Vision");
        assertSame(find(configuration, ProcessClass.class, "Product Vision"), vision.getReplacingClass());
        assertFalse(vision.isActive());
        assertEquals(List.of("User Story"), names(((ProcessClass) find(configuration, ProcessClass.class, "Use Case")).getExtendingClasses()));
        assertEquals(List.of(), indicators(configuration));

        // Removing the plug-in undoes each effect checked above: no contributors, and Vision is
        // active again.
        configuration.removePlugin("Agile Plug-in");
        assertEquals(List.of("RUP"), names(configuration.processModels()));
        assertNull(configuration.getPlugin("Agile Plug-in"));
        analyst = (ProcessClass) find(configuration, ProcessClass.class, "System Analyst");
        assertFalse(analyst.hasContributors());
        assertTrue(find(configuration, ProcessClass.class, "Vision").isActive());
    }

    @Test
    void deselectingAComponentMarksWhatIsLeftUnresolvedAndSelectingItClearsThat() throws Exception {
        Configuration configuration = new Configuration(base());
        configuration.addPlugin(plugin(), true);
        // Takes the base model's own component, looked up by the unique ID of the one found in the
        // master layout; that instance is what gets deselected and selected.
        ProcessComponent requirements = configuration.getBaseModel().getComponent(
            ((ProcessComponent) find(configuration, ProcessComponent.class, "Requirements")).getUniqueID());

        configuration.deselectComponent(requirements);
        assertFalse(find(configuration, ProcessClass.class, "Use-Case Model").isActive());
        ProcessElement analysis = find(configuration, ProcessOperation.class, "Use-Case Analysis");
        // The operation stays in the layout but carries a ResolveFailureIndicator, not an error.
        assertTrue(analysis.hasIndicator(AssessClosureInConfigurationVisitor.ResolveFailureIndicator.class));

        configuration.selectComponent(requirements);
        assertEquals(List.of(), indicators(configuration));
        assertTrue(find(configuration, ProcessClass.class, "Use-Case Model").isActive());
    }

    @Test
    void twoReplacementsOfOneClassAreMarkedAsAConflict() throws Exception {
        // Both the layout and its process model child are renamed, so two differently named
        // plug-ins both replace Vision. The test renames the layout from one plugin() call and
        // adds the layout from another call beside it.
        Layout second = plugin();
        second.setName("Second Plug-in");
        ((LayoutProcessModel) second.getChild("Agile Plug-in")).setName("Second Plug-in");
        Configuration configuration = new Configuration(base());
        configuration.addPlugin(plugin(), false);
        configuration.addPlugin(second, false);
        configuration.buildResolvedConfiguration();

        // Both sides of the double replacement, the replaced class and a replacing class, carry
        // ConfigurationError.
        assertTrue(find(configuration, ProcessClass.class, "Vision").hasIndicator(AssessConfigurationVisitor.ConfigurationError.class));
        assertTrue(find(configuration, ProcessClass.class, "Product Vision").hasIndicator(AssessConfigurationVisitor.ConfigurationError.class));
    }

    @Test
    void aSavedSelectionComesBackWhenTheConfigurationIsOpened() throws Exception {
        Configuration configuration = new Configuration(base());
        configuration.addPlugin(plugin(), true);
        configuration.deselectComponent((ProcessComponent) find(configuration, ProcessComponent.class, "Analysis and Design"));
        // The memento carries the plug-in choice and the deselected component. It is saved under
        // "Mine" and read back through a fresh lookup of the folder.
        ConfigurationMemento memento = configuration.getInternalState();
        memento.setName("Mine");
        Repository.ConfigurationFolder folder = repository.createNewCustomConfigurationFolder("Mine");
        folder.getFolderFile().mkdirs();
        folder.putConfiguration(memento, "Mine");

        ConfigurationMemento read = repository.getCustomConfiguration("Mine").getConfiguration();
        assertEquals("Mine", read.getName());
        assertTrue(read.containsPlugin("Agile Plug-in"));
        // The plug-in is added unresolved, the saved state applied, and only then is the
        // configuration built, so the selection read from disk decides what is active.
        Configuration opened = new Configuration(base());
        opened.addPlugin(plugin(), false);
        opened.setInternalState(read);
        opened.buildResolvedConfiguration();
        assertFalse(((ProcessComponent) find(opened, ProcessComponent.class, "Analysis and Design")).isActive());
        assertTrue(((ProcessComponent) find(opened, ProcessComponent.class, "Requirements")).isActive());
        assertTrue(((ProcessClass) find(opened, ProcessClass.class, "Agile Analyst")).isContributor());
    }

    @Test
    void pluginsAreLoadedOnceAndTheRepositoryIsExportedUpdatedAndCheckedAsAWhole() throws Exception {
        // Adding the plug-in unpacked its layout under rup/plugins/Agile Plug-in/layout.
        assertTrue(new File(out, "rup/plugins/Agile Plug-in/layout/Agile Plug-in.layout").exists());
        assertEquals("Agile Plug-in", ((RepositoryProcess) repository.pluginProcesses().next()).getName());
        assertThrows(Repository.DuplicateProcessException.class,
            () -> repository.addPlugin(new File(out, "Agile Plug-in.cfu").getPath()));

        File exported = new File(out, "exported");
        // The copy target is a new repository in another folder; copyRepository fills it with the
        // base process and the plug-in.
        Repository copy = new Repository(exported.getPath(), "exported");
        repository.copyRepository(copy, null);
        assertTrue(Repository.isValid(exported.getPath()));
        assertEquals("Agile Plug-in", copy.getPlugin("Agile Plug-in").getLayout().getName());

        copy.removePlugin("Agile Plug-in");
        assertFalse(copy.hasPlugin("Agile Plug-in"));
        // After deletion, a second copy into the same Repository object brings the plug-in back.
        copy.deleteRepository();
        repository.copyRepository(copy, null);
        assertTrue(copy.hasPlugin("Agile Plug-in"));
        // The temporary root itself holds no repository, only the rup folder and the exported one.
        assertFalse(Repository.isValid(out.getPath()));
    }
}
