/*
 * Binds the LifeCycleOverview command name to the generic diagram command, using the lifecycle
 * phase list.
 */
package com.bravoria.rpw.html.command;

public class LifecycleOverviewCommand extends GenericDiagramCommand  {

	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public LifecycleOverviewCommand() {
		super( "LifeCycleOverview", "", new LifeCycleOverviewList() );
	};

}
