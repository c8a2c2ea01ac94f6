/*
 * Wraps one object-instance view on an activity diagram, exposing its geometry, name and
 * hit-testing, and looking up the class behind the instance. Rose I/O failures become defaults
 * such as 0, false or "N/A", except in getAssociatedClassifier, which reports them as
 * IllegalModelException.
 */
package com.bravoria.rpw.processmodel;

import java.io.IOException;
import java.io.Serializable;

import tellatix.IRoseClass;
import tellatix.IRoseInstanceView;
import tellatix.IRoseItem;
import tellatix.IRoseObjectInstance;

public class ModelObjectInstance implements IModelActivityDiagramItem, Serializable{
	
	/**
	 * Transient, so neither field survives serialization; a deserialized copy holds nulls here.
	 */
	private transient IRoseInstanceView myInstanceView;
	private transient IRoseItem	myRoseItem;
	
	/**
	 * @param instanceView
	 */
	public ModelObjectInstance(IRoseInstanceView instanceView) {
		
		try{
			myInstanceView = instanceView;
			IRoseObjectInstance roseObjectInstance = instanceView.GetInstance();
			// Used only as the context passed to IllegalModelException; stays null when the view
			// has no instance or the lookup fails.
			myRoseItem = roseObjectInstance != null ? roseObjectInstance.GetRoseItem() : null;
		}
		catch(IOException ioe){}
	}
	
	/**
	 * @return boolean
	 */
	public boolean hasAssociatedClassifier() {
		try {
			// The instance is fetched anew on each call rather than cached.
			IRoseObjectInstance instance = myInstanceView.GetInstance();
			if (instance == null){
				return false;
			}
			IRoseClass associatedClassifier = instance.GetClass();
			if (associatedClassifier != null){
				return true;
			}
			else{
				return false;
			}
		}
		catch (IOException ioe){
			return false;
		}
	}

	/**
	 * @return ModelClassifier
	 * @throws IllegalModelException
	 */
	public ModelClassifier getAssociatedClassifier()
		throws IllegalModelException{
			try {
				IRoseObjectInstance instance = myInstanceView.GetInstance();
				if (instance == null){
					// Each of the three failures (no instance, no class, an I/O error) raises code
					// 3 with its own translated message.
					throw new IllegalModelException(
									myRoseItem,
									3,
									Translations.getString("PROCESSMODEL_64") //$NON-NLS-1$
									);
				}
				IRoseClass associatedClassifier = instance.GetClass();
				if (associatedClassifier != null){
					ModelClassifier classifier = new ModelClassifier(associatedClassifier);
					return classifier;
				}
				else{
					throw new IllegalModelException(
									myRoseItem,
									3,
									Translations.getString("PROCESSMODEL_65") //$NON-NLS-1$
									);
				}
			}
			catch (IOException ioe){
				throw new IllegalModelException(
									myRoseItem,
									3,
									Translations.getString("PROCESSMODEL_66") //$NON-NLS-1$
									);
			}
		}

	/**
	 * @return int
	 */
	public int getViewXPos() {
		try{
			return myInstanceView.getXPosition();
		}
		catch (IOException ioe){
		return 0;
		}
	}

	/**
	 * @return int
	 */
	public int getViewYPos() {
		try{
			return myInstanceView.getYPosition();
		}
		catch (IOException ioe){
		return 0;
		}

	}

	/**
	 * @return int
	 */
	public int getViewHeight() {
		try{
			return myInstanceView.getHeight();
		}
		catch (IOException ioe){
		return 0;
		}
	}

	/**
	 * @return int
	 */
	public int getViewWidth() {
		try{
			return myInstanceView.getWidth();
		}
		catch (IOException ioe){
		return 0;
		}
	}
	
	public String getName(){
		try{
			// Returns the view's name, not the underlying item's.
			return myInstanceView.getName();
		}
		catch (IOException ioe){
			return "N/A";
		}
	}

	/**
	 * @param x	X coordinate
	 * @param y	Y coordinate
	 * @return boolean
	 */
	public boolean pointInView(int x, int y) {
		try{
			// Coordinates are narrowed to short, so values beyond 32767 wrap: 40000 becomes
			// -25536.
			return myInstanceView.PointInView((short)x, (short)y);
		}
		catch (IOException ioe){
		return false;
		}
	}

	/**
	 * @see com.bravoria.rpw.processmodel.IModelActivityDiagramItem#setPresentationName()
	 */
	public void setPresentationName() {
		//Do nothing
	}

	/**
	 * @see com.bravoria.rpw.processmodel.IModelActivityDiagramItem#setPresentationName(String)
	 */
	public void setPresentationName(String presentationName) {
		try{
			// Renames the view itself; an I/O failure leaves the old name with no signal to the
			// caller.
			myInstanceView.setName(presentationName);
		}
		catch (IOException ioe){ }
	}

}
