package com.bravoria.rpw.builder;

import com.bravoria.rpw.repository.Repository;

/**
 * A tab of the Builder's tabbed pane that shows a part of the loaded configuration. The pane
 * asks each tab whether it was modified, marks it modified, and hands it the folder the
 * configuration is saved in.
 */
public interface IBuilderUITab {

	public boolean isModified();

	/**
	 * Takes no argument, so the pane can only set the mark through this interface, never clear it.
	 */
	public void setModified();

	public void setConfigurationFolder(Repository.ConfigurationFolder theConfigFolder);
}
