package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import java.util.Enumeration;

/** IModelEnum is extension of the {@link java.util.Enumeration}
 *  that allows error buffering while enumerating process model 
 *  elements.  It also provides the current model element's
 *  simple string representation.
 */
public interface IModelEnum extends Enumeration {

/** Determines if the element can not be accessed for some reason. */
   public boolean thisElementHasError();

/** Provides the name of the current element being enumerated. */
   public String thisElementAsString(); 

/** Used to get errors and warnings associated with the objects
 *  being enumerated.
 */    
   public Assessment getAssessment();
    
}
