package com.bravoria.rpw.builder;

import com.bravoria.rpw.repository.Repository;

/**
 * A tab of the Builder's tabbed pane that shows a part of the loaded configuration. The pane
 * asks each tab whether it was modified, hands it the folder the configuration is saved in,
 * and has it save its part under the configuration's name.
 */
public interface IBuilderUITab {

	public boolean isModified();

	public void setModified();

	public void setConfigurationFolder(Repository.ConfigurationFolder theConfigFolder);

	public void save(String configurationName);
}
