package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import tellatix.IRoseClass;
import tellatix.IRoseItem;
import tellatix.IRoseOperation;
import tellatix.IRoseOperationCollection;
import tellatix.RoseClass;

/**
 * A classifier of the process model (role, artifact, tool, discipline,
 * lifecycle), backed by a Rose class. Its operations are the activities,
 * tool mentors, workflow details or phases it performs.
 */
public class ModelClassifier extends ModelElement {

	public ModelClassifier(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelClassifier(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	/**
	 * Answers the Rose class wrapped by this classifier, or null if
	 * Rational Rose throws an IO exception.
	 */
	public IRoseClass getRoseObject() {
		// The IOException is swallowed and null is returned, so every caller must test for null.
		IRoseClass theClass = null;
		try {
			theClass = new RoseClass(myRoseObject());
		} catch (IOException ioe) {
		}
		return theClass;
	}

	/**
	 * Answers an enumeration over all the operations of this classifier,
	 * each as specific as its stereotype allows.
	 */
	public IModelEnum operations() {
		// A null stereotype means no filter, so every operation is listed.
		return new OperationEnum(null);
	}

	/**
	 * Answers the process model enclosing the package of this classifier.
	 */
	public ModelProcessModel getEnclosingModel() throws IllegalModelException {
		try {
			IRoseClass theClass = getRoseObject();
			if (theClass == null) {
				// Null is turned into an IOException so both failures end in the same not-found
				// exception.
				throw new IOException();
			}
			return new ModelPackage(theClass.getParentCategory()).getEnclosingModel();
		} catch (IOException ioe) {
			throw new IllegalModelException(myRoseItem(), IllegalModelException.ELEMENT_NOT_FOUND, Translations.getString("PROCESSMODEL_75"));
		}
	}

	/**
	 * Enumerates the operations of this classifier that carry the given
	 * stereotype (all of them for a null stereotype).
	 */
	public class OperationEnum extends ElementVectorEnum {

		public OperationEnum(ModelStereotype withStereotype) {
			try {
				IRoseClass theClass = getRoseObject();
				if (theClass == null) {
					throw new IOException();
				}
				IRoseOperationCollection allOperations = theClass.getOperations();
				for (short ix = 1; ix <= allOperations.getCount(); ix++) {
					IRoseOperation theOperation = allOperations.GetAt(ix);
					// With a null filter every operation is kept, without reading its stereotype
					// for comparison.
					if (withStereotype == null || withStereotype.equals(theOperation.getStereotype())) {
						elements.addElement(getSpecificOperation(theOperation));
					}
				}
			} catch (IOException ioe) {
				// A failure partway through keeps the operations gathered so far and adds a single
				// remark.
				assessment.addRemark(new AssessmentRemark(ModelClassifier.this, Translations.getString("PROCESSMODEL_77")));
			}
		}
	}

	/**
	 * Answers the operation as the specific type its stereotype names.
	 */
	private ModelOperation getSpecificOperation(IRoseOperation roseOperation) {
		// The first matching type wins, in this order. An operation of none of these types becomes
		// a plain ModelOperation.
		ModelElementType operationType = new ModelElementType(roseOperation);
		if (operationType.isActivity()) {
			return new ModelActivity(roseOperation);
		} else if (operationType.isWorkflowDetail()) {
			return new ModelWorkflowDetail(roseOperation);
		} else if (operationType.isPhase()) {
			return new ModelPhase(roseOperation);
		} else if (operationType.isToolmentor()) {
			return new ModelToolmentor(roseOperation);
		}
		return new ModelOperation(roseOperation);
	}
}
