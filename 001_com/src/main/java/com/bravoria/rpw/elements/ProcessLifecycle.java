/*
 * Builds a lifecycle node from a model lifecycle, adding one phase child for each phase enumerated
 * without error. Phases and performing-discipline associations are read back by child class, each
 * class object being resolved by name once and kept in a static field. Visitors of the
 * DefaultElementVisitor kind get visitLifecycle before the superclass dispatch, and syncing with a
 * model element removes every PerformingDiscipline child.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.ModelClassifier;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelLifecycle;
import com.bravoria.rpw.processmodel.ModelPhase;

import java.util.Iterator;

public class ProcessLifecycle extends ProcessClass {

	static final long serialVersionUID = 4766955480526562833L;

	public static class PerformingDiscipline extends ProcessClassifierAssociation {
		private final ProcessLifecycle owningLifecycle;

		public PerformingDiscipline(ProcessLifecycle lifecycle, ModelClassifier associatedClassifier) {
			super(associatedClassifier);
			owningLifecycle = lifecycle;
		}
	}

	public ProcessLifecycle(ModelLifecycle modelLifecycle) {
		super(modelLifecycle);

		IModelEnum phases = modelLifecycle.phases();
		while (phases.hasMoreElements()) {
			ModelPhase modelPhase = (ModelPhase)phases.nextElement();
			// Phases flagged as erroneous are skipped; the rest are inserted in enumeration order.
			if (!phases.thisElementHasError()) {
				ProcessPhase thePhase = new ProcessPhase(modelPhase);
				insert(thePhase);
			}	
		}
		
	}

	public void acceptVisitor(CompositeVisitor theVisitor) {

		if (theVisitor instanceof DefaultElementVisitor) {
			DefaultElementVisitor v = (DefaultElementVisitor) theVisitor;
			v.visitLifecycle(this);
		}

		super.acceptVisitor(theVisitor);
	}

	static Class performingDisciplineClass;
	public Iterator getPerformingDisciplines() {
		if (performingDisciplineClass == null) {
			try {performingDisciplineClass = Class.forName("com.bravoria.rpw.elements.ProcessLifecycle$PerformingDiscipline");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Uses a plain composite child list, whereas phases() goes through the layout child list.
		CompositeNode.SelectedChildList children = new CompositeNode.SelectedChildList(performingDisciplineClass);
		return children.listIterator();
	}

	static Class phaseClass;
	public Iterator phases() {
		if (phaseClass == null) {
			try {phaseClass = Class.forName("com.bravoria.rpw.elements.ProcessPhase");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}

		LayoutNode.SelectedLayoutChildList children = new LayoutNode.SelectedLayoutChildList(phaseClass);
		return children.listIterator();
	}

	public void assess() {
	}


	public void synchronizeWithModelElement(ModelElement withElement) {
		super.synchronizeWithModelElement(withElement);

		// Repeats the lazy lookup from getPerformingDisciplines because a sync can happen before
		// that method was ever called.
		if (performingDisciplineClass == null) {
			try {performingDisciplineClass = Class.forName("com.bravoria.rpw.elements.ProcessLifecycle$PerformingDiscipline");}
			catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		// Removes every performing-discipline association so the synced lifecycle starts without
		// stale links.
		this.deleteChildrenOfClass(performingDisciplineClass);
	}

}
