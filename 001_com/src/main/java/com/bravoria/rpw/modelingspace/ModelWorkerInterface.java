package com.bravoria.rpw.modelingspace;

import java.util.Enumeration;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A role or role interface. The artifacts it is responsible for and those
 * it modifies lie at the other end of its "responsible" and "modifies"
 * associations; its activities are its operations.
 */
public class ModelWorkerInterface extends ModelClassifier {

	public ModelWorkerInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelWorkerInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	/**
	 * Only associations this role owns count; one drawn from the artifact towards the role is not
	 * found here.
	 */
	public Enumeration responsibleForArtifacts() {
		return new AssociatedClassifierEnum(ModelStereotype.RESPONSIBLE_FOR_STEREOTYPE);
	}

	/**
	 * Like responsibleForArtifacts, but for associations stereotyped as modifies.
	 */
	public Enumeration modifiedArtifacts() {
		return new AssociatedClassifierEnum(ModelStereotype.MODIFIES_STEREOTYPE);
	}
}
