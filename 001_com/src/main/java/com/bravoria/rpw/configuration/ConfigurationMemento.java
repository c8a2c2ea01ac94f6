package com.bravoria.rpw.configuration;

import com.bravoria.rpw.abstractelements.ElementID;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.Iterator;
import java.util.Vector;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration
 *
 *   <dt><b>Purpose</b><dd>The <code>ConfigurationMemento</code> remembers what activation state components inside the
 *       			   configuration have.
 *							 
 *   <dt><b>Description</b><dd>The <code>ConfigurationMemento</code> retains the state of activity for all components in the
 *                             process structure of a <code>Configuration</code>. It can be used to restore that state at
 *                             a later time.
 *
 **********************************************************************************************************************/
public class ConfigurationMemento extends CompositeNode
{
	/**
	 * Fixed serialization version for this class; changing it stops instances serialized under the
	 * old value from being read back.
	 */
	static final long serialVersionUID = -862702142881294122L;

	/**
	 * Class objects for the nested memento types, looked up by name on first use and cached for
	 * all instances. They are filled without synchronization, so two threads may both do the
	 * lookup and store the same Class.
	 */
	static Class baseProcessMementoClass;
	static Class pluginProcessMementoClass;

/*********************************************************************************************************************/
/* Purpose:  Construct a new memento for a given configuration                                                       */
/* Argument: configuration - the configuration to remember                                                           */
/**
* 	The <code>ConfigurationMemento</code> stores the activation states for the given configuration.
*  
*/
/*********************************************************************************************************************/
	public ConfigurationMemento(Configuration forConfiguration)
	{	
		// The memento takes the configuration's name as its logical name.
		super(forConfiguration.getName());
		
		LayoutProcessModel baseModel = forConfiguration.getBaseModel();
		// The base memento is always the first child inserted; later lookups find it by class, not
		// by position.
		this.insert(new BaseProcessMemento(baseModel));
		
		// One PluginProcessMemento per plugin model, in iterator order. With no plugins, the base
		// memento is the only child.
		Iterator pluginModels = forConfiguration.pluginModels();
		
		while (pluginModels.hasNext())
		{
			LayoutProcessModel pluginModel = (LayoutProcessModel) pluginModels.next();
			this.insert(new PluginProcessMemento(pluginModel));
		}
	}

	/**
	 * Creates a new <code>ConfigurationMemento</code>.
	 * 
	 * @param logicalName String the logical name of the memento.
	 */
	public ConfigurationMemento(String logicalName)
	{
		// Builds a memento with no children. applyTo uses the base child's lookup result directly,
		// so a BaseProcessMemento must be inserted before applyTo is called.
		super(logicalName);
	}
	
/*********************************************************************************************************************/
/* Purpose:  Apply the activity states of the memento to the given configuration                                     */
/* Argument: configuration - the configuration to set                                                                */
/**
*   <Br><b>Purpose:</b>  Apply the activity states of the memento to the given configuration, precondition is 
*                        that the given configuration has a base process and corresponding plugin processes
*                        (these can be selected and activated later).
* 
**/
/*********************************************************************************************************************/
	public void applyTo(Configuration configuration)
	{
		// Get rid of decisions in the layout that don't apply to the memento
		configuration.destroyConfiguration();
		
		// Replay the base process decisions
		Class baseClass = baseProcessMementoClass;
		// Resolve the nested class by name once and keep it in the static cache. A missing class
		// is rethrown as NoClassDefFoundError, an Error that callers are not forced to catch.
		if (baseClass == null)
		{
			try
			{
				// The '$' form is the binary name of a nested class, which is what Class.forName
				// expects.
				baseClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$BaseProcessMemento");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			baseProcessMementoClass = baseClass;
		}
		BaseProcessMemento baseProcessMemento = 
										(BaseProcessMemento) getChildOfClass(baseClass);
		// The base process is replayed after destroyConfiguration and before any plugin.
		baseProcessMemento.applyTo(configuration.getBaseModel());
		
		// Replay the plugin decisions
		Class pluginClass = pluginProcessMementoClass;
		if (pluginClass == null)
		{
			try
			{
				pluginClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$PluginProcessMemento");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			pluginProcessMementoClass = pluginClass;
		}
		// Only children of the plugin memento class are selected. BaseProcessMemento is a sibling
		// class, not a subclass, so the base memento is not part of this list.
		SelectedChildList pluginsList = new SelectedChildList(pluginClass);
		Iterator pluginNodes = pluginsList.listIterator();
		
		while (pluginNodes.hasNext())
		{
			PluginProcessMemento pluginMemento = (PluginProcessMemento) pluginNodes.next();
			
			// Only set the plugin if the configuration has it
			if (configuration.hasPlugin(pluginMemento.getName()))
			{
				// Plugins are matched by name. A memento for a plugin the configuration lacks is
				// skipped with no error, and a plugin with no memento keeps the state
				// destroyConfiguration left it in.
				LayoutProcessModel pluginModel = configuration.getPluginModel(pluginMemento.getName());
							
				pluginMemento.applyTo(pluginModel);
			}
		}				
	}
	
/*********************************************************************************************************************/
/* finding specific memento types
/*********************************************************************************************************************/

	public BaseProcessMemento getBaseProcess()
	{
		// Same lazy class lookup as in applyTo. Returns the direct child of the base memento
		// class.
		Class baseClass = baseProcessMementoClass;
		if (baseClass == null)
		{
			try
			{
				baseClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$BaseProcessMemento");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			baseProcessMementoClass = baseClass;
		}
		BaseProcessMemento baseProcessMemento = 
										(BaseProcessMemento) getChildOfClass(baseClass);
		return baseProcessMemento;
	}
	
	/**
	 * A new selection is built on every call, so the iterator reflects the children present at
	 * call time.
	 */
	public Iterator pluginMementos()
	{
		Class pluginClass = pluginProcessMementoClass;
		if (pluginClass == null)
		{
			try
			{
				pluginClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$PluginProcessMemento");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			pluginProcessMementoClass = pluginClass;
		}
		SelectedChildList pluginsList = new SelectedChildList(pluginClass);
		Iterator pluginNodes = pluginsList.listIterator();
		return pluginNodes;
	}
	
	public Iterator pluginNames()
	{
		// Names are copied into a new Vector, so the returned iterator is a snapshot and keeps
		// duplicate names in child order.
		Vector names = new Vector();

		Class pluginClass = pluginProcessMementoClass;
		if (pluginClass == null)
		{
			try
			{
				pluginClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$PluginProcessMemento");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			pluginProcessMementoClass = pluginClass;
		}
		SelectedChildList pluginsList = new SelectedChildList(pluginClass);
		Iterator pluginNodes = pluginsList.listIterator();
		
		while (pluginNodes.hasNext())
		{
			PluginProcessMemento pluginMemento = (PluginProcessMemento) pluginNodes.next();
			String name = pluginMemento.getName();
			names.addElement(name);
		}

		return names.iterator();
	}
	
	/**
	 * Exact, case-sensitive comparison by linear scan over pluginNames().
	 */
	public boolean containsPlugin(String pluginName)
	{
		Iterator pluginHits = this.pluginNames();
		
		while (pluginHits.hasNext())
		{
			String thisName = (String) pluginHits.next();
			if (thisName.equals(pluginName))
			{
				return true;
			}
		}
		
		return false;
	}
	
/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>MementoNode</code> represents a type of node that supports remembering an element.
 *   <dt><b>Description</b><dd>The use of a memento node allows backwards navigation. From the memento you get
 *                             access to the element it remembers 'state information' about.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class MementoNode extends CompositeNode
	{
		static final long serialVersionUID = 8251622341046159176L;
		
		/**
		 * Transient, so a deserialized memento has no live node and isConnected() is false until
		 * connect is called again. elementGUID is kept so the element can still be looked up by
		 * ID.
		 */
		private transient LayoutNode connectedNode = null;
		private String elementGUID;
	
		public MementoNode(String logicalName)
		{
			super(logicalName);
		}
	
/*********************************************************************************************************************/
/* Connect the memento to the element it represents                                                                  */
/**
*   <Br><b>Purpose:</b>  Connect the memento node to the element it represents and remember
*                        that element's unique ID.
* 
**/
/*********************************************************************************************************************/
		public void connect(LayoutNode toNode)
		{
			// Replaces any earlier connection. The GUID is read from the node at connect time.
			connectedNode = toNode;
			elementGUID = toNode.getUniqueID();
		}
	
/*********************************************************************************************************************/
/* Test if the memento has been connected to a model                                                                 */
/**
*   <Br><b>Purpose:</b>  Test whether the memento has been connected to the models underlying element. 
* 
**/
/*********************************************************************************************************************/
		public boolean isConnected()
		{
			if (connectedNode != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	
/*********************************************************************************************************************/
/* get the node that was connected to the memento                                                                    */
/**
*   <Br><b>Purpose:</b>  get the node that was connected to the memento.
* 
**/
/*********************************************************************************************************************/
		public LayoutNode getConnectedNode()
		{
			return connectedNode;
		}

		/**
		 * Null until connect has been called at least once.
		 */
		public String getElementGUID()
		{
			return elementGUID;
		}
	}

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>ProcessMemento</code> represents a type of node that supports remembering a process.
 *   <dt><b>Description</b><dd>The use of a process memento node allows backwards navigation. From the process memento you get
 *                             access to the process it remembers 'state information' about.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class ProcessMemento extends MementoNode
	{
		static final long serialVersionUID = -256886573123150138L;

		static Class componentMementoClass;
		
/*********************************************************************************************************************/
/* Purpose:      Create a memento for a process                                                                      */
/* Argument:     layoutModel - the process to remember                                                               */
/**
*   <Br><b>Purpose:</b>  
*
*   <Br><b>Logic:</b>    create a mementonode for the process, then resurse down the tree
*                        creating mementos for the descendant components.
*
**/
/*********************************************************************************************************************/
		public ProcessMemento(LayoutProcessModel layoutModel)
		{
			super(layoutModel.getName());
			
			// One ComponentMemento per top-level component. Each one recurses into its nested
			// components, so the whole component tree is captured.
			Iterator components = layoutModel.components();
			
			while (components.hasNext())
			{
				ProcessComponent component = (ProcessComponent) components.next();
				insert(new ComponentMemento(component));
			}
			
			// Connected only after all child mementos are built.
			this.connect(layoutModel);
		}

/*********************************************************************************************************************/
/* Purpose:      Apply a memento of process state                                                                    */
/* Argument:     layoutModel - process to apply memento to                                                           */
/**
*   <Br><b>Purpose:</b>  
*
*   <Br><b>Logic:</b>    for each component in memento, find corresponding one in layoutmodel, apply that memento
*                        and apply ActivateComponentVisitor
*
**/
/*********************************************************************************************************************/
		public void applyTo(LayoutProcessModel layoutModel)
		{
			// Reconnect to the target model first, so this memento points at the model it is
			// applied to.
			this.connect(layoutModel);
			
			Class componentClass = componentMementoClass;
			if (componentClass == null)
			{
				try
				{
					componentClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$ComponentMemento");
				}
				catch (ClassNotFoundException classfinder)
				{
					throw new NoClassDefFoundError(classfinder.getMessage());
				}
				componentMementoClass = componentClass;
			}
            SelectedChildList componentList = new SelectedChildList(componentClass);
			Iterator componentNodes = componentList.listIterator();
			
			while (componentNodes.hasNext())
			{
				ComponentMemento componentMemento = (ComponentMemento) componentNodes.next();

				// If it was previously connected, use the GUID to find the layout component now
				ProcessComponent layoutComponent = null;
				String elementGUID = componentMemento.getElementGUID();
			
				// The GUID is null only for a memento that was never connected.
				if (elementGUID != null)
				{
					layoutComponent = layoutModel.getComponent(elementGUID);
				}
					
				// Fallback lookup by ID; its result is not used
				if (layoutComponent == null)
				{
					ElementID componentID = componentMemento.getID();
					layoutModel.getComponent(componentID);
				}
			
				// Let the layout component remember what was in the memento (and its children activation states)
				if (layoutComponent != null)
				{
					// The component's state is restored recursively first, then the visitor
					// adjusts the subtree. Components not found by GUID are skipped.
					componentMemento.applyTo(layoutComponent);
					// adjust the layout component's (and its children) activation state to the memento's	
					ActivateComponentVisitor activatorVisitor =
											new ActivateComponentVisitor(componentMemento.isActive, false);
					layoutComponent.acceptVisitor(activatorVisitor);
				}			
			}
		}

		/**
		 * Returns only the top-level component mementos; nested ones hang below them.
		 */
		public Iterator componentMementos()
		{
			Class componentClass = componentMementoClass;
			if (componentClass == null)
			{
				try
				{
					componentClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$ComponentMemento");
				}
				catch (ClassNotFoundException classfinder)
				{
					throw new NoClassDefFoundError(classfinder.getMessage());
				}
				componentMementoClass = componentClass;
			}
			SelectedChildList componentList = new SelectedChildList(componentClass);
			Iterator componentNodes = componentList.listIterator();

			return componentNodes;
		}
	}

/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>ComponentMemento</code> represents a type of node that supports remembering a component.
 *   <dt><b>Description</b><dd>The use of a component memento node allows backwards navigation. From the component memento you get
 *                             access to the component it remembers 'state information' about.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class ComponentMemento extends MementoNode
	{
		static final long serialVersionUID = 3557324276541622220L;
		
		private boolean isActive;
		private ElementID componentID;
		static Class componentMementoClass;
		
/*********************************************************************************************************************/
/* Purpose:      Create a memento for a component                                                                    */
/* Argument:     component - the component to remember                                                               */
/**
*   <Br><b>Purpose:</b>  
*
*   <Br><b>Logic:</b>    store activation state, create subnodes for child components
*
**/
/*********************************************************************************************************************/
		public ComponentMemento(ProcessComponent component)
		{
			super(component.getName());
			
			// The activation state is recorded once, at construction.
			isActive = component.isActive();
			component.nestedComponents();
			
			// Recursion depth equals the nesting depth of the component tree.
			Iterator nestedComponents = component.nestedComponents();
			
			while (nestedComponents.hasNext())
			{
				ProcessComponent nestedComponent = (ProcessComponent) nestedComponents.next();
				insert(new ComponentMemento(nestedComponent));
			}
			
			this.connect(component);
		}

		/**
		 * Reports the current state of the connected component, not the recorded one. Returns
		 * false while disconnected, for example after deserialization.
		 */
		public boolean isActive()
		{
			if (isConnected() == false)
			{
				return false;
			}
			else
			{
				ProcessComponent processComponent = (ProcessComponent) getConnectedNode();
				return processComponent.isActive();
			}
		}
        
        public ElementID getID()
        {
            return componentID;
        }
		
/*********************************************************************************************************************/
/* Purpose:      Apply a memento of component state by setting its activation state                                  */
/* Argument:     component - the component to set its state on                                                        */
/**
*   <Br><b>Purpose:</b>  
*
*   <Br><b>Logic:</b>    establish the connection with the component, set activation state, then recurse to children
*
**/
/*********************************************************************************************************************/
		public void applyTo(ProcessComponent component)
		{
			// Order: connect, restore own state, then recurse into children.
			this.connect(component);
			component.setActive(isActive);
			
			Iterator nestedComponentMementos = this.nestedComponentMementos();
			while (nestedComponentMementos.hasNext())
			{
				ComponentMemento childComponentMemento = (ComponentMemento) nestedComponentMementos.next();		

				// Locate the child component under the parent
				ProcessComponent childComponent = 
							ConfigurationMemento.getChildComponent(component, childComponentMemento.getName());
				if (childComponent != null)
				{
					childComponentMemento.applyTo(childComponent);
				}	
			}
		}
		
		/**
		 * Returns direct child mementos only.
		 */
		public Iterator nestedComponentMementos()
		{
			Class componentClass = componentMementoClass;
			if (componentClass == null)
			{
				try
				{
					componentClass = Class.forName("com.bravoria.rpw.configuration.ConfigurationMemento$ComponentMemento");
				}
				catch (ClassNotFoundException classfinder)
				{
					throw new NoClassDefFoundError(classfinder.getMessage());
				}
				componentMementoClass = componentClass;
			}
			SelectedChildList componentList = new SelectedChildList(componentClass);
			Iterator componentNodes = componentList.listIterator();

			return componentNodes;
		}
	}
	
/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>BaseProcessMemento</code> represents a type of node that supports remembering
 *       			   the base process model.
 *
 *   <dt><b>Description</b><dd>The use of a base memento node allows backwards navigation. From the base memento you get
 *                             access to the base process it remembers 'state information' about.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class BaseProcessMemento extends ProcessMemento
	{
		static final long serialVersionUID = 8243947155966686090L;
	
		/**
		 * Adds no behaviour. The separate class only lets lookups by class tell the base memento
		 * apart from plugin mementos.
		 */
		public BaseProcessMemento(LayoutProcessModel baseModel)
		{
			super(baseModel);
		}
	}

/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>PluginProcessMemento</code> represents a type of node that supports remembering
 *       			   a plugin process model.
 *
 *   <dt><b>Description</b><dd>The use of a plugin memento node allows backwards navigation. From the plugin memento you get
 *                             access to the plugin process it remembers 'state information' about.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class PluginProcessMemento extends ProcessMemento
	{
		static final long serialVersionUID = -6630438141510964757L;

		public PluginProcessMemento(LayoutProcessModel pluginModel)
		{
			super(pluginModel);
		}
	}

/*********************************************************************************************************************/
/* Purpose : convenience method to find the child component with the given name, below the given parent              */
/* Arguments : parentComp - the component to search below                                                            */
/*********************************************************************************************************************/
	private static ProcessComponent getChildComponent(ProcessComponent parentComp, String childName)
	{
		// Searches direct children only. Returns the first child with an equal name, or null if
		// none matches.
		Iterator childrenComps = parentComp.nestedComponents();
		while (childrenComps.hasNext())
		{
			ProcessComponent childComponent = (ProcessComponent) childrenComps.next();
			
			if (childComponent.getName().equals(childName))
			{
				return childComponent;
			}
		}	
		
		return null;
	}
}
