/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the factory of the model's elements,
 * one class a concrete type of UmaPackage (the class named like the type, with "Impl"); each element is made
 * with a new guid. */
package org.eclipse.epf.uma;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.uma.impl.MethodElementImpl;

public class UmaFactory extends EFactoryImpl {

	public static final UmaFactory eINSTANCE = new UmaFactory();

	public EObject create(EClass eClass) {
		try {
			String name = UmaFactory.class.getName() + '$' + eClass.getName() + "Impl"; //$NON-NLS-1$
			MethodElementImpl element = (MethodElementImpl) Class.forName(name).getDeclaredConstructor().newInstance();
			element.eSetClass(eClass);
			element.setGuid(EcoreUtil.generateUUID());
			return element;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public Object createFromString(EDataType type, String value) {
		if (type == UmaPackage.VARIABILITY_TYPE) {
			// A literal that is not in the enum makes getEEnumLiteralByLiteral return null, so
			// this line throws NullPointerException; EPF's generated factory throws
			// IllegalArgumentException naming the value and the data type instead.
			return UmaPackage.VARIABILITY_TYPE.getEEnumLiteralByLiteral(value).getInstance();
		}
		return super.createFromString(type, value);
	}

	public MethodLibrary createMethodLibrary() {
		return (MethodLibrary) create(UmaPackage.METHOD_LIBRARY);
	}

	public MethodPlugin createMethodPlugin() {
		return (MethodPlugin) create(UmaPackage.METHOD_PLUGIN);
	}

	public MethodConfiguration createMethodConfiguration() {
		return (MethodConfiguration) create(UmaPackage.METHOD_CONFIGURATION);
	}

	public ContentPackage createContentPackage() {
		return (ContentPackage) create(UmaPackage.CONTENT_PACKAGE);
	}

	public ProcessPackage createProcessPackage() {
		return (ProcessPackage) create(UmaPackage.PROCESS_PACKAGE);
	}

	public ProcessComponent createProcessComponent() {
		return (ProcessComponent) create(UmaPackage.PROCESS_COMPONENT);
	}

	public Role createRole() {
		return (Role) create(UmaPackage.ROLE);
	}

	public Task createTask() {
		return (Task) create(UmaPackage.TASK);
	}

	public Artifact createArtifact() {
		return (Artifact) create(UmaPackage.ARTIFACT);
	}

	public Concept createConcept() {
		return (Concept) create(UmaPackage.CONCEPT);
	}

	public Whitepaper createWhitepaper() {
		return (Whitepaper) create(UmaPackage.WHITEPAPER);
	}

	public Checklist createChecklist() {
		return (Checklist) create(UmaPackage.CHECKLIST);
	}

	public Guideline createGuideline() {
		return (Guideline) create(UmaPackage.GUIDELINE);
	}

	public Example createExample() {
		return (Example) create(UmaPackage.EXAMPLE);
	}

	public Report createReport() {
		return (Report) create(UmaPackage.REPORT);
	}

	public Template createTemplate() {
		return (Template) create(UmaPackage.TEMPLATE);
	}

	public SupportingMaterial createSupportingMaterial() {
		return (SupportingMaterial) create(UmaPackage.SUPPORTING_MATERIAL);
	}

	public ToolMentor createToolMentor() {
		return (ToolMentor) create(UmaPackage.TOOL_MENTOR);
	}

	public TermDefinition createTermDefinition() {
		return (TermDefinition) create(UmaPackage.TERM_DEFINITION);
	}

	public Discipline createDiscipline() {
		return (Discipline) create(UmaPackage.DISCIPLINE);
	}

	public CustomCategory createCustomCategory() {
		return (CustomCategory) create(UmaPackage.CUSTOM_CATEGORY);
	}

	public Tool createTool() {
		return (Tool) create(UmaPackage.TOOL);
	}

	public Section createSection() {
		return (Section) create(UmaPackage.SECTION);
	}

	public Activity createActivity() {
		return (Activity) create(UmaPackage.ACTIVITY);
	}

	public Phase createPhase() {
		return (Phase) create(UmaPackage.PHASE);
	}

	public Iteration createIteration() {
		return (Iteration) create(UmaPackage.ITERATION);
	}

	public CapabilityPattern createCapabilityPattern() {
		return (CapabilityPattern) create(UmaPackage.CAPABILITY_PATTERN);
	}

	public DeliveryProcess createDeliveryProcess() {
		return (DeliveryProcess) create(UmaPackage.DELIVERY_PROCESS);
	}

	public Milestone createMilestone() {
		return (Milestone) create(UmaPackage.MILESTONE);
	}

	public TaskDescriptor createTaskDescriptor() {
		return (TaskDescriptor) create(UmaPackage.TASK_DESCRIPTOR);
	}

	static class RoleImpl extends MethodElementImpl implements Role {}
	static class TaskImpl extends MethodElementImpl implements Task {}
	static class ArtifactImpl extends MethodElementImpl implements Artifact {}
	static class ConceptImpl extends MethodElementImpl implements Concept {}
	static class WhitepaperImpl extends MethodElementImpl implements Whitepaper {}
	static class ChecklistImpl extends MethodElementImpl implements Checklist {}
	static class GuidelineImpl extends MethodElementImpl implements Guideline {}
	static class ExampleImpl extends MethodElementImpl implements Example {}
	static class ReportImpl extends MethodElementImpl implements Report {}
	static class TemplateImpl extends MethodElementImpl implements Template {}
	static class SupportingMaterialImpl extends MethodElementImpl implements SupportingMaterial {}
	static class ToolMentorImpl extends MethodElementImpl implements ToolMentor {}
	static class TermDefinitionImpl extends MethodElementImpl implements TermDefinition {}
	static class DisciplineImpl extends MethodElementImpl implements Discipline {}
	static class CustomCategoryImpl extends MethodElementImpl implements CustomCategory {}
	static class ToolImpl extends MethodElementImpl implements Tool {}
	static class ContentPackageImpl extends MethodElementImpl implements ContentPackage {}
	static class ProcessPackageImpl extends MethodElementImpl implements ProcessPackage {}
	static class ProcessComponentImpl extends MethodElementImpl implements ProcessComponent {}
	static class MethodPluginImpl extends MethodElementImpl implements MethodPlugin {}
	static class MethodConfigurationImpl extends MethodElementImpl implements MethodConfiguration {}
	static class MethodLibraryImpl extends MethodElementImpl implements MethodLibrary {}
	static class ContentDescriptionImpl extends MethodElementImpl implements ContentDescription {}
	static class TaskDescriptionImpl extends MethodElementImpl implements TaskDescription {}
	static class ArtifactDescriptionImpl extends MethodElementImpl implements ArtifactDescription {}
	static class RoleDescriptionImpl extends MethodElementImpl implements RoleDescription {}
	static class ActivityDescriptionImpl extends MethodElementImpl implements ActivityDescription {}
	static class SectionImpl extends MethodElementImpl implements Section {}
	static class ActivityImpl extends MethodElementImpl implements Activity {}
	static class PhaseImpl extends MethodElementImpl implements Phase {}
	static class IterationImpl extends MethodElementImpl implements Iteration {}
	static class CapabilityPatternImpl extends MethodElementImpl implements CapabilityPattern {}
	static class DeliveryProcessImpl extends MethodElementImpl implements DeliveryProcess {}
	static class MilestoneImpl extends MethodElementImpl implements Milestone {}
	static class TaskDescriptorImpl extends MethodElementImpl implements TaskDescriptor {}
}
