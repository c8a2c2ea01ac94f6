/*
 * Classifies one Rose item by its stereotype, which each query reads afresh through a new
 * ModelStereotype, so the only state held is the item itself. Class kinds match fixed stereotype
 * strings. Interface kinds need the "Interface" stereotype plus a single inheritance relation
 * whose supplier is one of the typed interface names. getClassifierType combines these predicates
 * into a numeric code, getOperationType does the same for operation stereotypes, and isInterfaceOf
 * pairs an interface with a class of the same kind.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseClass;
import tellatix.IRoseInheritRelation;
import tellatix.IRoseInheritRelationCollection;
import tellatix.IRoseItem;
import tellatix.RoseClass;

public class ModelElementType {

	// Interrogates an IRoseItem to determine whether it's:
	//
	// Role
	// Artifact
	// Discipline
	// Tool
	// Process
	//
	// and whether it's a Class (vs an Interface)
	//

	private IRoseItem theRoseItem;

	/**
	 * Codes run from 0 to 15: class kinds are 1 to 5, their interfaces 6 to 10 (each class code
	 * plus 5), and operation kinds 11 to 15. UNIDENTIFIED (0) is returned whenever nothing
	 * matches.
	 */
	public static final int UNIDENTIFIED = 0;
	public static final int ROLE = 1;
	public static final int ARTIFACT = 2;
	public static final int TOOL = 3;
	public static final int DISCIPLINE = 4;
	public static final int PROCESS = 5;

	public static final int ROLE_INTERFACE = 6;
	public static final int ARTIFACT_INTERFACE = 7;
	public static final int TOOL_INTERFACE = 8;
	public static final int DISCIPLINE_INTERFACE = 9;
	public static final int PROCESS_INTERFACE = 10;

	public static final int ACTIVITY = 11;
	public static final int STEP = 12;
	public static final int WORKFLOW_DETAIL = 13;
	public static final int TOOLMENTOR = 14;
	public static final int PHASE = 15;

	/**
	 * Stereotype that sends every kind predicate into the inheritance check instead of a direct
	 * stereotype match.
	 */
	public static String INTERFACE_NAME = "Interface";

	/**
	 * Supplier names expected on the one parent relation of a typed interface.
	 */
	public static String ROLE_INTERFACE_NAME = "RoleInterface";
	public static String ARTIFACT_INTERFACE_NAME = "ArtifactInterface";
	public static String DISCIPLINE_INTERFACE_NAME = "DisciplineInterface";
	public static String TOOL_INTERFACE_NAME = "ToolInterface";
	public static String PROCESS_INTERFACE_NAME = "ProcessInterface";

	public ModelElementType(IRoseItem roseItem) {

		theRoseItem = roseItem;

	}

	public ModelElementType(ModelElement modelElement) {

		// The item comes from myRoseItem, which yields null when the Rose lookup throws an
		// IOException.
		theRoseItem = modelElement.myRoseItem();

	}

	public boolean isRole() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		// A direct stereotype match answers at once. Only an "Interface" stereotype leads on to
		// the inheritance check.
		if (itemStereotype.equals("role")) {

			return true;

		} else if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			return isTypedInterface(theRoseItem, ROLE_INTERFACE_NAME);

		} else {

			return false;

		}

	}

	public boolean isArtifact() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		// Three stereotypes count as artifacts, and each of them is also in the class list of
		// isClass.
		if (itemStereotype.equals("model") ||
			itemStereotype.equals("model element") ||
			itemStereotype.equals("document")) {

			return true;

		} else if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			return isTypedInterface(theRoseItem, ARTIFACT_INTERFACE_NAME);

		} else {

			return false;

		}

	}

	public boolean isDiscipline() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (itemStereotype.equals("discipline")) {

			return true;

		} else if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			return isTypedInterface(theRoseItem, DISCIPLINE_INTERFACE_NAME);

		} else {

			return false;

		}

	}

	public boolean isTool() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (itemStereotype.equals("tool")) {

			return true;

		} else if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			return isTypedInterface(theRoseItem, TOOL_INTERFACE_NAME);

		} else {

			return false;

		}

	}

	public boolean isProcess() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (itemStereotype.equals("process")) {

			return true;

		} else if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			return isTypedInterface(theRoseItem, PROCESS_INTERFACE_NAME);

		} else {

			return false;

		}

	}

	public boolean isClass() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		// Looks only at the stereotype, so an interface is never a class here, even when it
		// inherits from a typed interface.
		if (itemStereotype.equals("role") ||
			itemStereotype.equals("model") ||
			itemStereotype.equals("model element") ||
			itemStereotype.equals("document") ||
			itemStereotype.equals("discipline") ||
			itemStereotype.equals("process") ||
			itemStereotype.equals("tool")) {

			return true;

		} else {

			return false;

		}

	}

	public boolean isInterface() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (itemStereotype.isSameStereotype(INTERFACE_NAME)) {

			// An "Interface" item whose single parent is not one of the five typed names is not
			// counted as an interface.
			if (isTypedInterface(theRoseItem, ROLE_INTERFACE_NAME) ||
				isTypedInterface(theRoseItem, ARTIFACT_INTERFACE_NAME) ||
				isTypedInterface(theRoseItem, DISCIPLINE_INTERFACE_NAME) ||
				isTypedInterface(theRoseItem, PROCESS_INTERFACE_NAME) ||
				isTypedInterface(theRoseItem, TOOL_INTERFACE_NAME)) {

				return true;

			} else {

				return false;

			}

		} else {

			return false;

		}

	}

	public boolean isOperation() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (itemStereotype.equals("activity") ||
			itemStereotype.equals("step") ||
			itemStereotype.equals("workflow detail") ||
			itemStereotype.equals("phase") ||
			itemStereotype.equals("tool mentor")) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Wraps the item's GetRoseItem result in a RoseClass and reads its inheritance relations. Any
	 * IOException from Rose makes the answer false.
	 */
	private boolean isTypedInterface(IRoseItem roseItem, String className) {

		try {

			IRoseClass roseClass =
				new RoseClass(roseItem.GetRoseItem());

			IRoseInheritRelationCollection inherit_RC =
				roseClass.GetInheritRelations();

			if (inherit_RC.getCount() == 1) {

				// The Rose collection starts at index 1, so this is the first and only relation.
				IRoseInheritRelation relation = inherit_RC.GetAt((short) 1);

				String modelClassName = relation.getSupplierName();

				if (modelClassName.equals(className)) {

					return true;

				} else {

					return false;

				}

			} else {

				// Only an interface with exactly one parent is typed.
				//

				return false;

			}

		} catch (java.io.IOException ioe) {

			return false;

		}

	}

	/**
	 * Picks the class or interface code set with isClass, then takes the first kind predicate that
	 * holds. For example, an "Interface" item whose only parent is ToolInterface fails isClass,
	 * fails isRole and isArtifact, passes isTool, and so yields TOOL_INTERFACE (8).
	 */
	public int getClassifierType() {

		if (isClass()) {

			if (isRole()) {

				return ROLE;

			} else if (isArtifact()) {

				return ARTIFACT;

			} else if (isTool()) {

				return TOOL;

			} else if (isDiscipline()) {

				return DISCIPLINE;

			} else if (isProcess()) {

				return PROCESS;

			} else {

				return UNIDENTIFIED;

			}

		} else {

			// Not a class: a kind predicate can still be true here through the interface check. An
			// operation stereotype such as "activity" matches none of them and gives UNIDENTIFIED.
			if (isRole()) {

				return ROLE_INTERFACE;

			} else if (isArtifact()) {

				return ARTIFACT_INTERFACE;

			} else if (isTool()) {

				return TOOL_INTERFACE;

			} else if (isDiscipline()) {

				return DISCIPLINE_INTERFACE;

			} else if (isProcess()) {

				return PROCESS_INTERFACE;

			} else {

				return UNIDENTIFIED;

			}

		}

	}

	/**
	 * The isOperation guard accepts the same five stereotypes tested below. For example, "workflow
	 * detail" yields WORKFLOW_DETAIL (13).
	 */
	public int getOperationType() {

		ModelStereotype itemStereotype =
			new ModelStereotype(theRoseItem);

		if (isOperation()) {

			if (itemStereotype.equals("activity")) {

				return ACTIVITY;

			} else if (itemStereotype.equals("step")) {

				return STEP;

			} else if (itemStereotype.equals("workflow detail")) {

				return WORKFLOW_DETAIL;

			} else if (itemStereotype.equals("phase")) {

				return PHASE;

			} else if (itemStereotype.equals("tool mentor")) {

				return TOOLMENTOR;

			} else {

				return UNIDENTIFIED;

			}

		} else {

			return UNIDENTIFIED;

		}

	}

	public boolean isInterfaceOf(ModelElementType otherType) {

		// Returns true if this item is an interface of the same
		// *type* as the item it's compared to.
		//

		if (this.isInterface() && otherType.isClass()) {

			// For example, an "Interface" item whose parent is ArtifactInterface, compared against
			// a class with stereotype "document", passes isArtifact on both sides, so the result
			// is true.
			if ((this.isTool() && otherType.isTool()) ||
				(this.isRole() && otherType.isRole()) ||
				(this.isArtifact() && otherType.isArtifact()) ||
				(this.isProcess() && otherType.isProcess()) ||
				(this.isDiscipline() && otherType.isDiscipline())) {

				return true;

			} else {

				return false;

			}

		} else {

			return false;

		}

	}

}
