package com.bravoria.rpw.html.command;

/**
 * This class outputs the OverviewWorkflow and OverviewDiscipline commands
 */
public class WorkflowOverview extends WorkflowDetailList {

    public WorkflowOverview() {
        super("OverviewWorkflow");
        // Both command names produce the same output as WorkflowDetailList.
        super.addCommandString("OverviewDiscipline");
    }
}
