/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): method content with its guidance. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface ContentElement extends DescribableElement, VariabilityElement {
	EList<SupportingMaterial> getSupportingMaterials();

	EList<Concept> getConceptsAndPapers();

	EList<Checklist> getChecklists();

	EList<Guideline> getGuidelines();

	EList<Example> getExamples();
}
