package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import tellatix.IRoseOperation;

/**
 * A tool mentor: an operation of a tool, describing how to use the tool in
 * the activities its "Activities" tagged value lists.
 */
public class ModelToolmentor extends ModelOperation {

	/**
	 * The tagged value read for the referenced activities is "activity".
	 */
	private static String ACTIVITY_TAG = "activity";


	public ModelToolmentor(IRoseOperation roseOperation) {
		super(roseOperation);
	}

	/**
	 * Answers the activities this tool mentor refers to.
	 */
	public IModelEnum referencedActivities() throws IllegalModelException {
		return new ActivitiesEnum(new SemanticField(ACTIVITY_TAG, true).elements());
	}

	/**
	 * Checks that the activities this tool mentor refers to can be resolved.
	 */
	public void checkSyntax(Assessment assessment) {
		// A failure to build the enumeration gives one remark; failures to resolve single
		// activities come through its assessment.
		try {
			IModelEnum activities = referencedActivities();
			// Drained so that each reference gets resolved and its remark recorded.
			while (activities.hasMoreElements()) {
				activities.nextElement();
			}
			assessment.add(activities.getAssessment());
		} catch (IllegalModelException im_e) {
			assessment.addRemark(new AssessmentRemark(this, im_e.convertCause() + " " + im_e.getExplanation()));
		}
	}

	/**
	 * Answers each operation of the wrapped enumeration as an activity.
	 */
	protected class ActivitiesEnum implements IModelEnum {
		private IModelEnum originalEnum;

		public ActivitiesEnum(IModelEnum modelEnum) {
			originalEnum = modelEnum;
		}

		public boolean hasMoreElements() {
			return originalEnum.hasMoreElements();
		}

		public String thisElementAsString() {
			return originalEnum.thisElementAsString();
		}

		public Assessment getAssessment() {
			return originalEnum.getAssessment();
		}

		public boolean thisElementHasError() {
			return originalEnum.thisElementHasError();
		}

		public Object nextElement() {
			// The wrapped enumeration must advance first, since its error flag describes the
			// element it returned last.
			ModelOperation operation = (ModelOperation) originalEnum.nextElement();
			if (originalEnum.thisElementHasError()) {
				return null;
			}
			// Wrapped again as an activity from the Rose item, whatever type the wrapped
			// enumeration produced.
			return new ModelActivity(operation.myRoseItem());
		}
	}
}
