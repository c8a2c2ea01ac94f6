/*
 * Wraps an artifact item in its model class: artifact classes become ModelArtifact, other
 * artifacts ModelArtifactInterface, and any non-artifact item raises an IllegalModelException with
 * ILLEGAL_MODEL.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

class ArtifactFactory {
	public ModelArtifactInterface createObject(IRoseItem roseItem)
		throws IllegalModelException {
			ModelElementType modelType = new ModelElementType(roseItem);
			if (modelType.isArtifact()) {
				if (modelType.isClass()) {
					return new ModelArtifact(roseItem);
				} else {
					return new ModelArtifactInterface(roseItem);
				}
			} else {
				throw new IllegalModelException(
					roseItem,
					IllegalModelException.ILLEGAL_MODEL,
					"Expected Artifact class or ArtifactInterface");
			}
		}
}
