/*
 * Builds a tool node from a model tool, adding one toolmentor child for each element of the
 * model's toolmentor enumeration. getToolmentors returns those children by class through a layout
 * child list, and DefaultElementVisitor visitors get visitTool before the superclass dispatch.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.ModelTool;
import com.bravoria.rpw.processmodel.ModelToolmentor;

import java.util.Iterator;

public class ProcessTool extends ProcessClass {

	static final long serialVersionUID = 5997109628466618930L;

	public ProcessTool(ModelTool theModelTool) {
		super(theModelTool);

		IModelEnum toolmentors = theModelTool.toolmentors();
		while (toolmentors.hasMoreElements()) {
			// Each enumerated element is cast to ModelToolmentor; any other type throws
			// ClassCastException.
			ProcessToolmentor theToolmentor = new ProcessToolmentor((ModelToolmentor)toolmentors.nextElement());
			insert(theToolmentor);
		}
		
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			v.visitTool(this);
		}

		super.acceptVisitor(theVisitor);
	}

	static Class toolmentorClass;
	public Iterator getToolmentors() {
		if (toolmentorClass == null) {
			// Resolved once and cached statically; the string must keep matching the
			// ProcessToolmentor class name.
			try {toolmentorClass = Class.forName("com.bravoria.rpw.elements.ProcessToolmentor");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}

		LayoutNode.SelectedLayoutChildList children = new LayoutNode.SelectedLayoutChildList(toolmentorClass);
		return children.listIterator();
	}

	public void assess() {
	}

}
