/*
 * The short example of the process model library: it builds a small process model on
 * the XDE modeling host stand-in, turns it into layouts with the project's own classes and writes
 * the sample repository the RUP Builder runs on.  Run it from the checkout, after mvn compile:
 *
 *     java -cp target/classes:$(cat cp.txt) sample/MakeSampleRepository.java <folder>
 *
 * It writes into <folder> (001_com/install/repositories is the Builder's folder of repositories):
 *   library/RUP/, library/Agile Plug-in/   the content libraries of the two process models, each
 *                                          with its layout saved as layout/<model>.layout
 *   rup/                                   the repository: base_process/layout/RUP.layout and
 *                                          base_process/content_library/, plugins/, configurations
 *   Agile Plug-in.cfu                      the plug-in, to load into the repository
 */

import com.bravoria.rms.IRMSElement;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.*;
import com.bravoria.rpw.environment.StringConstants;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.FileTypeRegistry;
import com.bravoria.rpw.layout.*;
import com.bravoria.rpw.processmodel.*;
import com.bravoria.rpw.repository.ConfigurationUnitZipFile;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.uml70.*;
import com.bravoria.xdepkg.XDEApp;
import com.bravoria.xdepkg.XDEElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tellatix.*;
import tellatix.util.DiagramUtilityService;
import tellatix.util.TVSHelper;

@SuppressWarnings("unchecked")
public class MakeSampleRepository {

    static final String BASE = "RUP", PLUGIN = "Agile Plug-in";

    // the page of each element: its file in the content library, with the kind shown in its presentation name
    static final Map<String, String> PAGES = new HashMap<>();
    static {
        String[] pages = {
            "System Analyst", "process/workers/wk_sysan.htm", "Designer", "process/workers/wk_desgr.htm",
            "Develop Vision", "process/activity/ac_devvs.htm", "Find Actors and Use Cases", "process/activity/ac_fndac.htm",
            "Use-Case Analysis", "process/activity/ac_ucana.htm", "Vision", "process/artifact/ar_vis.htm",
            "Use-Case Model", "process/artifact/ar_ucm.htm", "Use Case", "process/artifact/ar_uc.htm",
            "Design Model", "process/artifact/ar_desmd.htm", "Requirements", "process/workflow/requirem/co_req.htm",
            "Define the System", "process/workflow/requirem/wfs_defs.htm", "Requirements Tool", "toolmentors/tools/to_reqtl.htm",
            "Finding Actors with the Requirements Tool", "toolmentors/tm_fndac.htm", "RUP Lifecycle", "process/lifecycle/lc_rup.htm",
            "Inception", "process/lifecycle/ph_incep.htm", "Component Analysis and Design", "process/workflow/anades/co_anades.htm",
            "Agile Analyst", "agile/workers/wk_agile.htm", "Write User Stories", "agile/activity/ac_wrust.htm",
            "Product Vision", "agile/artifact/ar_pvis.htm", "User Story", "agile/artifact/ar_ustry.htm"};
        for (int i = 0; i < pages.length; i += 2) {
            PAGES.put(pages[i], pages[i + 1]);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: MakeSampleRepository <folder>");
            return;
        }
        File out = new File(args[0]).getAbsoluteFile();
        File baseLibrary = new File(out, "library/" + BASE), pluginLibrary = new File(out, "library/" + PLUGIN);

        // The process models on the modeling host
        IUMLPackage root = new XDEApp().createModel("RUP Sample");
        IRoseCategory base = newPackage(root, BASE, ModelStereotype.PROCESSMODEL_STEREOTYPE, baseLibrary);
        IRoseCategory requirements = newPackage(base.getRMSElement(), "Requirements", ModelStereotype.PROCESS_COMPONENT_STEREOTYPE, null);
        IRoseCategory design = newPackage(base.getRMSElement(), "Analysis and Design", ModelStereotype.PROCESS_COMPONENT_STEREOTYPE, null);
        dependency(design, requirements);

        IRoseClass analyst = newClass(requirements, "System Analyst", "rupRole");
        IRoseClass vision = newClass(requirements, "Vision", "rupArtifactDocument");
        IRoseClass useCaseModel = newClass(requirements, "Use-Case Model", "rupArtifactModel");
        IRoseClass useCase = newClass(requirements, "Use Case", "rupArtifactModelElement");
        association(useCaseModel, useCase, "");
        association(analyst, vision, ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE);
        association(analyst, useCaseModel, ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE);
        IRoseOperation developVision = activity(analyst, "Develop Vision", null, vision);
        IRoseOperation findActors = activity(analyst, "Find Actors and Use Cases", vision, useCaseModel);
        findActors.setSemantics("Requirements Tool:Finding Actors with the Requirements Tool");
        IRoseOperation defineSystem = operation(newClass(requirements, "Requirements", "rupDiscipline"), "Define the System", "rupWorkflowDetail");
        diagram(defineSystem, new IRoseOperation[] {developVision, findActors});
        operation(newClass(requirements, "Requirements Tool", "rupTool"), "Finding Actors with the Requirements Tool", "rupToolMentor");
        diagram(operation(newClass(requirements, "RUP Lifecycle", "rupLifecycle"), "Inception", "rupPhase"), new IRoseOperation[] {defineSystem});

        IRoseClass designer = newClass(design, "Designer", "rupRole");
        IRoseClass designModel = newClass(design, "Design Model", "rupArtifactModel");
        association(designer, designModel, ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE);
        activity(designer, "Use-Case Analysis", useCaseModel, designModel);

        // The plug-in: its classes contribute to, replace and extend classes of the base model
        IRoseCategory plugin = newPackage(root, PLUGIN, ModelStereotype.PROCESSMODEL_STEREOTYPE, pluginLibrary);
        dependency(plugin, base);
        IRoseCategory practices = newPackage(plugin.getRMSElement(), "Agile Practices", ModelStereotype.PROCESS_COMPONENT_STEREOTYPE, null);
        dependency(practices, requirements);
        IRoseClass agileAnalyst = newClass(practices, "Agile Analyst", "rupRole");
        agileAnalyst.createInheritanceTo(analyst).setStereotype(ModelStereotype.CONTRIBUTES_STEREOTYPE);
        IRoseClass userStory = newClass(practices, "User Story", "rupArtifactModelElement");
        userStory.createInheritanceTo(useCase).setStereotype(ModelStereotype.EXTENDS_STEREOTYPE);
        newClass(practices, "Product Vision", "rupArtifactDocument").createInheritanceTo(vision).setStereotype(ModelStereotype.REPLACES_STEREOTYPE);
        association(agileAnalyst, userStory, ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE);
        activity(agileAnalyst, "Write User Stories", useCaseModel, userStory);
        activity(agileAnalyst, "Find Actors and Use Cases", null, useCaseModel);

        // the layouts of the two process models
        ModelProcessModel baseModel = new ModelProcessModel(base), pluginModel = new ModelProcessModel(plugin);
        Layout baseLayout = new Layout(BASE);
        LayoutProcessModel baseNode = layoutOf(baseModel, new IRoseCategory[] {requirements, design});
        baseLayout.insert(baseNode);
        LayoutFolder overview = new LayoutFolder("Overview", "rup-overview");
        overview.insert(page(baseModel, "RUP Overview", "process/rup_overview.htm"));
        baseNode.insert(overview);

        Layout pluginLayout = new Layout(PLUGIN);
        LayoutProcessModel pluginBase = new LayoutProcessModel(baseModel);
        LayoutFolder pluginOverview = new LayoutFolder("Overview", "rup-overview");
        pluginOverview.insert(page(pluginModel, "Agile Overview", "agile/agile_overview.htm"));
        pluginBase.insert(pluginOverview);
        pluginLayout.insert(pluginBase);
        pluginLayout.insert(layoutOf(pluginModel, new IRoseCategory[] {practices}));

        // The pages, then the layouts saved in the libraries of their process models
        CommonFunctions.FolderCopy(new File("sample/content_library"), baseLibrary, true);
        writePages(baseLayout, baseLibrary, baseModel.getUniqueID());
        writePages(pluginLayout, pluginLibrary, pluginModel.getUniqueID());
        // the glossary, which a publish merges into process/glossary.htm
        LayoutFolder glossary = new LayoutFolder("Glossary", "rup-glossary");
        String[] glossaryFiles = {"glossary/glossary.xml", "glossary/glossary_dotnet.xml", "glossary/RUPGlossary.dtd"};
        for (int i = 0; i < glossaryFiles.length; i++) {
            glossary.insert(new LayoutFile(location(FileTypeRegistry.GLOSSARY_TYPEMARK, glossaryFiles[i], baseModel.getUniqueID())));
        }
        baseNode.insert(glossary);
        new ContentLibrary(baseModel.getLibraryPath()).putLayout(baseLayout, BASE);
        new ContentLibrary(pluginModel.getLibraryPath()).putLayout(pluginLayout, PLUGIN);
        write(baseLibrary, "process/includes/footer.htm", "<p class=\"copyright\">Sample process content for the RUP Builder.</p>\n");
        write(baseLibrary, "rpw/rpw_gen/noinc.htm", html("Not included", "<h2>Not included</h2>\n"
            + "<p>The page this link leads to is not part of this configuration of the process.</p>\n"));
        String[] systemIcons = {"artifact.gif", "activity_medium.gif", "role_medium.gif", "up_arrow.gif", "down_arrow.gif", "no_rup.gif"};
        for (int i = 0; i < systemIcons.length; i++) {
            write(baseLibrary, "rpw/rpw_gen/" + systemIcons[i], GIF);
        }

        // The repository with the base process, and the plug-in as a configuration unit
        File repository = new File(out, "rup");
        String[] folders = {"base_process", "plugins", "template_configurations", "custom_configurations"};
        for (int i = 0; i < folders.length; i++) {
            new File(repository, folders[i]).mkdirs();
        }
        new RepositoryProcess(new File(repository, "base_process").getPath(), BASE).putBaseLayout(baseLayout, BASE);
        CommonFunctions.FolderCopy(baseLibrary.getPath(), new File(repository, "base_process/content_library").getPath(), ContentLibrary.LAYOUT_DIRECTORY);
        HashMap manifest = new HashMap();
        manifest.put(StringConstants.PLUGIN_TREE_MODEL_TAG, PLUGIN);
        new ConfigurationUnitZipFile(new File(out, PLUGIN + ".cfu"), new ContentLibrary(pluginLibrary.getPath()), pluginLayout, manifest, () -> {});
        System.out.println("Sample repository written to " + repository);
    }

    // --- the model, through the modeling host's API --- //

    static IRoseCategory newPackage(Object in, String name, String stereotype, File library) throws IOException {
        IRMSElement element = ((IUMLPackage) in).GetNestedPackageCollection().CreateElementByKindAt((short) 114, (short) 0);
        IRoseCategory category = new IRoseCategory(element);
        category.setName(name);
        category.setStereotype(stereotype);
        if (library != null) {
            TVSHelper.setValue(category.getNamedModelElement(), stereotype, ModelProcessModel.LIBRARY_PATH_TAG, library.getPath());
        }
        return category;
    }

    static void dependency(IRoseCategory from, IRoseCategory to) throws IOException {
        IRMSElement dependency = ((IUMLNamedModelElement) from.getRMSElement()).GetRelationshipCollection().CreateElementByKindAt((short) 49, (short) 0);
        ((IUMLConsumerSupplierRelationship) dependency).setSupplierByRef((IUMLNamedModelElement) to.getRMSElement());
    }

    static IRoseClass newClass(IRoseCategory in, String name, String stereotype) throws IOException {
        IRoseClass roseClass = in.createClass(name);
        roseClass.setStereotype(stereotype);
        return roseClass;
    }

    static void association(IRoseClass from, IRoseClass to, String stereotype) throws IOException {
        IRMSElement element = ((IUMLNamedModelElement) from.getRMSElement()).GetRelationshipCollection()
            .CreateElementByKindAt((short) XDEElement.ASSOCIATION, (short) 0);
        IUMLAssociation association = (IUMLAssociation) element;
        ((IUMLConsumerSupplierRelationship) association.GetPrimaryAssociationEnd()).setSupplierByRef((IUMLNamedModelElement) from.getRMSElement());
        ((IUMLConsumerSupplierRelationship) association.GetSecondaryAssociationEnd()).setSupplierByRef((IUMLNamedModelElement) to.getRMSElement());
        ((IUMLExtensibleElement) element).setStereotypeName(stereotype);
    }

    static IRoseOperation operation(IRoseClass of, String name, String stereotype) throws IOException {
        IRoseOperation operation = of.createOperation(name);
        operation.setStereotype(stereotype);
        return operation;
    }

    static IRoseOperation activity(IRoseClass role, String name, IRoseClass in, IRoseClass out) throws IOException {
        IRoseOperation activity = operation(role, name, "rupActivity");
        if (in != null) {
            activity.addReferenceToReferencesTaggedValue(in, "mandatoryInArtifacts");
        }
        activity.addReferenceToReferencesTaggedValue(out, "outArtifacts");
        return activity;
    }

    // the activity diagram of a workflow detail or phase, with one activity state for each operation it holds
    static void diagram(IRoseOperation of, IRoseOperation[] holding) throws IOException {
        IRoseStateMachine machine = of.addStateMachine();
        IRoseStateDiagram diagram = machine.addNewDiagram(of.getName());
        for (int i = 0; i < holding.length; i++) {
            IRoseActivity state = machine.addActivity(holding[i].getName());
            state.setAssociatedOperation(holding[i]);
            DiagramUtilityService.addViewForModelElement(diagram, state);
        }
    }

    // --- the layouts, with the project's classes --- //

    static LayoutProcessModel layoutOf(ModelProcessModel model, IRoseCategory[] components) {
        LayoutProcessModel modelNode = new LayoutProcessModel(model);
        for (int i = 0; i < components.length; i++) {
            ModelProcessComponent modelComponent = new ModelProcessComponent(components[i]);
            ProcessComponent component = new ProcessComponent(modelComponent);
            for (Enumeration e = modelComponent.getRolesInPackage(); e.hasMoreElements();) {
                component.insert(new ProcessRole((ModelRole) e.nextElement()));
            }
            // the artifacts that no other artifact of the component aggregates
            Layout artifacts = new Layout("artifacts");
            for (Enumeration e = modelComponent.getArtifactsInPackage(); e.hasMoreElements();) {
                artifacts.insert(new ProcessArtifact((ModelArtifact) e.nextElement()));
            }
            for (Iterator e = artifacts.childrenIterator(); e.hasNext();) {
                ProcessArtifact artifact = (ProcessArtifact) e.next();
                if (!aggregated(artifacts, artifact.getName())) {
                    component.insert(artifact);
                }
            }
            for (Enumeration e = modelComponent.getDisciplinesInPackage(); e.hasMoreElements();) {
                component.insert(new ProcessDiscipline((ModelDiscipline) e.nextElement()));
            }
            for (Enumeration e = modelComponent.getToolsInPackage(); e.hasMoreElements();) {
                component.insert(new ProcessTool((ModelTool) e.nextElement()));
            }
            for (Enumeration e = modelComponent.getLifecyclesInPackage(); e.hasMoreElements();) {
                component.insert(new ProcessLifecycle((ModelLifecycle) e.nextElement()));
            }
            modelNode.insert(component);
        }
        // the associations of each element, from its model element
        for (Enumeration e = modelNode.depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ProcessElement && !(node instanceof ProcessComponent)) {
                ((ProcessElement) node).synchronizeWithModelElement(((ProcessElement) node).getModelElement());
            }
        }
        return modelNode;
    }

    static boolean aggregated(CompositeNode component, String artifactName) {
        for (Enumeration e = component.depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ProcessArtifact && ((ProcessArtifact) node).isAggregateComponent()
                    && ((ProcessArtifact) node).getName().equals(artifactName)) {
                return true;
            }
        }
        return false;
    }

    static LayoutFile page(ModelProcessModel model, String title, String path) {
        LayoutFile file = new LayoutFile(location(FileTypeRegistry.ANONYMOUS_FILE_TYPEMARK, path, model.getUniqueID()));
        file.setLayoutName(title);
        return file;
    }

    static FileLocation location(int typeMark, String path, String modelID) {
        int slash = path.lastIndexOf('/');
        return new FileLocation(typeMark, path.substring(slash + 1), path.substring(0, slash), modelID);
    }

    // the description page of each element, its browser icon, and the pages of the layout files
    static void writePages(Layout layout, File library, String modelID) throws IOException {
        for (Iterator nodes = Collections.list(layout.depthFirstEnumeration()).iterator(); nodes.hasNext();) {
            Object node = nodes.next();
            if (node instanceof LayoutFile) {
                LayoutFile file = (LayoutFile) node;
                write(library, file.getReferencedFileLocation().getRelativePath(), html(file.getTreeName(),
                    "<h2><rpw name=\"PresentationName\">" + file.getTreeName() + "</rpw></h2>\n"
                    + "<p>An overview of the process.</p>\n<rpw name=\"Include\">process/includes/footer.htm</rpw>\n"));
            } else if (node instanceof ProcessElement && PAGES.containsKey(pageKey(node))) {
                ProcessElement element = (ProcessElement) node;
                String kind = element.getClass().getSimpleName().substring("Process".length())
                    .replace("Workflow", "Workflow ").replace("Toolmentor", "Tool Mentor");
                String[] commands = COMMANDS.get(kind);
                StringBuffer body = new StringBuffer("<h2><rpw name=\"PresentationName\">" + kind + ": " + element.getName() + "</rpw></h2>\n");
                body.append("<p>The " + kind.toLowerCase() + " " + element.getName() + " of the sample process.</p>\n");
                for (int i = 0; commands != null && i < commands.length; i++) {
                    body.append("<rpw name=\"" + commands[i] + "\"></rpw>\n");
                }
                body.append("<rpw name=\"Include\">process/includes/footer.htm</rpw>\n");
                element.setFileReference(location(FileTypeRegistry.DESCRIPTION_TYPEMARK, PAGES.get(pageKey(element)), modelID));
                write(library, element.getReferencedFileLocation().getRelativePath(), html(kind + ": " + element.getName(), body.toString()));
                String icon = ICONS.get(kind);
                if (icon != null) {
                    element.insert(new LayoutFile(location(FileTypeRegistry.BROWSERICON_TYPEMARK, "images/" + icon, modelID)));
                    write(library, "images/" + icon, GIF);
                }
            }
        }
    }

    // a component's page (the Builder's Show Description) is listed as "Component <name>": a discipline may bear its name
    static String pageKey(Object node) {
        return (node instanceof ProcessComponent ? "Component " : "") + ((ProcessElement) node).getName();
    }

    // the <rpw> commands the publisher expands on the page of each kind of element
    static final Map<String, String[]> COMMANDS = Map.of(
        "Role", new String[] {"OverviewRole"},
        "Activity", new String[] {"InsertActivityResponsibleRole", "InsertActivityInputArtifacts",
            "InsertActivityResultingArtifacts", "InsertActivityToolmentor", "InsertActivityWFD"},
        "Artifact", new String[] {"InsertArtifactResponsibleRole", "InsertArtifactInputActivity",
            "InsertArtifactOutputActivity", "InsertAggregationRelationship"},
        "Discipline", new String[] {"WorkflowDetailsList"},
        "Workflow Detail", new String[] {"WorkflowDetailsDiagram", "InsertAssociatePhasesInWFD"},
        "Tool Mentor", new String[] {"ToolmentorInsertActivityList"},
        "Lifecycle", new String[] {"LifeCycleOverview"},
        "Phase", new String[] {"InsertParentLifeCycle"});

    static final Map<String, String> ICONS = Map.of("Role", "worker.gif", "Activity", "activity.gif", "Artifact", "artifact.gif");

    // a 1x1 GIF, the placeholder of each browser icon
    static final String GIF = "GIF89a\u0001\0\u0001\0\0\0\0,\0\0\0\0\u0001\0\u0001\0\0\u0002\0;";

    static String html(String title, String body) {
        return "<html>\n<head>\n<title>" + title + "</title>\n</head>\n<body>\n" + body + "</body>\n</html>\n";
    }

    static void write(File library, String path, String text) throws IOException {
        File file = new File(library, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
    }
}
