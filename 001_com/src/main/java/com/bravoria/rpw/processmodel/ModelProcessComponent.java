package com.bravoria.rpw.processmodel;

import java.util.Enumeration;
import java.util.Vector;

import tellatix.IRoseCategory;

/**
 * A process component: a package stereotyped rupProcessComponent. The
 * components it depends on are the process components it has visibility to.
 */
public class ModelProcessComponent extends ModelPackage {

	public ModelProcessComponent(IRoseCategory roseCategory) {
		super(roseCategory);
	}

	/**
	 * Answers the process components this component depends on.
	 */
	public IModelEnum getDependentComponents() {
		return new DependentComponentsEnum();
	}

	protected class DependentComponentsEnum extends DependentPackagesEnum {
		private Enumeration componentsEnum;

		public DependentComponentsEnum() {
			Vector components = new Vector();
			// Calls super explicitly to drain the inherited package enumeration, because
			// hasMoreElements and nextElement are overridden below to read the filtered list.
			while (super.hasMoreElements()) {
				ModelPackage visiblePackage = (ModelPackage) super.nextElement();
				// Visible packages with any other stereotype are dropped.
				if (new ModelStereotype(visiblePackage.getStereotype()).equals(ModelStereotype.PROCESS_COMPONENT_STEREOTYPE)) {
					components.addElement(new ModelProcessComponent(visiblePackage.getRoseObject()));
				}
			}
			componentsEnum = components.elements();
		}

		public boolean hasMoreElements() {
			return componentsEnum.hasMoreElements();
		}

		public Object nextElement() {
			return componentsEnum.nextElement();
		}
	}
}
