/*
 * Compiles and runs sample/MakeSampleRepository.java once for the class into a shared static
 * temporary folder, then reads its output back in three ways: the base process layout from
 * rup/base_process, that layout overlaid with a plug-in unpacked from its .cfu unit, and the
 * plug-in's layout from the content library. A layout shows relations such as contributors or
 * replacements only after the fixed chain of visitors in resolved has run, and the base layout's
 * pages resolve only once the static FileLocation path map is set. The public helpers find and
 * names turn layout trees and iterators into elements and name lists to compare.
 */
package com.bravoria.rpw.abstractelements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.abstractelements.visitors.ActivateClosureVisitor;
import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.ResolverVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.visitors.ActivateConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.EstablishConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.ImplementConfigurationVisitor;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.elements.visitors.ElementCounterVisitor;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.visitors.FileReferenceVisitor;
import com.bravoria.rpw.repository.ConfigurationUnitZipFile;
import com.bravoria.rpw.repository.RepositoryProcess;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The README's example builds the sample process model, its layouts and the sample repository;
 * the layouts read back hold what the model held, and a plug-in's contribution, replacement and
 * extension resolve on the base layout.  The layout maintenance visitor repairs file references.
 */
public class SampleRepositoryTest {

    @TempDir
    static File out;

    @BeforeAll
    static void runTheExample() throws Exception {
        makeSampleRepository(out);
    }

    /** Runs the README's example into the folder, with the Builder's settings. */
    public static void makeSampleRepository(File out) throws Exception {
        // the pages are read with the Builder's settings
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        // Sets JVM-wide state that later tests keep: this registry context and the
        // INSTALL_DIRECTORY property above. Both relative paths in this method resolve against the
        // working directory.
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        File classes = new File(out, "classes");
        // Compiles the example with the test's own class path into out/classes; any result but 0
        // fails before the example is loaded, and with null streams the compiler's messages go to
        // the standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.getPath(),
            "-cp", System.getProperty("java.class.path"), "sample/MakeSampleRepository.java"));
        // The test's class loader is the parent, so the compiled example shares the library
        // classes and their static state, such as the registry context, with the tests.
        URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, SampleRepositoryTest.class.getClassLoader());
        // The cast to Object keeps the array from being spread as varargs, so main gets out's path
        // as its single argument.
        loader.loadClass("MakeSampleRepository").getMethod("main", String[].class).invoke(null, (Object) new String[] {out.getPath()});
    }

    // the resolution the configurations and the migration run on a layout
    private static Layout resolved(Layout layout) {
        // Changes the layout in place and returns it, so calls can chain, as in
        // resolved(base).acceptVisitor(...).
        layout.acceptVisitor(new ActivateComponentVisitor(true, true));
        layout.acceptVisitor(new EstablishConfigurationVisitor(layout));
        layout.acceptVisitor(new ImplementConfigurationVisitor());
        layout.acceptVisitor(new ResolverVisitor(true));
        layout.acceptVisitor(new ActivateClosureVisitor(false));
        return layout;
    }

    // the base layout of the repository, its pages found through the path map as the Builder sets it
    private static Layout baseLayout() throws Exception {
        // Reads the base layout from the generated repository under the model name given here,
        // which getChild below uses to find the model.
        Layout base = new RepositoryProcess(new File(out, "rup/base_process").getPath(), "RUP").getLayout();
        PathMap paths = new PathMap();
        // The map is keyed by the base model's unique id and points at its content library;
        // setPathmap is static, so the map stays set for later tests in the JVM.
        paths.put(((LayoutProcessModel) base.getChild("RUP")).getUniqueID(), new File(out, "rup/base_process/content_library").getPath());
        FileLocation.setPathmap(paths);
        return base;
    }

    // the first element of the class with the name, outside the contributed copies
    public static ProcessElement find(Layout layout, Class elementClass, String name) {
        // A preorder walk, so the first match is the one nearest the top in document order.
        for (Enumeration e = layout.preorderEnumeration(); e.hasMoreElements();) {
            CompositeNode node = (CompositeNode) e.nextElement();
            // Skipping elements under a Contribution matters where names repeat: Agile Analyst
            // holds its own Find Actors and Use Cases, so without this check the contributed copy
            // could be returned instead of the base activity.
            if (elementClass.isInstance(node) && node.getName().equals(name)
                    && node.getParentOfClass(ProcessClass.Contribution.class) == null) {
                return (ProcessElement) node;
            }
        }
        // A missing element fails the test with its name as the message.
        throw new AssertionError(name);
    }

    /**
     * The list keeps the iterator's order, so comparing it with List.of checks that order as well.
     */
    public static List names(Iterator elements) {
        List names = new ArrayList();
        while (elements.hasNext()) {
            names.add(((CompositeNode) elements.next()).getName());
        }
        return names;
    }

    @Test
    void baseLayoutReadBackHoldsTheRolesActivitiesAndAssociationsOfTheModel() throws Exception {
        Layout base = resolved(baseLayout());
        // The counts are those of the sample model, taken over the resolved layout.
        ElementCounterVisitor counter = new ElementCounterVisitor();
        base.acceptVisitor(counter);
        assertEquals(2, counter.roleCount);
        assertEquals(3, counter.activityCount);
        assertEquals(4, counter.artifactCount);
        assertEquals(1, counter.workflowDetailCount);
        assertEquals(1, counter.toolmentorCount);

        ProcessRole analyst = (ProcessRole) find(base, ProcessRole.class, "System Analyst");
        assertEquals(List.of("Develop Vision", "Find Actors and Use Cases"), names(analyst.getActivities()));
        assertEquals(List.of("Vision", "Use-Case Model"), names(analyst.getResponsibleForArtifacts()));
        assertEquals("Role: System Analyst", analyst.getPresentationName());
        ProcessActivity findActors = (ProcessActivity) find(base, ProcessActivity.class, "Find Actors and Use Cases");
        assertEquals(List.of("Vision"), names(findActors.getInArtifacts()));
        assertEquals(List.of("Use-Case Model"), names(findActors.getOutArtifacts()));
        assertEquals(List.of(), names(findActors.getSelectedInArtifacts(true)));
        assertEquals(List.of("Finding Actors with the Requirements Tool"), names(findActors.getAssociatedToolmentors()));
        assertEquals(List.of("Define the System"), names(findActors.getWorkflowDetails()));
        ProcessArtifact vision = (ProcessArtifact) find(base, ProcessArtifact.class, "Vision");
        // assertSame: the artifact's responsible role must be the very object that find returned,
        // not an equal copy.
        assertSame(analyst, vision.getResponsibleRole());
        assertEquals(List.of("Find Actors and Use Cases"), names(vision.getUsingActivites()));
        assertEquals(List.of("Use Case"), names(((ProcessArtifact) find(base, ProcessArtifact.class, "Use-Case Model")).getAggregateComponents()));
        ProcessWorkflowDetail defineSystem = (ProcessWorkflowDetail) find(base, ProcessWorkflowDetail.class, "Define the System");
        assertEquals(List.of("Develop Vision", "Find Actors and Use Cases"), names(defineSystem.getActivities()));
        assertEquals(List.of("Inception"), names(defineSystem.getPhases()));
        // The example must also have generated noinc.htm into the content library.
        assertTrue(new File(out, "rup/base_process/content_library/rpw/rpw_gen/noinc.htm").exists());
    }

    @Test
    void pluginContributesToReplacesAndExtendsClassesOfTheBaseLayout() throws Exception {
        // the plug-in unpacked from its configuration unit as the repository loads it
        File pluginFolder = new File(out, "plugins/Agile Plug-in");
        // The content_library folder is made before unpackCFU writes into it; the unit's name is
        // passed both to unpackCFU and to RepositoryProcess below.
        ConfigurationUnitZipFile unit = new ConfigurationUnitZipFile(new File(out, "Agile Plug-in.cfu"));
        new File(pluginFolder, "content_library").mkdirs();
        unit.unpackCFU(new File(pluginFolder, "content_library").getPath(), unit.getName());
        Layout base = baseLayout();
        // The overlay adds the plug-in's layout to the base; the contributor, replacement and
        // extension links asserted below show up only after resolution and
        // ActivateConfigurationVisitor have then run.
        base.overlay(new RepositoryProcess(pluginFolder.getPath(), unit.getName()).getLayout());
        resolved(base).acceptVisitor(new ActivateConfigurationVisitor());

        ProcessRole analyst = (ProcessRole) find(base, ProcessRole.class, "System Analyst");
        ProcessClass agileAnalyst = (ProcessClass) find(base, ProcessRole.class, "Agile Analyst");
        assertTrue(agileAnalyst.isContributor());
        assertSame(analyst, agileAnalyst.getContributee());
        assertEquals(List.of("Agile Analyst"), names(analyst.getContributors()));
        // The contributor's activities join those of the base role: its own Write User Stories
        // comes after the two base ones, while Find Actors and Use Cases is not listed twice.
        assertEquals(List.of("Develop Vision", "Find Actors and Use Cases", "Write User Stories"), names(analyst.getActivities()));
        assertTrue(((ProcessOperation) agileAnalyst.getChild("Find Actors and Use Cases")).isContributingOperation());
        assertFalse(((ProcessOperation) agileAnalyst.getChild("Write User Stories")).isContributingOperation());

        ProcessClass vision = (ProcessClass) find(base, ProcessArtifact.class, "Vision");
        ProcessClass productVision = (ProcessClass) find(base, ProcessArtifact.class, "Product Vision");
        assertSame(vision, productVision.getReplacedClass());
        assertSame(productVision, vision.getReplacingClass());
        // The replaced class goes inactive, and the replacing one still answers to the replaced
        // class's id.
        assertFalse(vision.isActive());
        assertTrue(productVision.supportsClassifier(vision.getUniqueID()));

        ProcessClass useCase = (ProcessClass) find(base, ProcessArtifact.class, "Use Case");
        assertSame(useCase, ((ProcessClass) find(base, ProcessArtifact.class, "User Story")).getExtendedClass());
        assertEquals(List.of("User Story"), names(useCase.getExtendingClasses()));

        // Withdrawing both undoes the links: System Analyst is back to its two activities, and
        // Vision is active again and no longer replaced; only this test's own base layout changes.
        agileAnalyst.withdrawContributions();
        productVision.withdrawReplacements();
        assertFalse(analyst.hasContributors());
        assertEquals(2, names(analyst.getActivities()).size());
        assertTrue(vision.isActive());
        assertFalse(vision.isReplaced());
    }

    @Test
    void fileReferenceVisitorMovesReferencesToTheModelsOfTheLayout() throws Exception {
        // The plug-in's layout from the generated content library holds both the base model and
        // the plug-in model as children.
        Layout plugin = new ContentLibrary(new File(out, "library/Agile Plug-in").getPath()).getLayout("Agile Plug-in");
        String baseID = ((LayoutProcessModel) plugin.getChild("RUP")).getUniqueID();
        String pluginID = ((LayoutProcessModel) plugin.getChild("Agile Plug-in")).getUniqueID();
        // The test changes these location objects in place, so the assertions below see what the
        // visitor did to them.
        FileLocation legacy = find(plugin, ProcessRole.class, "Agile Analyst").getReferencedFileLocation();
        FileLocation foreign = find(plugin, ProcessActivity.class, "Write User Stories").getReferencedFileLocation();
        // One reference gets the visitor's legacy id, the other a fixed model name.
        legacy.setProcessModelName(FileReferenceVisitor.LEGACY_RUP_ID);
        foreign.setProcessModelName("{00000000-0000-0000-0000-000000000000}");

        // As the assertions show, execute rewrites the legacy id to the base model's id and the
        // other name to the plug-in model's id.
        new FileReferenceVisitor(plugin).execute();

        assertEquals(baseID, legacy.getProcessModelName());
        assertEquals(pluginID, foreign.getProcessModelName());
    }
}
