package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import tellatix.IRoseAssociationCollection;
import tellatix.IRoseClass;
import tellatix.IRoseItem;
import tellatix.IRoseRole;

/**
 * An artifact backed by a class. The artifacts it aggregates are the
 * artifacts at the other end of the associations it owns.
 */
public class ModelArtifact extends ModelArtifactInterface {

	/**
	 * Transient, so the factory is not part of the serialized state.
	 */
	private transient ArtifactFactory artifactFactory = new ArtifactFactory();

	public ModelArtifact(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	/**
	 * True if this artifact aggregates other artifacts.
	 */
	public boolean hasAggregates() {
		// Builds the whole enumeration and resolves every association just to test whether one
		// exists.
		return aggregateArtifacts().hasMoreElements();
	}

	/**
	 * Answers the artifacts aggregated by this artifact.
	 */
	public IModelEnum aggregateArtifacts() {
		return new AggregateEnum();
	}

	protected class AggregateEnum extends ElementVectorEnum {

		public AggregateEnum() {
			try {
				IRoseClass myClass = getRoseObject();
				// A null class from getRoseObject is turned into an IOException so it gets the
				// same remark as a failed read.
				if (myClass == null) {
					throw new IOException();
				}
				IRoseAssociationCollection associations = myClass.GetOutboundAssociations();
				for (short ix = 1; ix <= associations.getCount(); ix++) {
					IRoseRole otherRole = associations.GetAt(ix).GetOtherRole(myClass);
					// Only the supplier at the other end is considered, and only when it is an
					// artifact. Associations with no other role are skipped.
					if (otherRole != null && new ModelElementType(otherRole.GetSupplier()).isArtifact()) {
						elements.addElement(artifactFactory.createObject(otherRole.GetSupplier()));
					}
				}
			} catch (IOException ioe) {
				assessment.addRemark(new AssessmentRemark(ModelArtifact.this, Translations.getString("PROCESSMODEL_78")));
			} catch (IllegalModelException im_e) {
				// An exception stops the loop, but the artifacts gathered before it are kept.
				assessment.addRemark(new AssessmentRemark(ModelArtifact.this, im_e.convertCause() + " " + im_e.getExplanation()));
			}
		}
	}
}
