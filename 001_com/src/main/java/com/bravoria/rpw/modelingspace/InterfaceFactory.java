/*
 * Wraps an interface item in the model class for its kind, giving a worker, artifact, workflow or
 * tool interface for a role, artifact, discipline or tool. An item that is not an interface raises
 * ILLEGAL_MODEL, and an interface of none of these kinds raises UNSUPPORTED_INTERFACE.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

class InterfaceFactory {
	public ModelClassifier createObject(IRoseItem roseItem)
		throws IllegalModelException {
		ModelElementType elementType = new ModelElementType(roseItem);
		try {
			if (elementType.isInterface()) {
				try {

					// Kinds are tested in this order, so an item that reports several kinds gets
					// the first one that matches.
					if (elementType.isRole()) {
						return new ModelWorkerInterface(roseItem);
					} else {
						if (elementType.isArtifact()) {
							return new ModelArtifactInterface(roseItem);
						} else {
							if (elementType.isDiscipline()) {
								return new ModelWorkflowInterface(roseItem);
							} else {
								if (elementType.isTool()) {
									return new ModelToolInterface(roseItem);
								} else {
									throw new IllegalModelException(roseItem,
										IllegalModelException
											.UNSUPPORTED_INTERFACE,
										"Unsupported interface");
								}
							}
						}

					}
				} catch (IllegalModelException im_e) {
					throw im_e;
				}
			} else {
				throw new IllegalModelException(
					roseItem,
					IllegalModelException
						.ILLEGAL_MODEL,
					"Expected an Interface element");
			}

		} catch (IllegalModelException im_e) {
			throw im_e;
		}
	}
}
