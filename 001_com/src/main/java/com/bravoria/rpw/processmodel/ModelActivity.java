/*
 * Models an activity held as a Rose operation and resolves what it refers to. Tool mentors come
 * from its semantics text, one token per CR_LF-separated entry, each looked up among the
 * operations of the one class named for the tool. Workflow details are found by scanning
 * operations that carry the workflow-detail stereotype for those whose activity diagram holds this
 * activity. checkSyntax drains the parameter and tool-mentor enumerations so each records its
 * remarks, then merges their assessments into the caller's.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseOperation;

/**
 * An activity: an operation of a role. Its tool mentors are listed, as
 * "tool:tool mentor" lines, in its semantics; the workflow details that use
 * it are those whose activity diagram holds it.
 */
public class ModelActivity extends ModelOperation {

	public ModelActivity(IRoseItem roseItem) {
		super(roseItem);
	}

	public ModelActivity(IRoseOperation roseOperation) {
		super(roseOperation);
	}

	/**
	 * Answers the tool mentors this activity lists.
	 */
	public IModelEnum toolmentors() {
		return new ToolmentorEnum();
	}

	/**
	 * Answers the workflow details of the process model that use this activity.
	 */
	public IModelEnum workflowDetails() {
		// The anonymous subclass supplies the match test and the wrapper: a candidate counts when
		// its diagram holds this activity.
		return new InboundOperationAssociationsEnum(this, new ModelStereotype(ModelStereotype.WORKFLOW_DETAIL_STEREOTYPE)) {
			protected boolean isInbound(ModelOperation intoOperation, ModelOperation theOperation) {
				return ((ModelWorkflowDetail) theOperation).usesActivity((ModelActivity) intoOperation);
			}

			protected ModelOperation createSpecificOperationType(IRoseItem theItem) {
				return new ModelWorkflowDetail(theItem);
			}
		};
	}

	/**
	 * Splits the semantics once at construction but resolves lazily, so lookup errors only show as
	 * the enumeration is walked.
	 */
	protected class ToolmentorEnum implements IModelEnum {
		private StringTokenizer myStrings;
		protected Assessment assessment = new Assessment();
		protected boolean elementHasError = false;
		private String toolmentorString = "null";

		public ToolmentorEnum() {
			// Starts empty so a failed read gives an enumeration with no elements plus a remark.
			String semantics = "";
			try {
				semantics = getRoseObject().getSemantics();
			} catch (IOException ioe) {
				assessment.addRemark(new AssessmentRemark(ModelActivity.this, Translations.getString("PROCESSMODEL_79")));
			}
			myStrings = new StringTokenizer((semantics == null) ? "" : semantics, CR_LF);
		}

		public boolean thisElementHasError() {
			return elementHasError;
		}

		public String thisElementAsString() {
			return toolmentorString;
		}

		public Assessment getAssessment() {
			return assessment;
		}

		public boolean hasMoreElements() {
			return myStrings.hasMoreElements();
		}

		public Object nextElement() throws NoSuchElementException {
			// Reset per element so the flag describes only the entry just returned.
			elementHasError = false;
			toolmentorString = myStrings.nextToken();
			try {
				return getToolmentor(toolmentorString);
			} catch (IllegalModelException im_e) {
				elementHasError = true;
				assessment.addRemark(new AssessmentRemark(getName(), im_e.convertCause() + " " + im_e.getExplanation(), toolmentorString));
				// A failed lookup yields null with the flag set, so callers must check
				// thisElementHasError before using the result.
				return null;
			}
		}

		/**
		 * Finds the tool mentor named by a "tool:tool mentor" line.
		 */
		private ModelToolmentor getToolmentor(String fullName) throws IllegalModelException {
			StringTokenizer tokens = new StringTokenizer(fullName, DELIMITER);
			// An entry must split on DELIMITER into exactly a tool name and a tool mentor name;
			// one or three tokens raise ILLEGAL_SPECIFICATION.
			if (tokens.countTokens() != 2) {
				throw new IllegalModelException(myRoseItem(), IllegalModelException.ILLEGAL_SPECIFICATION, Translations.getString("PROCESSMODEL_80") + fullName);
			}
			String toolName = tokens.nextToken();
			String toolmentorName = tokens.nextToken();
			try {
				IRoseClassCollection classesWithName = myRoseItem().getModel().FindClasses(toolName);
				// Zero or several classes with the tool's name are both reported as not found.
				if (classesWithName.getCount() != 1) {
					throw new IllegalModelException(myRoseItem(), IllegalModelException.ELEMENT_NOT_FOUND, fullName);
				}
				// Collection indices start at 1 here, so this takes the single match.
				Enumeration toolmentors = new ModelToolInterface(classesWithName.GetAt((short) 1)).toolmentors();
				while (toolmentors.hasMoreElements()) {
					ModelToolmentor toolmentor = (ModelToolmentor) toolmentors.nextElement();
					if (toolmentorName.equals(toolmentor.getName())) {
						return toolmentor;
					}
				}
				// The tool exists but none of its tool mentors has this name.
				throw new IllegalModelException(myRoseItem(), IllegalModelException.ELEMENT_NOT_FOUND, fullName);
			} catch (IOException ioe) {
				throw new IllegalModelException(myRoseItem(), IllegalModelException.ELEMENT_NOT_FOUND, Translations.getString("PROCESSMODEL_81") + fullName);
			}
		}
	}

	/**
	 * Checks that the input and output artifacts and the tool mentors of
	 * this activity can be resolved.
	 */
	public void checkSyntax(Assessment assessment) {
		// The cast below requires each of these to be an IModelEnum.
		Enumeration[] references = { inParameters(), outParameters(), new ToolmentorEnum() };
		for (int i = 0; i < references.length; i++) {
			IModelEnum referenced = (IModelEnum) references[i];
			while (referenced.hasMoreElements()) {
				// Elements are discarded; walking is what makes each enumeration record its
				// remarks.
				referenced.nextElement();
			}
			assessment.add(referenced.getAssessment());
		}
	}
}
