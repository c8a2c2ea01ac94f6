/*
 * Renders each node of the configuration tree as a white horizontal panel that holds a label and,
 * for component nodes, a leading checkbox. Icon file names are looked up when the fields
 * initialize, and the constructor turns each non-null name into an ImageIcon.
 * getTreeCellRendererComponent lets the default renderer prepare the label, then picks the icon,
 * font and text from the node view's type and its error, transparency and active state.
 * classHasConfigurationError loads a configuration error class by name on first use, caches it in
 * a static field, and asks a class node whether it has children of that type.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessLifecycle;
import com.bravoria.rpw.elements.ProcessPhase;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessTool;
import com.bravoria.rpw.elements.ProcessToolmentor;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.rpwapplication.IconManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The ConfigurationTreeRenderer is a TreeCellRenderer for CompositeTreeNode <br>objects.
 *
 * @see com.bravoria.rpw.compositetreeview.CompositeTreeView
 */

public class ConfigurationTreeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Field initializers run in declaration order before the constructor body, so the name fields
	 * below can already use this manager; any name it returns may be null, and the constructor
	 * checks each one.
	 */
	private IconManager theIconManager = IconManager.getInstance();
	private String componentIconFileName = theIconManager.getIconName("ComponentIcon");
	private String activityIconFileName = theIconManager.getIconName("ActivityIcon");
	private String roleIconFileName = theIconManager.getIconName("RoleIcon");
	private String artifactIconFileName = theIconManager.getIconName("ArtifactIcon");
	private String toolIconFileName = theIconManager.getIconName("ToolIcon");
	private String disciplineIconFileName = theIconManager.getIconName("DisciplineIcon");
	private String lifecycleIconFileName = theIconManager.getIconName("LifecycleIcon");	
	private String workflowDetailIconFileName = theIconManager.getIconName("WorkflowDetailIcon");
	private String pluginIconFileName = theIconManager.getIconName("LoadPlugIn");
	private String toolmentorIconFileName = theIconManager.getIconName("ToolMentorIcon");
	private String transparentComponentIconFileName = theIconManager.getIconName("TransparentComponentKey");
	private String componentConflictIconFileName = theIconManager.getIconName("ComponentConflict");
	private String errorIconFileName = theIconManager.getIconName("ErrorIcon");
	
	/**
	 * These stay null until the constructor loads them, and a null icon is simply skipped when
	 * rendering, so the label keeps whatever icon the default renderer gave it.
	 */
	private ImageIcon COMPONENT_ICON = null;
	private ImageIcon TRANSPARENT_COMPONENT_ICON = null;
	private ImageIcon PROCESS_ICON = null;
	private ImageIcon ACTIVITY_ICON = null;
	private ImageIcon ROLE_ICON = null;
	private ImageIcon ARTIFACT_ICON = null;
	private ImageIcon TOOL_ICON = null;
	private ImageIcon DISCIPLINE_ICON = null;
	private ImageIcon LIFECYCLE_ICON = null;	
	private ImageIcon WORKFLOWDETAIL_ICON = null;
	private ImageIcon PLUGIN_ICON = null;
	private ImageIcon TOOLMENTOR_ICON = null;
	private ImageIcon COMPONENT_CONFLICT_ICON = null;
	private ImageIcon ERROR_ICON = null;
				
 
    /**
     * Constructs a ConfigurationTreeRenderer that loads the specified<br>images for the Builder.
     *
     * @see javax.swing.ImageIcon
     * @see com.bravoria.rpw.compositetree.CompositeTreeNode
    */	
	public ConfigurationTreeRenderer()
	{

		// Load the images for which an icon file name is known.
		if (componentIconFileName != null)
			COMPONENT_ICON = new ImageIcon(componentIconFileName);
			
		if (activityIconFileName != null)	
			ACTIVITY_ICON = new ImageIcon(activityIconFileName);
			
		if (roleIconFileName != null)
			ROLE_ICON = new ImageIcon(roleIconFileName);
			
		if (artifactIconFileName != null)
			ARTIFACT_ICON = new ImageIcon(artifactIconFileName);
			
		if (toolIconFileName != null)
			TOOL_ICON = new ImageIcon(toolIconFileName);
			
		if (disciplineIconFileName != null)
			DISCIPLINE_ICON = new ImageIcon(disciplineIconFileName);	
			
		if (lifecycleIconFileName != null)
			LIFECYCLE_ICON = new ImageIcon(lifecycleIconFileName);
		
		// This icon is the one used for every process node that has no child errors.
		if (pluginIconFileName != null)
			PLUGIN_ICON = new ImageIcon(pluginIconFileName);
		
		if (workflowDetailIconFileName != null)
			WORKFLOWDETAIL_ICON = new ImageIcon(workflowDetailIconFileName);		

		if (toolmentorIconFileName != null)
			TOOLMENTOR_ICON = new ImageIcon(toolmentorIconFileName);					

		if (transparentComponentIconFileName != null)
			TRANSPARENT_COMPONENT_ICON = new ImageIcon(transparentComponentIconFileName);

		if (componentConflictIconFileName != null)
			COMPONENT_CONFLICT_ICON = new ImageIcon(componentConflictIconFileName);

		if (errorIconFileName != null)
			ERROR_ICON = new ImageIcon(errorIconFileName);

	}
	
  
    /**
     * Sets the value of the current tree cell to the value.
     *
     * @param tree the JTree instance to be rendered.
     * @param value the value of tree to be displayed.
     * @param sel is true when the node is selected, false otherwise.
     * @param expanded is true when the node is expanded, false otherwise.
     * @param leaf is true when the node is a leaf node, false otherwise.
     * @param row is an integer specifying the display row.
     * @param hasFocus is set to true when the specified node has the focus, false otherwise
     * @return Component the component used to render the value.
     * @see javax.swing.JTree
     * @see java.lang.Object
    */

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
								boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The default renderer is called first so that it sets selection colours and a default
		// icon; for DefaultTreeCellRenderer the returned component is this renderer itself, a
		// JLabel, whose icon, font and text are then overwritten below.
		Component defaultComponent = super.getTreeCellRendererComponent(tree, value, sel, 
								expanded, leaf, row, hasFocus);			
		
		// A fresh panel is built on each call because the checkbox and the label must sit side by
		// side along the X axis.
		JPanel theFullLabel = new JPanel();		
		theFullLabel.setLayout( new BoxLayout(theFullLabel, BoxLayout.X_AXIS));
		theFullLabel.setBackground(Color.white);
		
		// If the default component is not a JLabel, the empty white panel is returned.
		if (defaultComponent instanceof JLabel)
		{
			JLabel label = (JLabel)defaultComponent;
			// This plain 12-point font is the base; the component, operation and class branches
			// replace it according to isActive, while process and error nodes keep it.
			label.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$

			if (value instanceof ComponentNodeView)
			{
				ComponentNodeView componentNodeView = (ComponentNodeView)value;
				// The checkbox belongs to the node view, so it is the same box the panel's mouse
				// listener reads to decide between select and deselect; its ticked state is reset
				// from isSelected on every render.
				JCheckBox theCheckBox = componentNodeView.getCheckBox();
				theCheckBox.setBackground(Color.white);				
				theFullLabel.add(theCheckBox);
				
				ProcessComponent processComponent = (ProcessComponent)componentNodeView.getLayoutNode();

				// Child errors take priority over transparency, and transparency over the plain
				// component icon, but a browser icon set further down replaces whichever of these
				// was chosen.
				if (componentNodeView.hasChildErrors())
				{
					if (COMPONENT_CONFLICT_ICON != null)
						label.setIcon(COMPONENT_CONFLICT_ICON);							
				} //end if componentHasError
				else if (processComponent.isTransparent())
				{
					if (TRANSPARENT_COMPONENT_ICON != null)
						label.setIcon(TRANSPARENT_COMPONENT_ICON);	
				}
				else
				{
					if (COMPONENT_ICON != null)
						label.setIcon(COMPONENT_ICON);
				} //end else if processComponent.isTransparent()

				// The font set here is always overwritten by the isActive check that follows, so
				// selection only drives the checkbox; for example, a selected but inactive
				// component shows a ticked box with italic text.
				if (componentNodeView.isSelected())
				{
					label.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
					theCheckBox.setSelected(true);
				}
				else
				{
					label.setFont(new Font("SansSerif", Font.ITALIC, 12)); //$NON-NLS-1$
					theCheckBox.setSelected(false);
				} //end else if componentNodeView.isSelected() 
				if (componentNodeView.isActive())
					label.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
				else
					label.setFont(new Font("SansSerif", Font.ITALIC, 12)); //$NON-NLS-1$
				label.setText(componentNodeView.getTreeName());
				if (componentNodeView.hasOwnBrowserIcon())
				{
					ImageIcon browserIcon = componentNodeView.getBrowserIcon();
					if (browserIcon != null)
						label.setIcon(browserIcon);
				}	
				theFullLabel.add(label);
			}//end if value instanceof ComponentNodeView
			else if (value instanceof OperationNodeView)
			{
				OperationNodeView opNodeView = (OperationNodeView)value;
				ProcessOperation operation = (ProcessOperation)opNodeView.getLayoutNode();
				// Unlike component nodes, an operation with child errors keeps the error icon even
				// if it has its own browser icon.
				if (opNodeView.hasChildErrors())
				{
					if (ERROR_ICON != null)
						label.setIcon(ERROR_ICON);							
				} //end if operationHasError
				else if (opNodeView.hasOwnBrowserIcon())
				{
					ImageIcon browserIcon = opNodeView.getBrowserIcon();
					if (browserIcon != null)
						label.setIcon(browserIcon);
				}	
				else					
				{
					// Phases reuse the activity icon; operation types not listed here keep the
					// default renderer's icon.
					if (operation instanceof ProcessActivity)
					{
						if (ACTIVITY_ICON != null)
							label.setIcon(ACTIVITY_ICON);
					}
					else if (operation instanceof ProcessWorkflowDetail)
					{
						if (WORKFLOWDETAIL_ICON != null)
							label.setIcon(WORKFLOWDETAIL_ICON);
					}												
					else if(operation instanceof ProcessPhase)
					{
						if (ACTIVITY_ICON != null)
							label.setIcon(ACTIVITY_ICON);
					}
					else if (operation instanceof ProcessToolmentor)
					{
						if (TOOLMENTOR_ICON != null)
							label.setIcon(TOOLMENTOR_ICON);
					}
				} //end else if operationHasError							

				if (opNodeView.isActive())
					label.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
				else
					label.setFont(new Font("SansSerif", Font.ITALIC, 12)); //$NON-NLS-1$
				label.setText(opNodeView.getTreeName());
				theFullLabel.add(label);
			}//end else if value instanceof OperationNodeView
			else if (value instanceof ClassNodeView)
			{
				ClassNodeView classNodeView = (ClassNodeView)value;
				ProcessClass processClass = (ProcessClass)classNodeView.getLayoutNode();
				if (classNodeView.hasChildErrors() )
				{
					if (COMPONENT_CONFLICT_ICON != null)
						label.setIcon(COMPONENT_CONFLICT_ICON);
				} //end if classHasError					
				else if (classNodeView.hasOwnBrowserIcon())
				{
					ImageIcon browserIcon = classNodeView.getBrowserIcon();
					if (browserIcon != null)
						label.setIcon(browserIcon);
				}
				else 
				{
					// The configuration error check runs only when the class node reports no child
					// errors and has no browser icon of its own.
					if (classHasConfigurationError(processClass))
					{
						if (COMPONENT_CONFLICT_ICON != null)
							label.setIcon(COMPONENT_CONFLICT_ICON);
					}
					else				
					{						
						if (processClass instanceof ProcessRole)
						{
							if (ROLE_ICON != null)
								label.setIcon(ROLE_ICON);
						}
						else if (processClass instanceof ProcessArtifact)
						{
							if (ARTIFACT_ICON != null)
								label.setIcon(ARTIFACT_ICON);
						}		
						else if (processClass instanceof ProcessTool)
						{
							if (TOOL_ICON != null)
								label.setIcon(TOOL_ICON);
						}
						else if (processClass instanceof ProcessDiscipline)
						{
							if (DISCIPLINE_ICON != null)
								label.setIcon(DISCIPLINE_ICON);
						}					
						else if (processClass instanceof ProcessLifecycle)
						{
							if (LIFECYCLE_ICON != null)
								label.setIcon(LIFECYCLE_ICON);
						}
					}	
				} //end else if classHasError													

				if (classNodeView.isActive())
					label.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
				else
					label.setFont(new Font("SansSerif", Font.ITALIC, 12)); //$NON-NLS-1$
				// Class nodes show getName, while the other branches show getTreeName.
				label.setText(classNodeView.getName());
				theFullLabel.add(label);
			}//end else if value instanceof ClassNodeView
			else if (value instanceof ProcessNodeView)
			{
				// Process nodes get no font change, so they always render in the plain base font.
				ProcessNodeView processView = (ProcessNodeView)value;
				if (processView.hasChildErrors())
				{
					if (COMPONENT_CONFLICT_ICON != null)
						label.setIcon(COMPONENT_CONFLICT_ICON);									
				}
				else
				{
					if (PLUGIN_ICON != null)
						label.setIcon(PLUGIN_ICON);		
				} 						
				label.setText(processView.getTreeName());
				theFullLabel.add(label);
			} // end else if (value instanceof ProcessNodeView)
			else if (value instanceof ErrorNodeView)
			{
				// Error nodes always use the error icon when it loaded, whatever their state.
				ErrorNodeView errorView = (ErrorNodeView)value;
				if (ERROR_ICON != null)
					label.setIcon(ERROR_ICON);
				label.setText(errorView.getName());
				theFullLabel.add(label);
			}

		}
		// The panel, never the bare label, is returned, so the checkbox and label are painted
		// together.
		return theFullLabel;		
	}	
	
	/**
	 * Shared by all renderer instances and filled on the first call to classHasConfigurationError.
	 */
	private static Class configurationErrorClass;

	private boolean classHasConfigurationError( ProcessClass processClass ) {
		Class configurationErrorClass;
		// The static value is read into a local once; if it is still null, the class is loaded by
		// name and stored, so later calls skip the lookup.
		if ((configurationErrorClass = ConfigurationTreeRenderer.configurationErrorClass) == null) {
			try {
				configurationErrorClass = Class.forName( "com.bravoria.rpw.configuration.visitors.AssessConfigurationVisitor$ConfigurationError" );
			} catch( ClassNotFoundException e ) {
				// A missing class is turned into NoClassDefFoundError, which is an Error and so
				// passes out of the rendering call.
				throw new NoClassDefFoundError( e.getMessage() );
			}
			ConfigurationTreeRenderer.configurationErrorClass = configurationErrorClass;
		}

		// The inner list is bound to processClass and takes the error class as its filter; the
		// method returns true as soon as the list holds at least one element.
		CompositeNode.SelectedChildList errors =
			processClass.new SelectedChildList( configurationErrorClass );
		if (errors.size() > 0)
			return true;
		else
			return false;
	}
}
