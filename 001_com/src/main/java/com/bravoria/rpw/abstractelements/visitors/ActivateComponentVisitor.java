package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * A visitor class that activates or deactivates the classes and operations
 * of components, and optionally the components themselves.
 */
public class ActivateComponentVisitor extends DefaultClosureVisitor {
	
	private boolean isActivating;
	
	private boolean setComponentFlags;
	
	/**
	 * Instantiates a visitor to activate or deactivate the elements in a
	 * configuration, leaving the component flags untouched.
	 */
	public ActivateComponentVisitor(boolean activate) {
		isActivating = activate;
		setComponentFlags = false;
	}
	
	/**
	 * Instantiates a visitor to activate or deactivate the elements in a
	 * configuration, optionally setting the component flags too.
	 */
	public ActivateComponentVisitor(boolean activate,
			boolean setComponentsToo) {
		isActivating = activate;
		setComponentFlags = setComponentsToo;
	}
	
	/**
	 * Sets the active flag of the component, if requested.
     *
     * @param theComponent the component to visit.
	 */
	public void visitComponent(CompositeNode theComponent) {
		// Component flags change only when requested. Otherwise the flags already on the
		// components decide the outcome in visitClass and visitOperation.
		if (setComponentFlags) {
			ProcessComponent processComponent = (ProcessComponent) theComponent;
			processComponent.setActive(isActivating);
		}
	}

	/**
	 * Activates the class by flagging it into or out of the closure context.
	 */
	public void visitClass(CompositeNode theClass) {
		
		ProcessClass processClass = (ProcessClass) theClass;
		// When activating, a class takes its component's flag, so classes of an inactive component
		// stay inactive. A class with no enclosing component becomes active.
		if (isActivating) {
			ProcessComponent parent = processClass.getEnclosingComponent();
			if (parent != null) {
				processClass.setActive(parent.isActive());
			} else {
				processClass.setActive(true);
			}
		} else {
			// Deactivation ignores the component flag.
			processClass.setActive(false);
		}
	}

	/**
	 * Activates the operations by flagging them into or out of context.
	 */
	public void visitOperation(CompositeNode theOperation) {
		ProcessOperation processOperation = (ProcessOperation) theOperation;

		if (isActivating) {
			// Operations look up the nearest enclosing component by type, not through their class,
			// so the class flag does not affect them.
			Class processComponentType = processComponentType();
			ProcessComponent parentComponent = (ProcessComponent)
			processOperation.getParentOfClass(processComponentType);
			if (parentComponent != null) {
				processOperation.setActive(parentComponent.isActive());	
			} else {
				processOperation.setActive(true);
			}
		} else {
			processOperation.setActive(false);
		}
	}

    // Lazily loaded class object of ProcessComponent, used for parent lookups.

    static Class processComponentType;

	private static Class processComponentType() {
		if (processComponentType == null) {
			try {
				processComponentType = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return processComponentType;
	}

}
