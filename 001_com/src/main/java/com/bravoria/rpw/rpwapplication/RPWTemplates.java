/*
 * Resource bundle that maps template keys to HTML template file names. getContents hands
 * ListResourceBundle the static table, so getString("RoleTemplate") yields "role_template.htm".
 */
package com.bravoria.rpw.rpwapplication;

import java.util.ListResourceBundle;

public  class  RPWTemplates extends ListResourceBundle  
{
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents () 
	{
		return contents;
	}

	/**
	 * Each row is {key, file name}. Keys are matched exactly, including ones with spaces such as
	 * "Area Map". "Milestone" and "Sample Iteration Plan Key" both resolve to the same generic
	 * description template.
	 */
	static final Object[][] contents = {
		{"DescriptionTemplate", "activity_template.htm"},
		{"ArtifactTemplate", "artifact_template.htm"},
		{"RoleTemplate", "role_template.htm"},
		{"ToolTemplate", "tool_template.htm"},
		{"ToolMentorTemplate", "toolmentor_template.htm"},
		{"TreeNodeTemplate", "treenode_template.htm"},
		{"WorkflowTemplate", "workflow_template.htm"},
		{"WorkFlowDetailTemplate", "workflowdetail_template.htm"},
		{"GuidelineTemplate", "guideline_template.htm"},
		{"ConceptTemplate", "concept_template.htm"},
		{"ChecklistTemplate", "checklist_template.htm"},
		{"ReportTemplate", "report_template.htm"},
		{"WordTemplate", "wordtemplate_template.htm"},
		{"HtmlTemplate", "htmltemplate_template.htm"},
		{"WorkflowIntroductionTemplate", "workflow_introduction_template.htm"},
		{"WorkflowWFDOverviewTemplate", "workflow_wfd_overview_template.htm"},
		{"WorkflowActivityOverviewTemplate", "workflow_activity_overview_template.htm"},
		{"WorkflowArtifactOverviewTemplate", "workflow_artifact_overview_template.htm"},
		{"WorkflowGuidelineOverviewTemplate", "workflow_guideline_overview_template.htm"},
		{"WorkflowConceptsOverviewTemplate", "workflow_concepts_overview_template.htm"},
		{"Roadmap", "roadmap_template.htm"},
		{"Generic", "webpage_template.htm"},
		{"Whitepaper", "whitepaper_template.htm"},
		{"ComponentDescriptionTemplate", "processcomponent_template.htm"},
		{"PhaseDescription", "phase_template.htm"},
		{"Milestone", "_generic_description_template.htm"},
		{"Sample Iteration Plan Key", "_generic_description_template.htm"},
		{"LifecycleDescription", "lifecycle_template.htm"},
		{"Area Map", "diagram_area_map_template.htm"}
	};
}
