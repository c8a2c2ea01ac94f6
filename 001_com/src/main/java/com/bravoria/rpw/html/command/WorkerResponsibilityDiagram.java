package com.bravoria.rpw.html.command;

import java.util.List;

/**
 * This class attempts to generate an overview diagram for a given role,
 * falling back to the role overview table.
 */
public class WorkerResponsibilityDiagram extends GenericDiagramCommand {
    public WorkerResponsibilityDiagram() {
        // Answers to both command names and falls back to WorkerResponsibilityTable, which
        // registers the same two.
        super("OverviewRole", "", new WorkerResponsibilityTable());

        super.addCommandString("OverviewWorker");
    }


		/**
		*	Used to do any area map synchronization with the generated information
		*
		*/
		protected void checkAreaMapWithGeneratedInfo(List pExistingFiles)
		{
		}
}
