package com.bravoria.rpw.processmodel;

import java.io.IOException;

import tellatix.IRoseClass;
import tellatix.IRoseInheritRelation;
import tellatix.IRoseInheritRelationCollection;
import tellatix.IRoseItem;
import tellatix.RoseClass;

/**
 * Identifies and manages the various kinds of model elements
 */
public class ModelElementType {

	/*hold specific information about the Rose item*/
	private IRoseItem theRoseItem;
	
	/**
	 * Codes must stay distinct. The value 12 is not assigned.
	 */
	public static final int UNIDENTIFIED = 0;
	public static final int ROLE = 1;
	public static final int ARTIFACT = 2;
	public static final int TOOL = 3;
	public static final int DISCIPLINE = 4;
	public static final int LIFECYCLE = 5;
	public static final int ROLE_INTERFACE = 6;
	public static final int ARTIFACT_INTERFACE = 7;
	public static final int TOOL_INTERFACE = 8;
	public static final int DISCIPLINE_INTERFACE = 9;
	public static final int PROCESS_ROLE = 10;
	public static final int ACTIVITY = 11;
	public static final int WORKFLOW_DETAIL = 13;
	public static final int TOOLMENTOR = 14;
	public static final int PHASE = 15;
	
	/**
	 * Fixed at construction and never changed afterwards.
	 */
	private int myType;
	
	/**
	 * @param roseItem
	 */
	public ModelElementType(IRoseItem roseItem) {
		// establishTypeInfo reads the field, not its argument, so the field must be assigned
		// first.
		theRoseItem = roseItem;
		myType = this.establishTypeInfo(theRoseItem);
	}
	
	/**
	 * Constructor based on modelElemet.
	 * @param modelElement ModelElement
	 */
	public ModelElementType(ModelElement modelElement) {
		// myRoseItem can return null when the Rose lookup fails.
		theRoseItem = modelElement.myRoseItem();
		myType = this.establishTypeInfo(theRoseItem);
	}

	private int establishTypeInfo(IRoseItem roseItem){
		ModelStereotype itemStereotype = new ModelStereotype(theRoseItem); 
		// Ten artifact stereotypes share the ARTIFACT code. The first matching branch wins, and
		// any other stereotype yields UNIDENTIFIED.
		if (
			itemStereotype.equals("rupArtifactModel") ||
			itemStereotype.equals("rupArtifactModelElement") ||
			itemStereotype.equals("rupArtifactDatastore") ||
			itemStereotype.equals("rupArtifactExe") ||
			itemStereotype.equals("rupArtifactInfrastructure") ||
			itemStereotype.equals("rupArtifactAssessment") ||
			itemStereotype.equals("rupArtifactSpecification") ||
			itemStereotype.equals("rupArtifactPlan") ||
			itemStereotype.equals("rupArtifactSupportMaterial") ||
			itemStereotype.equals("rupArtifactDocument")
		){
			return ModelElementType.ARTIFACT;
							
		}
		else if (itemStereotype.equals("rupRole")){
			return ModelElementType.ROLE;
		}
		else if (itemStereotype.equals("rupProcessRole")){
			return ModelElementType.PROCESS_ROLE;
		}
		else if (itemStereotype.equals("rupDiscipline")){
			return ModelElementType.DISCIPLINE;
		}
		else if (itemStereotype.equals("rupTool")){
			return ModelElementType.TOOL;
		}
		else if (itemStereotype.equals("rupLifecycle")){
			return ModelElementType.LIFECYCLE;
		}
		else if (itemStereotype.equals("rupActivity")){
			return ModelElementType.ACTIVITY;
		}
		else if (itemStereotype.equals("rupWorkflowDetail")){
			return ModelElementType.WORKFLOW_DETAIL;
		}
		else if (itemStereotype.equals("rupPhase")){
			return ModelElementType.PHASE;
		}
		else if (itemStereotype.equals("rupToolMentor")){
			return ModelElementType.TOOLMENTOR;
		}
		else {
			return ModelElementType.UNIDENTIFIED;
		}
	}
	
	/**
	 * Returns true if this item is a Role.
	 * @return boolean
	 */
	public boolean isRole() {
		if (myType == ROLE){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is a Process Role.
	 * @return boolean
	 */
	public boolean isProcessRole() {
		if (myType == PROCESS_ROLE){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is an Artifact.
	 * @return boolean
	 */
	public boolean isArtifact() {
		if (myType == ARTIFACT){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is a Discicpline.
	 *@return boolean
	 */
	public boolean isDiscipline() {
		if (myType == DISCIPLINE){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is a Tool.
	 * @return boolean
	 */
	public boolean isTool() {
		if (myType == TOOL){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is a Process.
	 * @return boolean
	 */
	public boolean isProcess() {
		return this.isLifecycle();
	}

	/**
	 * Returns true if this item is a Lifecycle.
	 * @return boolean
	 */
	public boolean isLifecycle() {
		if (myType == LIFECYCLE){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is a Class.
	 * @return boolean
	 */
	public boolean isClass() {
		// Operation types (activity, workflow detail, phase, tool mentor) are never classes.
		if (this.isRole() || this.isArtifact() || this.isDiscipline() || this.isTool()
			|| this.isLifecycle() || this.isProcessRole()){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns true if this item is an interface.
	 * @return boolean
	 */
	public boolean isInterface() {
		ModelStereotype itemStereotype = new ModelStereotype(theRoseItem);
		return false;
	}

	/**
	 * Returns true if this item is an operation.
	 * @return boolean
	 */
	public boolean isOperation() {
		if (myType == ACTIVITY || myType == WORKFLOW_DETAIL || myType == PHASE || myType == TOOLMENTOR){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Returns true if itme is one of the stereotyped interface
	 */
	private boolean isTypedInterface(IRoseItem roseItem, String className){
		try {
			IRoseClass roseClass = new RoseClass(roseItem.GetRoseItem());
			IRoseInheritRelationCollection inherit_RC = roseClass.GetInheritRelations();
			if (inherit_RC.getCount() == 1){
				IRoseInheritRelation relation =	inherit_RC.GetAt((short)1);
				String modelClassName = relation.getSupplierName();
				if (modelClassName.equals(className)){
					return true;
				}
				else{
					return false;
				}
		}
		else{
			return false; //not supplier based on class
		}
			
		}catch (IOException ioe){
				return false;
			}
		
	}

	/**
	 * Returns the appropriate classifier type.
	 * @return int
	 */
	public int getClassifierType() {
		// Operations and unidentified items yield UNIDENTIFIED.
		if (this.isClass()){
			if (this.isRole()){
				return ModelElementType.ROLE;
			}
			else if (this.isArtifact()){
				return ModelElementType.ARTIFACT;
			}
			else if (this.isTool()){
				return ModelElementType.TOOL;
			}
			else if (this.isDiscipline()){
				return ModelElementType.DISCIPLINE;
			}
			else if (this.isLifecycle()){
				return ModelElementType.LIFECYCLE;
			}
			else if (this.isProcessRole()){
				return ModelElementType.PROCESS_ROLE;
			}
			else{
				return ModelElementType.UNIDENTIFIED;
			}
		}
		else {
				if (this.isRole()){
					return ModelElementType.ROLE_INTERFACE;
				}
				else if (this.isArtifact()){
					return ModelElementType.ARTIFACT_INTERFACE;
				}
				else if (this.isTool()){
					return ModelElementType.TOOL_INTERFACE;
				}
				else if (this.isDiscipline()){
					return ModelElementType.DISCIPLINE_INTERFACE;
				}
				else {
					return ModelElementType.UNIDENTIFIED;
				}
			}
	}

	/**
	 * Returns the appropriate operation type.
	 * @return int
	 */
	public int getOperationType() {
		// Only ACTIVITY, WORKFLOW_DETAIL, PHASE or TOOLMENTOR are ever returned. Everything else
		// becomes UNIDENTIFIED.
		if (this.isOperation()){
			return myType;
		}
		else{
			return ModelElementType.UNIDENTIFIED;
		}
	}

	/**
	 * Returns true if this interface is the interface of the other type.
	 * 
	 * @param otherType	otherType element to which we test interface
	 * @return boolean
	 */
	public boolean isInterfaceOf(ModelElementType otherType) {
		if (this.isInterface()){
			if (otherType.isClass()){
				if ((this.isTool()) && (otherType.isTool())){
					return true;
				}
				else if ((this.isRole()) && (otherType.isRole())){
					return true;
				}
				else if ((this.isArtifact()) && (otherType.isArtifact())){
					return true;
				}
				else if ((this.isProcess()) && (otherType.isProcess())){
					return true;
				}
				else if ((this.isDiscipline()) && (otherType.isDiscipline())){
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * @param otherElementType	otherType element with which we check type
	 * @return boolean
	 */
	public boolean isSameType(ModelElementType otherElementType) {
		// Compares codes only, so any two UNIDENTIFIED items count as the same type.
		if (otherElementType.myType == myType){
		return true;
		}
		else{
		return false;
		}
	}

	/**
	 * @param type		Type with which we check type
	 * @return boolean
	 */
	public boolean isSameType(int type) {
			if (type == myType){
			return true;
			}
			else{
			return false;
			}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isActivity() {
			if (myType == ACTIVITY){
			return true;
			}
			else{
			return false;
			}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isWorkflowDetail() {
			if (myType == WORKFLOW_DETAIL){
			return true;
			}
			else{
			return false;
			}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isPhase() {
			if (myType == PHASE){
			return true;
			}
			else{
			return false;
			}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isToolmentor() {
			if (myType == TOOLMENTOR){
			return true;
			}
			else{
			return false;
			}
	}

}
