package com.bravoria.rpw.modelingspace;

import java.io.IOException;

import tellatix.IRoseItem;

/**
 * Holds a stereotype name only when it is one of the names listed in initStereotype. Any other
 * name leaves myStereotype null, and every query then treats the object as unrecognized instead of
 * throwing.
 */
public class ModelStereotype {

    public static final String ROLE_STEREOTYPE = "role";
    public static final String ACTIVITY_STEREOTYPE_XDE = "activity_dep" ;
    public static final String ACTIVITY_STEREOTYPE = "activity";
    public static final String DOCUMENT_STEREOTYPE = "document";
    public static final String MODEL_STEREOTYPE_XDE = "model_dep";
    public static final String MODEL_STEREOTYPE = "model";
    public static final String MODELELEMENT_STEREOTYPE = "model element";
    public static final String TOOL_STEREOTYPE = "tool";
    public static final String PROCESS_STEREOTYPE = "process"; //used for both process and process closure
    public static final String TOOLMENTOR_STEREOTYPE = "tool mentor";
    public static final String DISCIPLINE_STEREOTYPE = "discipline";
    public static final String WORKFLOWDETAIL_STEREOTYPE = "workflow detail";
    public static final String STEP_STEREOTYPE = "step";
    public static final String PROCESSCOMPONENT_STEREOTYPE = "process component";
    /**
     * This is the same string as PROCESS_STEREOTYPE, so a process closure and a process cannot be
     * told apart by stereotype name.
     */
    public static final String PROCESSCLOSURE_STEREOTYPE = "process";
    public static final String PHASE_STEREOTYPE = "phase";
    public static final String PROCESSMODEL_STEREOTYPE = "process model";
    public static final String TREENODE_STEREOTYPE = "tree node";
    public static final String INTERFACE_STEREOTYPE = "Interface";

    public static final String MODIFIES_STEREOTYPE = "modifies";
    public static final String RESPONSIBLE_FOR_STEREOTYPE = "responsible";
    public static final String PARTICIPATES_STEREOTYPE = "participant";
    public static final String PERFORMEDBY_STEREOTYPE = "performed by";
    public static final String TOOLSKILLS_STEREOTYPE = "tool skills";

    public static final String COMPONENTMODEL_STEREOTYPE = "component model";

    public static final String NOOP_STEREOTYPE = "noop";

    /**
     * A null value means unrecognized, and every method below checks for null before using it.
     */
    private String myStereotype = null;

    // Constructors

    //! String Constructor
    /*!
      \param stereotypeName The stereotype of the element.
      \exception No exception but invalid names are not recognized.
      \return None.
      \aop Allows the construction of the object when the name of the stereotype
      is known.
      
     */
    public ModelStereotype(String stereotypeName) {
	// stereotypeName must not be null, because initStereotype calls equals on it.
	initStereotype(stereotypeName);
    }

    
    //! IRoseItem Constructor
    /*!
      \param roseItem The JIntegra item carrying the stereotype.
      \exception None.
      \return None.
      \aop Allows the construction of the ModelStereotype from the JIntegra
      stereotype.

      This method extracts the name of the stereotype from the IRoseItem and then
      calls the initStereotype() method to decide if it is a valid one.
     */
    public ModelStereotype( IRoseItem roseItem) {
	// An IOException from Rose leaves the stereotype unrecognized instead of failing construction.
	try {
	    String stereotypeName = roseItem.getStereotype();
	    initStereotype(stereotypeName);
	} catch (IOException ioe) {
	    // No stereotype
	}
    }
    
    // Initialization Methods


    //! Initialization Method For String
    /*!
      \param stereotypeName The stereotype of the ModelStereoype object.
      \exception None
      \return None.
      \aop Performs the actual action of storing the stereptype.

      This method insures that the stereotype is valid.
    */
    private void initStereotype( String stereotypeName) {
	// Matching is exact and case-sensitive, so "Interface" is accepted but "interface" is not. A
	// new constant is never recognized until it is added here. NOOP_STEREOTYPE is not listed, so
	// new ModelStereotype("noop") is unrecognized.
	if       ((stereotypeName.equals(ROLE_STEREOTYPE)) ||
		  (stereotypeName.equals(ACTIVITY_STEREOTYPE)) ||
		  (stereotypeName.equals(ACTIVITY_STEREOTYPE_XDE)) ||
		  (stereotypeName.equals(DOCUMENT_STEREOTYPE)) ||
		  (stereotypeName.equals(MODEL_STEREOTYPE)) ||
		  (stereotypeName.equals(MODEL_STEREOTYPE_XDE)) ||
		  (stereotypeName.equals(MODELELEMENT_STEREOTYPE)) ||
		  (stereotypeName.equals(TOOL_STEREOTYPE)) ||
		  (stereotypeName.equals(TOOLMENTOR_STEREOTYPE)) ||
		  (stereotypeName.equals(DISCIPLINE_STEREOTYPE)) ||
		  (stereotypeName.equals(PROCESS_STEREOTYPE)) ||
		  (stereotypeName.equals(PHASE_STEREOTYPE)) ||
		  (stereotypeName.equals(WORKFLOWDETAIL_STEREOTYPE)) ||
		  (stereotypeName.equals(STEP_STEREOTYPE)) ||
		  (stereotypeName.equals(PROCESSCOMPONENT_STEREOTYPE)) ||
		  (stereotypeName.equals(PROCESSCLOSURE_STEREOTYPE)) ||
		  (stereotypeName.equals(PROCESSMODEL_STEREOTYPE)) ||
		  (stereotypeName.equals(TREENODE_STEREOTYPE)) ||
		  (stereotypeName.equals(INTERFACE_STEREOTYPE)) ||
  		  (stereotypeName.equals(INTERFACE_STEREOTYPE)) ||
                  (stereotypeName.equals(MODIFIES_STEREOTYPE)) ||
		  (stereotypeName.equals(RESPONSIBLE_FOR_STEREOTYPE)) ||
		  (stereotypeName.equals(PARTICIPATES_STEREOTYPE)) ||
		  (stereotypeName.equals(PERFORMEDBY_STEREOTYPE)) ||
		  (stereotypeName.equals(TOOLSKILLS_STEREOTYPE)) ||
		  (stereotypeName.equals(COMPONENTMODEL_STEREOTYPE)) ) {
	    myStereotype = stereotypeName;
	}
    }
    
    
    //! isRecognized() Method
    /*!
      \param None
      \exception None.
      \return True if this stereotype is recognized, false otherwise.
      \aop Checks to see if this is a recognized steriotype.
     */
    public boolean isRecognized() {
	if (myStereotype == null) return false;
	return true;
    }   
    
            
    //! isSameStereotype() Method
    /*!
      \param stereotypeName The name of the stereotype for comparison.
      \exception None.
      \return True if this stereotype is the same as that passed in.
      \aop Compares this stereotype with the passed-in one.
      
      If this stereotype is recognized as defined in the initStereotype()
      method, it is compared with the passed-in one.
     */
    public boolean isSameStereotype( String stereotypeName) {
	// An unrecognized stereotype never matches, even when given the same unrecognized name.
	if (!this.isRecognized()) return false;
	return myStereotype.equals(stereotypeName);
    }

    //!  equals() Method  (Polymorphic)
    /*!
      \param other The other stereotype.
      \exception None.
      \return True if this stereotye is the same as that passed in.
      \aop Used to determine if two different ModelStereotypes are the
      equivalent.
     */
    public boolean equals( ModelStereotype other)
    {
	// Names are compared exactly, with none of the XDE aliasing that equals(String) applies. For
	// example, "activity" and "activity_dep" are not equal here. other must not be null.
	if (myStereotype == null) return false;
	return myStereotype.equals(other.myStereotype);
    }

    //!  equals() Method  (Polymorphic)
    /*!
      \param other The other stereotype.
      \exception None.
      \return True if this stereotype is the same as that passed in.
      \aop Used to determine if two the ModelStereotype is the same as the
      name passed in.

      The activity and model stereotypes are treated as equal to their XDE
      dependency counterparts; other names are compared directly.
    */
    public boolean equals( String onStereotypeName)
    {
	if (myStereotype == null) return false;
	// Each of "activity" and "model" is interchangeable with its XDE variant. For example, a
	// stored "activity_dep" is equal to "activity", while "activity" is not equal to "model_dep".
	// A null argument throws only when the stored name is one of these four.
	if ((myStereotype.equals(ModelStereotype.ACTIVITY_STEREOTYPE) ||
	     myStereotype.equals(ModelStereotype.ACTIVITY_STEREOTYPE_XDE) )
	  && ( onStereotypeName.equals(ModelStereotype.ACTIVITY_STEREOTYPE) ||
	       onStereotypeName.equals(ModelStereotype.ACTIVITY_STEREOTYPE_XDE) ) )
	  return true;
	else if ( ( myStereotype.equals(ModelStereotype.MODEL_STEREOTYPE) ||
		    myStereotype.equals(ModelStereotype.MODEL_STEREOTYPE_XDE) )
		 && ( onStereotypeName.equals(ModelStereotype.MODEL_STEREOTYPE) ||
		      onStereotypeName.equals(ModelStereotype.MODEL_STEREOTYPE_XDE) ) )
	    return true;
	else return myStereotype.equals(onStereotypeName);
    }

    //! stereotypeOf() Method
    /*!
      \param None
      \exception None.
      \return The valid stereotype name or "Unknown stereotype".
      \aop Returns the ModelStereotype's name for outside use.
     */
    public String stereotypeOf() {
	// Callers get text instead of null. The fallback text is not a listed name, so passing it back
	// to the constructor gives an unrecognized stereotype.
	if (myStereotype == null) return "Unknown stereotype";
	return myStereotype;
    }
}
