/*
 * A generic diagram command that uses the phase's workflow-detail list and answers to two command
 * names.
 */
package com.bravoria.rpw.html.command;

public class PhaseOverviewCommand extends GenericDiagramCommand  {

	public PhaseOverviewCommand() {
		super( "PhaseOverview", "", new PhaseOverviewList() );
		super.addCommandString("IterationWorkflowDiagram");
	};

}
