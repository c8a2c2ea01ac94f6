package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModule;
import tellatix.IRoseModuleVisibilityRelationship;
import tellatix.IRoseModuleVisibilityRelationshipCollection;
import tellatix.IRoseSubsystem;
import tellatix.RoseItem;
import tellatix.RoseModule;

/**
 * This public class provides the way to read the structural content of a design model component.
 */
public class ModelComponent extends ModelElement {
  /**
   * Marked transient, so Java serialization skips it and a deserialized instance holds null here
   * instead of a factory.
   */
  private transient InterfaceFactory interfaceFactory = new InterfaceFactory();

  /**
   * This public constructor takes as an argument a Rose item.
   */
  public ModelComponent( IRoseItem aRoseItem )
  {
    super( aRoseItem );
  }

  /**
   * This public constructor takes as an argument a Rose module that has a RoseModule
   * interface.
   */
  public ModelComponent( IRoseModule aRoseModule )
  {
	super( aRoseModule );
  }

  /**
   * This internal method extracts the encapsulated Rose design model component.
   */
  public IRoseModule getRoseObject()
  {
	// Returns null when wrapping the Rose object throws IOException; the IOException is not passed
	// on.
	RoseModule theModule = null;
    try {
	theModule = new RoseModule( myRoseObject() );
    }
    catch (IOException e){}
	return theModule;
  }

  /**
   * This public method returns an enumeration of all the design model classifiers of an
   * component.
   */
  public Enumeration getClassifiers( Assessment globalAssessment )
  {
	Vector modelClassifiers = new Vector();
	IRoseModule myComponent = getRoseObject();
    try {
    IRoseClassCollection classColl = myComponent.GetAssignedClasses();
    short classCollCount = classColl.getCount();
    // Rose collections are indexed from 1 to getCount inclusive, with short indices.
    for( short i=1; i <= classCollCount; i++ ) {
    IRoseClass realizedClass = classColl.GetAt( i );
    realizedClass.getName();
	RoseItem theRoseItem = new RoseItem( realizedClass.GetRoseItem() );
	ModelElementType elementType = new ModelElementType( theRoseItem );
	// A class whose type matches none of role, artifact, tool, discipline or process is dropped
	// without an assessment remark. Discipline maps to ModelWorkflow.
	if ( elementType.isClass() ) {
	  if ( elementType.isRole() ) {
	    modelClassifiers.addElement( new ModelRole( theRoseItem ) );
	  } else if ( elementType.isArtifact() ) {
	    modelClassifiers.addElement( new ModelArtifact( theRoseItem ) );
	  } else if ( elementType.isTool() ) {
	    modelClassifiers.addElement( new ModelTool( theRoseItem ) );
	  } else if ( elementType.isDiscipline() ) {
	    modelClassifiers.addElement( new ModelWorkflow( theRoseItem ) );
	  } else if ( elementType.isProcess() ) {
	    modelClassifiers.addElement( new ModelProcess( theRoseItem ) );
        }
      } else if ( elementType.isInterface() ) {
	    try {
        // An interface the factory rejects becomes an assessment remark instead of aborting the
        // scan.
        modelClassifiers.addElement( interfaceFactory.createObject( theRoseItem ) );
	    } catch ( IllegalModelException im_e ) {
	      ModelClassifier modelClassifier = new ModelClassifier( theRoseItem );
	      // The remark is keyed as "folder:name" and carries the stereotype.
	      globalAssessment.addRemark( new AssessmentRemark(modelClassifier.getEnclosingFolder().getName()+":"+modelClassifier.getName(),
	                                                                  "Not recognized",modelClassifier.getStereotype()) );
        }
      } else {
		ModelClassifier modelClassifier = new ModelClassifier( theRoseItem );
	    globalAssessment.addRemark( new AssessmentRemark(modelClassifier.getEnclosingFolder().getName()+":"+modelClassifier.getName(),
	                                                                "Not recognized",modelClassifier.getStereotype()) );
      }
    }
    return modelClassifiers.elements();
    }
    catch (IOException ioe) {
    // On IOException the classifiers gathered before the failure are returned, so the result may
    // be partial.
    return modelClassifiers.elements();
    }
  }
  /**
   * This public method performs syntactic checks on the component
   * definition.
   */
  public void checkSyntax( Assessment assessment )
  {
    // The replacement check relies on the component having an enclosing model. The assessment may
    // already carry remarks from other components, because
    // ModelComponentModel.checkContainedComponents passes one shared assessment to every
    // component.
    checkEnclosingModel( assessment );
    if ( assessment.hasErrors() )
    {
      return;
    }
    checkReplacements( assessment );
  }

  /**
   * This private methods checks that a component has an enclosing model.
   */
  private void checkEnclosingModel( Assessment assessment )
  {
    if ( !hasEnclosingComponentModel() )
    {
      assessment.addRemark(new AssessmentRemark( getName(), "has no enclosing component model"));
      return;
    }
  }
  
  /**
   * This private method checks that a replaced component lies in the
   * component model extended by this component's model.
   */
  private void checkReplacements( Assessment assessment )
  {
    // Each call builds a fresh dependency enumeration, so the Rose model is queried again.
    if ( isReplacement() )
    {
      ModelComponent replacedComponent;
      try {
        // isReplacement already guaranteed at least one replaced module, so this throws only for
        // two or more.
        replacedComponent = getReplacedComponent();
      }
      catch ( IllegalRequestException ir_e )
      {
        assessment.addRemark(new AssessmentRemark( getName(), "replaces multiple components"));
        return;
      }
      // Order matters. Both components need a component model, this model must extend exactly one
      // model, and that model must be the replaced component's model. Each failure adds one remark
      // and stops.
      if ( !replacedComponent.hasEnclosingComponentModel() )
      {
        assessment.addRemark(new AssessmentRemark( replacedComponent.getName(), "is not contained in a component model" ));
        return;
      }
      ModelComponentModel myModel = getEnclosingComponentModel();
      if ( !myModel.isExtension() )
      {
        assessment.addRemark(new AssessmentRemark( getName(), "replaces " + replacedComponent.getName() + " with no component model extension"));
        return;
      }
      ModelComponentModel otherModel = replacedComponent.getEnclosingComponentModel();
      ModelComponentModel extendedModel;
      try
      {
       extendedModel = myModel.getExtendedModel();
      }
      catch ( IllegalRequestException ir_e )
      {
        // Reached when this model extends more than one model, because isExtension already ensured
        // at least one.
        assessment.addRemark( new AssessmentRemark( getName(), "EXCEPTION: " + ir_e.fillInStackTrace()));
        return;
      }
      if ( !extendedModel.equals(otherModel) )
      {
        assessment.addRemark(new AssessmentRemark( getName(), "replaces " + replacedComponent.getName() + " outside of component model extension"));
        return;
      }
    }
  }

 
  /** Protected Object AssociatedComponentEnum:
	 *  An Object that implements and Enumeration Interface over the set
	 *  of visibly related Components
    */
	protected class AssociatedComponentEnum implements Enumeration
	{
		private int pos = 1;
		IRoseModule myModule;
		Vector filteredAssociations = new Vector();
        Enumeration filteredEnum; 
    
        public AssociatedComponentEnum()
        {
          myModule = getRoseObject();
          try {
          IRoseModuleVisibilityRelationshipCollection allDependencies = myModule.GetDependencies();
          int ix =1;
		  // getCount is read again on each pass, and the index is cast to short for GetAt.
		  while (ix <= allDependencies.getCount() ) {
		  IRoseModuleVisibilityRelationship theRelationship = allDependencies.GetAt( (short)(ix++));
		  IRoseItem supplierItem = theRelationship.GetSupplier();
		  // Only suppliers that are modules count. Null suppliers and class suppliers are ignored.
		  if ((supplierItem != null ) && (supplierItem.IsClass("Module"))) {
		  IRoseModule dependentComponent = theRelationship.getSupplierModule();
		  filteredAssociations.addElement(dependentComponent);
		  }
          }
          filteredEnum = filteredAssociations.elements(); 
	    } catch (IOException e) { }
        }
        
	    public boolean hasMoreElements()
	    {
	        return filteredEnum.hasMoreElements();
	    }
		 
	    /**
	     * Each call wraps the next module in a new ModelComponent; subclasses can change the
	     * wrapper through nextSpecificElement.
	     */
	    public Object nextElement() throws NoSuchElementException
	    {
          if ( hasMoreElements() )
	      {
		  return nextSpecificElement( (IRoseModule)filteredEnum.nextElement() );
		} else {
		  throw new NoSuchElementException();
		}
        }
	    
	  protected Object nextSpecificElement(IRoseModule designatedModule)
	  {
	    return new ModelComponent(designatedModule);
	  }
    }
    
    /**
	 * Accesses an Enumeration that iterates over all Model Components
	 * that are replaced by the referenced Component and that are
	 * visible from it.
     */
    public Enumeration replacedComponents()
	{
	    return new AssociatedComponentEnum();
	}
    
    /**
     * This public method determines whether this component is a replacement for another.
	 */
    public boolean isReplacement()
	{
	    // True as soon as at least one module dependency exists.
	    Enumeration replacedComps = replacedComponents();
	    return replacedComps.hasMoreElements();
	}

	/** 
	 * This public method determines whether a component is
	 * contained in a component model.
	 */
	public boolean hasEnclosingComponentModel()
	{
	  try
    {
      IRoseModule myModule = getRoseObject();
      IRoseSubsystem roseSubsystem = myModule.getParentSubsystem();
      // A module outside any subsystem has no enclosing component model.
      if (roseSubsystem == null)
      {
        return false;
      }
      ModelStereotype stereotype = new ModelStereotype(roseSubsystem.GetRoseItem());
      return stereotype.equals("component model");
    }
    catch (IOException ioe)
    {
      return false;
    }
   }
   
  /**
	 * This public method returns the component model enclosing a component.
	 */
  public ModelComponentModel getEnclosingComponentModel()
  {
    try
    {
      IRoseModule myModule = getRoseObject();
      IRoseSubsystem parentSubsystem = myModule.getParentSubsystem();
      return new ModelComponentModel(parentSubsystem.GetRoseItem());
    }
    catch (IOException ioe)
    {
      return null;
    }
  }

  /**
     * This public method gives the single component replaced by this one.
	 */
  public ModelComponent getReplacedComponent() throws IllegalRequestException
  {
    // Exactly one replaced component is accepted. None and two or more both throw with code 3.
    Enumeration replacedComps = replacedComponents();
    if (replacedComps.hasMoreElements())
    {
      ModelComponent replacedComp = (ModelComponent)replacedComps.nextElement();
      if (replacedComps.hasMoreElements())
      {
        throw new IllegalRequestException(myRoseItem(), 3, "Replaces multiple components");
      }
      return replacedComp;
    }
    throw new IllegalRequestException(myRoseItem(), 3, "Does not replace any component");
  }

  /**
   * This public method returns the tags listed in the process models
   * enclosed in the component.
   */
  public TagSet getTagset()
  {
    TagSet tagSet = new TagSet();
    try
    {
    // A throwaway assessment is used, so remarks about unrecognized classifiers are discarded
    // here.
    Enumeration myClassifiers = getClassifiers(new Assessment());
    Vector processModels = new Vector();
    while (myClassifiers.hasMoreElements())
    {
      ModelClassifier modelClassifier = (ModelClassifier) myClassifiers.nextElement();
      ModelProcessModel enclosingModel = modelClassifier.getEnclosingModel();
      // Several classifiers can share one process model; the contains check merges each model's
      // tags only once.
      if (!processModels.contains(enclosingModel))
      {
        processModels.addElement(enclosingModel);
      }
    }
    Enumeration models = processModels.elements();
    while (models.hasMoreElements())
    {
      ModelProcessModel processModel = (ModelProcessModel) models.nextElement();
      tagSet.addTagSet(processModel.getTagSet());
    }
    return tagSet;
    }
    catch (IllegalModelException e) {}
    return tagSet;
  }
}
