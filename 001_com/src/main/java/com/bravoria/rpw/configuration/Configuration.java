package com.bravoria.rpw.configuration;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.visitors.ActivateClosureVisitor;
import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.DissolveClosureVisitor;
import com.bravoria.rpw.configuration.visitors.ActivateConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.AssessClosureInConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.AssessConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.DeactivateConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.DeestablishConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.EstablishConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.ImplementConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.RemoveAssociationEndsVisitor;
import com.bravoria.rpw.configuration.visitors.ResolveAllClosureVisitor;
import com.bravoria.rpw.configuration.visitors.ResolveClosureInConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.WithdrawConfigurationVisitor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.Iterator;
import java.util.Vector;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration
 *
 *   <dt><b>Purpose</b><dd>A <code>Configuration</code> is the base process with the plug-ins chosen for it, and the
 *                         components selected in each of them.
 *
 *   <dt><b>Description</b><dd>The layouts of the base process and of the plug-ins are kept as they were read; the
 *                             master layout is the base layout with the plug-in layouts overlaid on it. The selection
 *                             of the components is made on the process models of the master layout, and the master
 *                             layout is resolved in place: contributions, replacements and extensions are
 *                             established, the associations resolved within the selected components, and conflicts
 *                             marked with indicators.
 *
 **********************************************************************************************************************/
public class Configuration
{
	private String _name;
	private Layout _baseLayout;
	private Vector _pluginLayouts = new Vector();
	private Layout _masterLayout;
	private boolean _isResolved = false;

/*********************************************************************************************************************/
/* Purpose:  Construct a configuration of the given base process, with all its components selected                  */
/*********************************************************************************************************************/
	public Configuration(Layout base)
	{
		// The name is fixed at construction; adding or removing plug-ins leaves it as it is.
		_name = base.getName();
		_baseLayout = base;
		// buildMasterLayout activates every component, which makes all components selected.
		buildMasterLayout();
	}

	public String getName()
	{
		return _name;
	}

	public Layout getMasterLayout()
	{
		return _masterLayout;
	}

/*********************************************************************************************************************/
/* The process models of the master layout                                                                          */
/*********************************************************************************************************************/
	public LayoutProcessModel getBaseModel()
	{
		return getModel(_baseLayout.getName());
	}

	public LayoutProcessModel getPluginModel(String pluginName)
	{
		return getModel(pluginName);
	}

	public Iterator pluginModels()
	{
		Vector models = new Vector();
		Iterator plugins = _pluginLayouts.iterator();
		while (plugins.hasNext())
		{
			// The order of the models follows the order in which the plug-ins were added.
			models.addElement(getPluginModel(((Layout) plugins.next()).getName()));
		}
		return models.iterator();
	}

	public Iterator processModels()
	{
		Vector models = new Vector();
		models.addElement(getBaseModel());
		Iterator plugins = pluginModels();
		while (plugins.hasNext())
		{
			models.addElement(plugins.next());
		}
		return models.iterator();
	}

	private LayoutProcessModel getModel(String name)
	{
		// Only direct process-model children of the master layout are searched; the first one with
		// the name wins, and null comes back when none has it.
		Iterator children = _masterLayout.new SelectedChildList(LayoutProcessModel.class).iterator();
		while (children.hasNext())
		{
			LayoutProcessModel model = (LayoutProcessModel) children.next();
			if (model.getName().equals(name))
			{
				return model;
			}
		}
		return null;
	}

/*********************************************************************************************************************/
/* The plug-ins: adding or removing one rebuilds the master layout and keeps the selection of the others            */
/*********************************************************************************************************************/
	public boolean hasPlugin(String pluginName)
	{
		return getPlugin(pluginName) != null;
	}

	public Layout getPlugin(String pluginName)
	{
		Iterator plugins = _pluginLayouts.iterator();
		while (plugins.hasNext())
		{
			Layout plugin = (Layout) plugins.next();
			if (plugin.getName().equals(pluginName))
			{
				return plugin;
			}
		}
		return null;
	}

	public void addPlugin(Layout pluginLayout, boolean resolve)
	{
		// A second plug-in of the same name is ignored, even when its layout is a different one.
		if (hasPlugin(pluginLayout.getName()))
		{
			return;
		}
		// The selection is read from the master layout about to be replaced, then applied to the
		// rebuilt one, whose components all start active.
		ConfigurationMemento state = getInternalState();
		_pluginLayouts.addElement(pluginLayout);
		buildMasterLayout();
		setInternalState(state);
		// Adding resolves only when asked; removing resolves again only once a resolution has been
		// made.
		if (resolve)
		{
			buildResolvedConfiguration();
		}
	}

	public void removePlugin(String pluginName)
	{
		Layout plugin = getPlugin(pluginName);
		if (plugin == null)
		{
			return;
		}
		ConfigurationMemento state = getInternalState();
		_pluginLayouts.removeElement(plugin);
		buildMasterLayout();
		setInternalState(state);
		if (_isResolved)
		{
			buildResolvedConfiguration();
		}
	}

	private void buildMasterLayout()
	{
		// Overlays go onto a clone, so the base layout keeps the form it was read in; plug-ins are
		// overlaid in the order they were added.
		_masterLayout = (Layout) _baseLayout.clone();
		Iterator plugins = _pluginLayouts.iterator();
		while (plugins.hasNext())
		{
			_masterLayout.overlay((Layout) plugins.next());
		}
		_masterLayout.acceptVisitor(new ActivateComponentVisitor(true, true));
	}

/*********************************************************************************************************************/
/* The selection of components                                                                                       */
/*********************************************************************************************************************/
	public void selectComponent(ProcessComponent component)
	{
		// Every change of the selection resolves the whole master layout again.
		component.activateComponent();
		buildResolvedConfiguration();
	}

	public void deselectComponent(ProcessComponent component)
	{
		component.deactivateComponent();
		buildResolvedConfiguration();
	}

	public ConfigurationMemento getInternalState()
	{
		return new ConfigurationMemento(this);
	}

	public void setInternalState(ConfigurationMemento memento)
	{
		memento.applyTo(this);
	}

/*********************************************************************************************************************/
/* Purpose:  Take back every decision the last resolution made in the master layout                                 */
/*********************************************************************************************************************/
	public void destroyConfiguration()
	{
		_masterLayout.acceptVisitor(new DeactivateConfigurationVisitor());
		_masterLayout.acceptVisitor(new WithdrawConfigurationVisitor());
		_masterLayout.acceptVisitor(new DeestablishConfigurationVisitor());
		_masterLayout.acceptVisitor(new DissolveClosureVisitor());
		_masterLayout.acceptVisitor(new RemoveAssociationEndsVisitor());
		_masterLayout.clearIndicators();
	}

/*********************************************************************************************************************/
/* Purpose:  Resolve the master layout for the selected components                                                   */
/* Steps:    the elements follow the selection of their components; the component dependencies, then the            */
/*           contributions, replacements and extensions are resolved; the other associations are resolved to        */
/*           selected elements and activated; then the contributions and replacements are established, and the       */
/*           conflicts and the associations left unresolved are marked.                                             */
/*********************************************************************************************************************/
	public void buildResolvedConfiguration()
	{
		// Each resolution starts by taking back the last one, so it depends only on the current
		// selection.
		destroyConfiguration();
		_masterLayout.acceptVisitor(new ActivateComponentVisitor(true));
		_masterLayout.acceptVisitor(new EstablishConfigurationVisitor(_masterLayout));
		_masterLayout.acceptVisitor(new ImplementConfigurationVisitor());
		_masterLayout.acceptVisitor(new ResolveClosureInConfigurationVisitor());
		_masterLayout.acceptVisitor(new ResolveAllClosureVisitor(_masterLayout));
		_masterLayout.acceptVisitor(new ActivateClosureVisitor(false));
		_masterLayout.acceptVisitor(new ActivateConfigurationVisitor());
		_masterLayout.acceptVisitor(new AssessConfigurationVisitor());
		_masterLayout.acceptVisitor(new AssessClosureInConfigurationVisitor());
		// Set only here and never cleared; removePlugin relies on it.
		_isResolved = true;
	}
}
