/*
 * Keeps one insertion-ordered list that mixes model elements with assessment remarks, so an
 * operation's result carries both what it found and the errors it met. Elements are deduplicated
 * by unique id, while remarks are appended as they come. elements() and assessentRemarks() return
 * type-filtered snapshots. ModelEnum walks the same list, returning null for each remark and
 * flagging that position as an error; addCollection(IModelEnum) reads that protocol.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * This class maintains a list of model elements that may additionally contain 
 * assessment remarks that describe errors encountered 
 * during a particular operation.
 */
public class ModelElementSet {

	/**
	 * Holds ModelElement and AssessmentRemark objects interleaved; addObject can also put other
	 * types here.
	 */
	private ArrayList allObjects;

	public ModelElementSet(){
		allObjects = new ArrayList();
	}
	
	public boolean containsElement(ModelElement modelElement){
		for (Iterator modelElements = this.elements(); modelElements.hasNext();/*no increment*/){
			ModelElement thisModelElement = (ModelElement)modelElements.next();
			// Both sides are typed ModelElement, so this picks the equals(ModelElement) overload,
			// which compares unique ids rather than identity.
			if (modelElement.equals(thisModelElement)){
				return true;
			}
		}
		return false;
	}
	
	public void addCollection(Iterator iterator){
		while (iterator.hasNext()){
			Object nextObject = iterator.next();
			if (nextObject instanceof ModelElement){
				this.addElement((ModelElement)nextObject);
			}
			else if (nextObject instanceof AssessmentRemark){
				// Remarks skip the duplicate check; anything that is neither a remark nor an
				// element is dropped.
				allObjects.add(nextObject);
			}
		}
	}
	
	public void addCollection(IModelEnum modelEnum){
		while (modelEnum.hasMoreElements()){
			Object nextObject = modelEnum.nextElement();
			// An error position yields null from nextElement, so only real elements are taken
			// here; the remarks arrive afterwards in one batch from getAssessment.
			if ((!modelEnum.thisElementHasError())&&(nextObject instanceof ModelElement)){
				this.addElement((ModelElement)nextObject);
			}
		}
		this.addAssessment(modelEnum.getAssessment());
	}
	
	public void addSet(ModelElementSet otherElementSet){
		addCollection(otherElementSet.iterator());
	}

	public void addElement(ModelElement modelElement){
		if (!this.containsElement(modelElement)){
			allObjects.add(modelElement);
		}
	}
	
	public void addObject(Object object){
		// ArrayList.contains calls equals(Object), not the unique-id overload that addElement
		// relies on.
		if (!allObjects.contains(object)){
			allObjects.add(object);
		}
	}
	
	public void addAssessment(com.bravoria.rpw.utilities.Assessment assessment){
		// A remark already present is added again.
		for (Enumeration remarks = assessment.assessments(); remarks.hasMoreElements();/*no increment*/){
			this.addAssessmentRemark((AssessmentRemark)remarks.nextElement());
		}
	}
	
	public void addAssessmentRemark(AssessmentRemark assessmentRemark){
		allObjects.add(assessmentRemark);
	}
	
	private ArrayList getSelectedObjects(Class ofClass){
		ArrayList selectedObjects = new ArrayList();
		for (Iterator allObjectsIterator = allObjects.iterator();allObjectsIterator.hasNext();/*no increment*/){
			Object nextObject = allObjectsIterator.next();
			if (ofClass.isInstance(nextObject)){
				selectedObjects.add(nextObject);
			}
		}
		return selectedObjects;
	}
	
	
	/**
	 * Live iterator over the underlying list, remarks included.
	 */
	public Iterator iterator(){
		return allObjects.iterator();
	}
	
	static Class modelElementClass;
	public Iterator elements(){
		// The Class is resolved by name on first use and cached in a static field shared by every
		// set.
		Class elementClass = modelElementClass;
		if (elementClass == null){
			try {
				elementClass = Class.forName("com.bravoria.rpw.processmodel.ModelElement");
			} catch (ClassNotFoundException ex){
				throw new NoClassDefFoundError(ex.getMessage());
			}
			modelElementClass = elementClass;
		}
		
		// A new list is built on each call, so later additions do not show up in an iterator
		// already handed out.
		ArrayList modelElements = getSelectedObjects(elementClass);
		return modelElements.iterator();
	}
	
	static Class assessmentRemarkClass;
	public Iterator assessentRemarks(){
		Class remarkClass = assessmentRemarkClass;
		if (remarkClass == null){
			try {
				remarkClass = Class.forName("com.bravoria.rpw.utilities.AssessmentRemark");
			} catch (ClassNotFoundException ex){
				throw new NoClassDefFoundError(ex.getMessage());
			}
			assessmentRemarkClass = remarkClass;
		}
		
		ArrayList remarks = getSelectedObjects(remarkClass);
		return remarks.iterator();
	}
	
	public IModelEnum getIModelEnum(){
		return new ModelEnum();
	}
	
	private class ModelEnum implements IModelEnum {
		
		private Iterator allObjectsIterator;
		private Object currentElement = null;
		
		public ModelEnum(){
			allObjectsIterator = allObjects.iterator();
		}
		
		/**
		 * Collects remarks from the whole set, however far this enumeration has advanced.
		 */
		public Assessment getAssessment(){
			Assessment assessment = new Assessment();
			for (Iterator allObjects = iterator();allObjects.hasNext();/*no increment*/){
				Object nextObject = allObjects.next();
				if (nextObject instanceof AssessmentRemark){
					assessment.addRemark((AssessmentRemark)nextObject);
				}
			}
			
			return assessment;
		}
		/**
		 * @return boolean
		 */
		public boolean thisElementHasError() {
			return (currentElement instanceof AssessmentRemark);
		}

		/**
		 * @return String
		 */
		public String thisElementAsString() {
			// Call nextElement first; before that currentElement is null and the last branch
			// throws NullPointerException.
			if (currentElement instanceof ModelElement){
				return ((ModelElement)currentElement).getName();
			}
			else if (currentElement instanceof AssessmentRemark){
				return ((AssessmentRemark)currentElement).getRemarkText();
			}
			else{
				return currentElement.toString();
			}
		}

		/* (non-Javadoc)
		 * @see java.util.Enumeration#hasMoreElements()
		 */
		public boolean hasMoreElements() {
			return allObjectsIterator.hasNext();
		}

		/* (non-Javadoc)
		 * @see java.util.Enumeration#nextElement()
		 */
		public Object nextElement(){
			// Example: for [A, R, B] with R a remark, successive calls return A, null, B, and
			// thisElementHasError is true only while positioned on R.
			currentElement = allObjectsIterator.next();
			if (currentElement instanceof AssessmentRemark){
				return null;
			}
			else{
				return currentElement;
			}
		}

	}
	
}
