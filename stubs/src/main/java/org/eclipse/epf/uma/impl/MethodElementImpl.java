/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the one base of the model's element
 * classes. Each accessor reads or writes the feature of the same name of the element's EClass, so one class
 * serves every type, and each element holds only the features of its own type. */
package org.eclipse.epf.uma.impl;

import java.net.URI;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.SupportingMaterial;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;

@SuppressWarnings("rawtypes")
public class MethodElementImpl extends DynamicEObjectImpl {

	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	private EList list(String feature) {
		return (EList) get(feature);
	}

	public EClass getType() {
		return eClass();
	}

	public String getGuid() {
		return (String) get("guid"); //$NON-NLS-1$
	}

	public void setGuid(String value) {
		set("guid", value); //$NON-NLS-1$
	}

	public String getName() {
		return (String) get("name"); //$NON-NLS-1$
	}

	public void setName(String value) {
		set("name", value); //$NON-NLS-1$
	}

	public String getPresentationName() {
		return (String) get("presentationName"); //$NON-NLS-1$
	}

	public void setPresentationName(String value) {
		set("presentationName", value); //$NON-NLS-1$
	}

	public void setBriefDescription(String value) {
		set("briefDescription", value); //$NON-NLS-1$
	}

	public ContentDescription getPresentation() {
		DescribableElement e = (DescribableElement) this;
		if (!ContentDescriptionFactory.hasPresentation(e)) {
			setPresentation(ContentDescriptionFactory.createContentDescription(e));
		}
		return (ContentDescription) get("presentation"); //$NON-NLS-1$
	}

	public void setPresentation(ContentDescription value) {
		set("presentation", value); //$NON-NLS-1$
	}

	public void setNodeicon(URI value) {
		set("nodeicon", value); //$NON-NLS-1$
	}

	public void setShapeicon(URI value) {
		set("shapeicon", value); //$NON-NLS-1$
	}

	public VariabilityType getVariabilityType() {
		return (VariabilityType) get("variabilityType"); //$NON-NLS-1$
	}

	public void setVariabilityType(VariabilityType value) {
		set("variabilityType", value); //$NON-NLS-1$
	}

	public VariabilityElement getVariabilityBasedOnElement() {
		return (VariabilityElement) get("variabilityBasedOnElement"); //$NON-NLS-1$
	}

	public void setVariabilityBasedOnElement(VariabilityElement value) {
		set("variabilityBasedOnElement", value); //$NON-NLS-1$
	}

	public EList getSupportingMaterials() {
		return list("supportingMaterials"); //$NON-NLS-1$
	}

	public EList getConceptsAndPapers() {
		return list("conceptsAndPapers"); //$NON-NLS-1$
	}

	public EList getChecklists() {
		return list("checklists"); //$NON-NLS-1$
	}

	public EList getGuidelines() {
		return list("guidelines"); //$NON-NLS-1$
	}

	public EList getExamples() {
		return list("examples"); //$NON-NLS-1$
	}

	public EList getResponsibleFor() {
		return list("responsibleFor"); //$NON-NLS-1$
	}

	public EList getPerformedBy() {
		return list("performedBy"); //$NON-NLS-1$
	}

	public EList getAdditionallyPerformedBy() {
		return list("additionallyPerformedBy"); //$NON-NLS-1$
	}

	public EList getMandatoryInput() {
		return list("mandatoryInput"); //$NON-NLS-1$
	}

	public EList getOptionalInput() {
		return list("optionalInput"); //$NON-NLS-1$
	}

	public EList getOutput() {
		return list("output"); //$NON-NLS-1$
	}

	public EList getToolMentors() {
		return list("toolMentors"); //$NON-NLS-1$
	}

	public EList getReports() {
		return list("reports"); //$NON-NLS-1$
	}

	public EList getTemplates() {
		return list("templates"); //$NON-NLS-1$
	}

	public EList getContainedArtifacts() {
		return list("containedArtifacts"); //$NON-NLS-1$
	}

	public EList getTasks() {
		return list("tasks"); //$NON-NLS-1$
	}

	public EList getReferenceWorkflows() {
		return list("referenceWorkflows"); //$NON-NLS-1$
	}

	public EList getCategorizedElements() {
		return list("categorizedElements"); //$NON-NLS-1$
	}

	public EList getChildPackages() {
		return list("childPackages"); //$NON-NLS-1$
	}

	public EList getReusedPackages() {
		return list("reusedPackages"); //$NON-NLS-1$
	}

	public EList getContentElements() {
		return list("contentElements"); //$NON-NLS-1$
	}

	public EList getProcessElements() {
		return list("processElements"); //$NON-NLS-1$
	}

	public void setCopyrightStatement(SupportingMaterial value) {
		set("copyrightStatement", value); //$NON-NLS-1$
	}

	public Process getProcess() {
		return (Process) get("process"); //$NON-NLS-1$
	}

	public void setProcess(Process value) {
		set("process", value); //$NON-NLS-1$
	}

	public EList getBases() {
		return list("bases"); //$NON-NLS-1$
	}

	public EList getMethodPackages() {
		return list("methodPackages"); //$NON-NLS-1$
	}

	public EList getMethodPluginSelection() {
		return list("methodPluginSelection"); //$NON-NLS-1$
	}

	public EList getMethodPackageSelection() {
		return list("methodPackageSelection"); //$NON-NLS-1$
	}

	public EList getMethodPlugins() {
		return list("methodPlugins"); //$NON-NLS-1$
	}

	public EList getPredefinedConfigurations() {
		return list("predefinedConfigurations"); //$NON-NLS-1$
	}

	public String getMainDescription() {
		return (String) get("mainDescription"); //$NON-NLS-1$
	}

	public void setMainDescription(String value) {
		set("mainDescription", value); //$NON-NLS-1$
	}

	public void setKeyConsiderations(String value) {
		set("keyConsiderations", value); //$NON-NLS-1$
	}

	public EList getSections() {
		return list("sections"); //$NON-NLS-1$
	}

	public String getPurpose() {
		return (String) get("purpose"); //$NON-NLS-1$
	}

	public void setPurpose(String value) {
		set("purpose", value); //$NON-NLS-1$
	}

	public void setBriefOutline(String value) {
		set("briefOutline", value); //$NON-NLS-1$
	}

	public void setRepresentationOptions(String value) {
		set("representationOptions", value); //$NON-NLS-1$
	}

	public void setSkills(String value) {
		set("skills", value); //$NON-NLS-1$
	}

	public void setAssignmentApproaches(String value) {
		set("assignmentApproaches", value); //$NON-NLS-1$
	}

	public void setHowtoStaff(String value) {
		set("howtoStaff", value); //$NON-NLS-1$
	}

	public void setSectionName(String value) {
		set("sectionName", value); //$NON-NLS-1$
	}

	public void setSectionDescription(String value) {
		set("sectionDescription", value); //$NON-NLS-1$
	}

	public Activity getSuperActivities() {
		return (Activity) get("superActivities"); //$NON-NLS-1$
	}

	public EList getBreakdownElements() {
		return list("breakdownElements"); //$NON-NLS-1$
	}

	public EList getLinkToPredecessor() {
		return list("linkToPredecessor"); //$NON-NLS-1$
	}

	public void setDefaultContext(MethodConfiguration value) {
		set("defaultContext", value); //$NON-NLS-1$
	}

	public Task getTask() {
		return (Task) get("task"); //$NON-NLS-1$
	}

	public void setTask(Task value) {
		set("task", value); //$NON-NLS-1$
	}

	public EList getSelectedSteps() {
		return list("selectedSteps"); //$NON-NLS-1$
	}
}
