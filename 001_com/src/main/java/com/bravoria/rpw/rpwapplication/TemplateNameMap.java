/*
 * Holds fixed string names in two groups: keys that identify description templates, and the HTML
 * template file names they go with. The class only declares constants, with no lookup or logic, so
 * any pairing of a key with a file is made by the code that reads them.
 */
package com.bravoria.rpw.rpwapplication;

/**
 * Every member is a public static final String, so values are inlined where they are used.
 * Changing a value means rebuilding the code that uses it.
 */
public class TemplateNameMap
{
// ------------------------------------------------------------------------------------------
// Description Template Key Names
// ------------------------------------------------------------------------------------------
    public static final String activityDescriptionKey = "DescriptionTemplate";
    /**
     * Key values are compared as exact strings, so capitalisation such as "WorkFlowDetailTemplate"
     * must match wherever the key is stored.
     */
    public static final String roleDescriptionKey = "RoleTemplate";
    public static final String artifactDescriptionKey = "ArtifactTemplate";
    public static final String toolDescriptionKey = "ToolTemplate";
    public static final String toolmentorDescriptionKey = "ToolMentorTemplate";
    public static final String treenodeDescriptionKey = "TreeNodeTemplate";
    public static final String workflowDescriptionKey = "WorkflowTemplate";
    public static final String workflowDetailDescriptionKey = "WorkFlowDetailTemplate";
    public static final String componentDescriptionKey = "ComponentDescriptionTemplate";
    
    /**
     * These two values end in "Description" rather than "Template", unlike the keys above. The
     * last four keys in this group use capitalised constant names.
     */
    public static final String phaseDescriptionKey = "PhaseDescription";
    public static final String lifecycleDescriptionKey = "LifecycleDescription";
    public static final String GuidelineKey = "GuidelineTemplate";
    public static final String ConceptKey = "ConceptTemplate";
    public static final String ChecklistKey = "ChecklistTemplate";
    public static final String ReportKey = "ReportTemplate";
    public static final String WordTemplateKey = "WordTemplate";
    public static final String HtmlTemplateKey = "HtmlTemplate";

    /**
     * Keys for the sections of a workflow overview page: introduction, workflow details,
     * activities, artifacts, guidelines and concepts.
     */
    public static final String workflowIntroductionKey = "WorkflowIntroductionTemplate";
    public static final String workflowWFDOverviewKey = "WorkflowWFDOverviewTemplate";
    public static final String workflowActivityOverviewKey = "WorkflowActivityOverviewTemplate";
    public static final String workflowArtifactOverviewKey = "WorkflowArtifactOverviewTemplate";
    public static final String workflowGuidelineOverviewKey = "WorkflowGuidelineOverviewTemplate";
    public static final String workflowConceptsOverviewKey = "WorkflowConceptsOverviewTemplate";
    
    /**
     * Several of these values contain spaces, such as "Sample Iteration Plan Key" and "Area Map",
     * and any matching must include them exactly.
     */
    public static final String roadmapKey = "Roadmap";
    public static final String genericKey = "Generic";
    public static final String whitepaperKey = "Whitepaper";
    public static final String milestoneKey = "Milestone";
    public static final String sampleIterationPlanKey = "Sample Iteration Plan Key";
    public static final String areaMapKey = "Area Map";
    
// ------------------------------------------------------------------------------------------
// Template File Names
// ------------------------------------------------------------------------------------------
    public static final String activityDescriptionTemplateFile="activity_template.htm";
    /**
     * File names are bare, with no directory, so the caller must resolve them against a template
     * location.
     */
    public static final String roleDescriptionTemplateFile="role_template.htm";
    public static final String artifactDescriptionTemplateFile="artifact_template.htm";
    public static final String toolDescriptionTemplateFile="tool_template.htm";
    public static final String toolmentorDecriptionTemplateFile="toolmentor_template.htm";
    public static final String componentDescriptionTemplateFile = "processcomponent_template.htm";
    public static final String treenodeDescriptionTemplateFile = "treenode_template.htm";
    public static final String workflowDescriptionTemplateFile="workflow_template.htm";
    public static final String workflowdetailDescriptionTemplateFile="workflowdetail_template.htm";
    public static final String phaseDescriptionTemplateFile="phase_template.htm";
    public static final String lifecycleDescriptionTemplateFile="lifecycle_template.htm";
    public static final String roadmapTemplateFile = "roadmap_template.htm";
    public static final String whitepaperTemplateFile = "whitepaper_template.htm";
    public static final String genericTemplateFile = "webpage_template.htm";
    /**
     * The milestone and sample iteration plan names both point to the same generic description
     * file, so the two render from one template.
     */
    public static final String milestoneTemplateFile = "_generic_description_template.htm";
    public static final String sampleIterationPlanTemplateFile = "_generic_description_template.htm";
    public static final String areaMapTemplateFile = "diagram_area_map_template.htm";
    public static final String guidelineTemplateFile = "guideline_template.htm";
    public static final String conceptTemplateFile = "concept_template.htm";
    public static final String checklistTemplateFile = "checklist_template.htm";
    public static final String reportTemplateFile = "report_template.htm";
    public static final String htmlTemplateFile = "htmltemplate_template.htm";
    public static final String wordTemplateFile = "wordtemplate_template.htm";

    /**
     * The file constants for the last four overview sections put "Template" before "Overview" in
     * their names, unlike the key names, so pairing the two groups by name needs care.
     */
    public static final String workflowIntroductionTemplateFile = "workflow_introduction_template.htm";
    public static final String workflowWFDOverviewTemplateFile = "workflow_wfd_overview_template.htm";
    public static final String workflowActivityTemplateOverviewFile = "workflow_activity_overview_template.htm";
    public static final String workflowArtifactTemplateOverviewFile = "workflow_artifact_overview_template.htm";
    public static final String workflowGuidelineTemplateOverviewFile = "workflow_guideline_overview_template.htm";
    public static final String workflowConceptsTemplateOverviewFile = "workflow_concepts_overview_template.htm";
}
