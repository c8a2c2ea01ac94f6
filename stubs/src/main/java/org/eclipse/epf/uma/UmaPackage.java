/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the model as an EMF package built in
 * code, with the classes, attributes, containments and cross references that the migration uses. */
package org.eclipse.epf.uma;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public final class UmaPackage {

	public static final String eNS_URI = "http://www.eclipse.org/epf/uma"; //$NON-NLS-1$

	private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;

	public static final EPackage eINSTANCE = ECORE.createEPackage();

	public static final EDataType URI = ECORE.createEDataType();

	public static final EEnum VARIABILITY_TYPE = ECORE.createEEnum();

	public static final EClass METHOD_ELEMENT = eClass("MethodElement", MethodElement.class, true); //$NON-NLS-1$
	public static final EClass DESCRIBABLE_ELEMENT = eClass("DescribableElement", DescribableElement.class, true, METHOD_ELEMENT); //$NON-NLS-1$
	public static final EClass VARIABILITY_ELEMENT = eClass("VariabilityElement", VariabilityElement.class, true, METHOD_ELEMENT); //$NON-NLS-1$
	public static final EClass CONTENT_ELEMENT = eClass("ContentElement", ContentElement.class, true, DESCRIBABLE_ELEMENT, VARIABILITY_ELEMENT); //$NON-NLS-1$
	public static final EClass ROLE = eClass("Role", Role.class, false, CONTENT_ELEMENT); //$NON-NLS-1$
	public static final EClass TASK = eClass("Task", Task.class, false, CONTENT_ELEMENT); //$NON-NLS-1$
	public static final EClass WORK_PRODUCT = eClass("WorkProduct", WorkProduct.class, true, CONTENT_ELEMENT); //$NON-NLS-1$
	public static final EClass ARTIFACT = eClass("Artifact", Artifact.class, false, WORK_PRODUCT); //$NON-NLS-1$
	public static final EClass GUIDANCE = eClass("Guidance", Guidance.class, true, CONTENT_ELEMENT); //$NON-NLS-1$
	public static final EClass CONCEPT = eClass("Concept", Concept.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass WHITEPAPER = eClass("Whitepaper", Whitepaper.class, false, CONCEPT); //$NON-NLS-1$
	public static final EClass CHECKLIST = eClass("Checklist", Checklist.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass GUIDELINE = eClass("Guideline", Guideline.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass EXAMPLE = eClass("Example", Example.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass REPORT = eClass("Report", Report.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass TEMPLATE = eClass("Template", Template.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass SUPPORTING_MATERIAL = eClass("SupportingMaterial", SupportingMaterial.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass TOOL_MENTOR = eClass("ToolMentor", ToolMentor.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass TERM_DEFINITION = eClass("TermDefinition", TermDefinition.class, false, GUIDANCE); //$NON-NLS-1$
	public static final EClass CONTENT_CATEGORY = eClass("ContentCategory", ContentCategory.class, true, CONTENT_ELEMENT); //$NON-NLS-1$
	public static final EClass DISCIPLINE = eClass("Discipline", Discipline.class, false, CONTENT_CATEGORY); //$NON-NLS-1$
	public static final EClass CUSTOM_CATEGORY = eClass("CustomCategory", CustomCategory.class, false, CONTENT_CATEGORY); //$NON-NLS-1$
	public static final EClass TOOL = eClass("Tool", Tool.class, false, CONTENT_CATEGORY); //$NON-NLS-1$
	public static final EClass METHOD_PACKAGE = eClass("MethodPackage", MethodPackage.class, true, METHOD_ELEMENT); //$NON-NLS-1$
	public static final EClass CONTENT_PACKAGE = eClass("ContentPackage", ContentPackage.class, false, METHOD_PACKAGE); //$NON-NLS-1$
	public static final EClass PROCESS_PACKAGE = eClass("ProcessPackage", ProcessPackage.class, false, METHOD_PACKAGE); //$NON-NLS-1$
	public static final EClass METHOD_UNIT = eClass("MethodUnit", MethodUnit.class, true, METHOD_ELEMENT); //$NON-NLS-1$
	public static final EClass PROCESS_COMPONENT = eClass("ProcessComponent", ProcessComponent.class, false, PROCESS_PACKAGE, METHOD_UNIT); //$NON-NLS-1$
	public static final EClass METHOD_PLUGIN = eClass("MethodPlugin", MethodPlugin.class, false, METHOD_UNIT); //$NON-NLS-1$
	public static final EClass METHOD_CONFIGURATION = eClass("MethodConfiguration", MethodConfiguration.class, false, METHOD_UNIT); //$NON-NLS-1$
	public static final EClass METHOD_LIBRARY = eClass("MethodLibrary", MethodLibrary.class, false, METHOD_UNIT); //$NON-NLS-1$
	public static final EClass CONTENT_DESCRIPTION = eClass("ContentDescription", ContentDescription.class, false, METHOD_UNIT); //$NON-NLS-1$
	public static final EClass TASK_DESCRIPTION = eClass("TaskDescription", TaskDescription.class, false, CONTENT_DESCRIPTION); //$NON-NLS-1$
	public static final EClass WORK_PRODUCT_DESCRIPTION = eClass("WorkProductDescription", WorkProductDescription.class, true, CONTENT_DESCRIPTION); //$NON-NLS-1$
	public static final EClass ARTIFACT_DESCRIPTION = eClass("ArtifactDescription", ArtifactDescription.class, false, WORK_PRODUCT_DESCRIPTION); //$NON-NLS-1$
	public static final EClass ROLE_DESCRIPTION = eClass("RoleDescription", RoleDescription.class, false, CONTENT_DESCRIPTION); //$NON-NLS-1$
	public static final EClass ACTIVITY_DESCRIPTION = eClass("ActivityDescription", ActivityDescription.class, false, CONTENT_DESCRIPTION); //$NON-NLS-1$
	public static final EClass SECTION = eClass("Section", Section.class, false, METHOD_ELEMENT); //$NON-NLS-1$
	public static final EClass BREAKDOWN_ELEMENT = eClass("BreakdownElement", BreakdownElement.class, true, DESCRIBABLE_ELEMENT); //$NON-NLS-1$
	public static final EClass ACTIVITY = eClass("Activity", Activity.class, false, BREAKDOWN_ELEMENT, VARIABILITY_ELEMENT); //$NON-NLS-1$
	public static final EClass PHASE = eClass("Phase", Phase.class, false, ACTIVITY); //$NON-NLS-1$
	public static final EClass ITERATION = eClass("Iteration", Iteration.class, false, ACTIVITY); //$NON-NLS-1$
	public static final EClass PROCESS = eClass("Process", Process.class, true, ACTIVITY); //$NON-NLS-1$
	public static final EClass CAPABILITY_PATTERN = eClass("CapabilityPattern", CapabilityPattern.class, false, PROCESS); //$NON-NLS-1$
	public static final EClass DELIVERY_PROCESS = eClass("DeliveryProcess", DeliveryProcess.class, false, PROCESS); //$NON-NLS-1$
	public static final EClass MILESTONE = eClass("Milestone", Milestone.class, false, BREAKDOWN_ELEMENT); //$NON-NLS-1$
	public static final EClass TASK_DESCRIPTOR = eClass("TaskDescriptor", TaskDescriptor.class, false, BREAKDOWN_ELEMENT); //$NON-NLS-1$

	static {
		eINSTANCE.setName("uma"); //$NON-NLS-1$
		// Saved elements get the XML prefix uma, so their xsi:type values read uma:Task and so on.
		// EPF's own UMA model uses the prefix org.eclipse.epf.uma, so files saved here do not
		// match what EPF Composer writes.
		eINSTANCE.setNsPrefix("uma"); //$NON-NLS-1$
		eINSTANCE.setNsURI(eNS_URI);

		URI.setName("Uri"); //$NON-NLS-1$
		URI.setInstanceClass(java.net.URI.class);
		VARIABILITY_TYPE.setName("VariabilityType"); //$NON-NLS-1$
		VARIABILITY_TYPE.setInstanceClass(VariabilityType.class);
		VariabilityType[] types = VariabilityType.values();
		for (int i = 0; i < types.length; i++) {
			EEnumLiteral literal = ECORE.createEEnumLiteral();
			literal.setName(types[i].getName());
			literal.setValue(types[i].getValue());
			literal.setLiteral(types[i].getLiteral());
			literal.setInstance(types[i]);
			VARIABILITY_TYPE.getELiterals().add(literal);
		}
		eINSTANCE.getEClassifiers().add(URI);
		eINSTANCE.getEClassifiers().add(VARIABILITY_TYPE);

		// These are the only MethodElement attributes here. EPF's UMA model declares more,
		// suppressed among them, and any feature it has that is not declared in this block is
		// unknown to this package.
		attributes(METHOD_ELEMENT, new String[] { "guid", "name", "presentationName", "briefDescription" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		((EAttribute) METHOD_ELEMENT.getEStructuralFeature("guid")).setID(true); //$NON-NLS-1$
		reference(DESCRIBABLE_ELEMENT, "presentation", CONTENT_DESCRIPTION, false, true); //$NON-NLS-1$
		attribute(DESCRIBABLE_ELEMENT, "nodeicon", URI); //$NON-NLS-1$
		attribute(DESCRIBABLE_ELEMENT, "shapeicon", URI); //$NON-NLS-1$
		attribute(VARIABILITY_ELEMENT, "variabilityType", VARIABILITY_TYPE); //$NON-NLS-1$
		reference(VARIABILITY_ELEMENT, "variabilityBasedOnElement", VARIABILITY_ELEMENT, false, false); //$NON-NLS-1$
		reference(CONTENT_ELEMENT, "supportingMaterials", SUPPORTING_MATERIAL, true, false); //$NON-NLS-1$
		reference(CONTENT_ELEMENT, "conceptsAndPapers", CONCEPT, true, false); //$NON-NLS-1$
		reference(CONTENT_ELEMENT, "checklists", CHECKLIST, true, false); //$NON-NLS-1$
		reference(CONTENT_ELEMENT, "guidelines", GUIDELINE, true, false); //$NON-NLS-1$
		reference(CONTENT_ELEMENT, "examples", EXAMPLE, true, false); //$NON-NLS-1$
		reference(ROLE, "responsibleFor", WORK_PRODUCT, true, false); //$NON-NLS-1$
		reference(TASK, "performedBy", ROLE, true, false); //$NON-NLS-1$
		reference(TASK, "additionallyPerformedBy", ROLE, true, false); //$NON-NLS-1$
		reference(TASK, "mandatoryInput", WORK_PRODUCT, true, false); //$NON-NLS-1$
		reference(TASK, "optionalInput", WORK_PRODUCT, true, false); //$NON-NLS-1$
		reference(TASK, "output", WORK_PRODUCT, true, false); //$NON-NLS-1$
		reference(TASK, "toolMentors", TOOL_MENTOR, true, false); //$NON-NLS-1$
		reference(WORK_PRODUCT, "reports", REPORT, true, false); //$NON-NLS-1$
		reference(WORK_PRODUCT, "templates", TEMPLATE, true, false); //$NON-NLS-1$
		reference(ARTIFACT, "containedArtifacts", ARTIFACT, true, true); //$NON-NLS-1$
		reference(DISCIPLINE, "tasks", TASK, true, false); //$NON-NLS-1$
		reference(DISCIPLINE, "referenceWorkflows", ACTIVITY, true, false); //$NON-NLS-1$
		reference(CUSTOM_CATEGORY, "categorizedElements", DESCRIBABLE_ELEMENT, true, false); //$NON-NLS-1$
		reference(TOOL, "toolMentors", TOOL_MENTOR, true, false); //$NON-NLS-1$
		reference(METHOD_PACKAGE, "childPackages", METHOD_PACKAGE, true, true); //$NON-NLS-1$
		reference(METHOD_PACKAGE, "reusedPackages", METHOD_PACKAGE, true, false); //$NON-NLS-1$
		reference(CONTENT_PACKAGE, "contentElements", CONTENT_ELEMENT, true, true); //$NON-NLS-1$
		reference(PROCESS_PACKAGE, "processElements", BREAKDOWN_ELEMENT, true, true); //$NON-NLS-1$
		reference(METHOD_UNIT, "copyrightStatement", SUPPORTING_MATERIAL, false, false); //$NON-NLS-1$
		reference(PROCESS_COMPONENT, "process", PROCESS, false, true); //$NON-NLS-1$
		reference(METHOD_PLUGIN, "bases", METHOD_PLUGIN, true, false); //$NON-NLS-1$
		reference(METHOD_PLUGIN, "methodPackages", METHOD_PACKAGE, true, true); //$NON-NLS-1$
		reference(METHOD_CONFIGURATION, "methodPluginSelection", METHOD_PLUGIN, true, false); //$NON-NLS-1$
		reference(METHOD_CONFIGURATION, "methodPackageSelection", METHOD_PACKAGE, true, false); //$NON-NLS-1$
		reference(METHOD_LIBRARY, "methodPlugins", METHOD_PLUGIN, true, true); //$NON-NLS-1$
		reference(METHOD_LIBRARY, "predefinedConfigurations", METHOD_CONFIGURATION, true, true); //$NON-NLS-1$
		attributes(CONTENT_DESCRIPTION, new String[] { "mainDescription", "keyConsiderations" }); //$NON-NLS-1$ //$NON-NLS-2$
		reference(CONTENT_DESCRIPTION, "sections", SECTION, true, true); //$NON-NLS-1$
		attributes(TASK_DESCRIPTION, new String[] { "purpose" }); //$NON-NLS-1$
		attributes(WORK_PRODUCT_DESCRIPTION, new String[] { "purpose" }); //$NON-NLS-1$
		attributes(ARTIFACT_DESCRIPTION, new String[] { "briefOutline", "representationOptions" }); //$NON-NLS-1$ //$NON-NLS-2$
		attributes(ROLE_DESCRIPTION, new String[] { "skills", "assignmentApproaches" }); //$NON-NLS-1$ //$NON-NLS-2$
		attributes(ACTIVITY_DESCRIPTION, new String[] { "purpose", "howtoStaff" }); //$NON-NLS-1$ //$NON-NLS-2$
		attributes(SECTION, new String[] { "sectionName", "sectionDescription" }); //$NON-NLS-1$ //$NON-NLS-2$
		EReference superActivities = reference(BREAKDOWN_ELEMENT, "superActivities", ACTIVITY, false, false); //$NON-NLS-1$
		// Here breakdownElements is a containment, so adding an element to an activity's breakdown
		// takes it out of any processElements list. Because superActivities is transient, only
		// that nesting is saved. In EPF's UMA model, breakdownElements is a plain cross reference
		// with superActivities as its opposite, and the elements stay owned by their process
		// package.
		EReference breakdownElements = reference(ACTIVITY, "breakdownElements", BREAKDOWN_ELEMENT, true, true); //$NON-NLS-1$
		superActivities.setEOpposite(breakdownElements);
		superActivities.setTransient(true);
		breakdownElements.setEOpposite(superActivities);
		reference(ACTIVITY, "guidelines", GUIDELINE, true, false); //$NON-NLS-1$
		reference(ACTIVITY, "linkToPredecessor", BREAKDOWN_ELEMENT, true, false); //$NON-NLS-1$
		reference(PROCESS, "defaultContext", METHOD_CONFIGURATION, false, false); //$NON-NLS-1$
		reference(TASK_DESCRIPTOR, "task", TASK, false, false); //$NON-NLS-1$
		reference(TASK_DESCRIPTOR, "selectedSteps", SECTION, true, false); //$NON-NLS-1$

		eINSTANCE.setEFactoryInstance(UmaFactory.eINSTANCE);
	}

	private UmaPackage() {
	}

	private static EClass eClass(String name, Class<?> instanceClass, boolean isAbstract, EClass... superTypes) {
		EClass eClass = ECORE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		eClass.setAbstract(isAbstract);
		for (int i = 0; i < superTypes.length; i++) {
			eClass.getESuperTypes().add(superTypes[i]);
		}
		eINSTANCE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static void attributes(EClass owner, String[] names) {
		for (int i = 0; i < names.length; i++) {
			attribute(owner, names[i], EcorePackage.Literals.ESTRING);
		}
	}

	private static void attribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = ECORE.createEAttribute();
		add(owner, attribute, name, type, false);
	}

	private static EReference reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference reference = ECORE.createEReference();
		reference.setContainment(containment);
		add(owner, reference, name, type, many);
		return reference;
	}

	private static void add(EClass owner, EStructuralFeature feature, String name, EClassifier type, boolean many) {
		feature.setName(name);
		feature.setEType(type);
		feature.setUpperBound(many ? EStructuralFeature.UNBOUNDED_MULTIPLICITY : 1);
		owner.getEStructuralFeatures().add(feature);
	}
}
