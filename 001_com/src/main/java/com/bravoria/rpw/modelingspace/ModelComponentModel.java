/*
 * Wraps a Rose subsystem as a component model and reads and edits what hangs off it. Lazy
 * enumerations walk its modules, keeping those picked by stereotype and wrapping each as a
 * ModelComponent or ModelProcessClosure. An eager enumeration lists the visible subsystems
 * stereotyped "component model", and the extension and library-root checks build on it. Tags and
 * the content library path are read and written through description fields, where each change
 * clears, adds and commits. A static snapshot of realized classifiers is shared by every instance,
 * and getContributingProcessModels rebuilds it from this model before reading it.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filelibrary.DuplicateTagException;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseItem;
import tellatix.IRoseModule;
import tellatix.IRoseModuleCollection;
import tellatix.IRoseSubsystem;
import tellatix.IRoseSubsystemCollection;
import tellatix.RoseItem;
import tellatix.RoseSubsystem;

/**
 * This public class instantiates a component model instance from a Rose
 * Subsystem.
 */
public class ModelComponentModel extends ModelElement {

	public ModelComponentModel(IRoseItem	roseItem)
	{
	  super(roseItem);
	}
    
    public ModelComponentModel(IRoseSubsystem	pRoseSubsystem)
	{
	  super(pRoseSubsystem);
	}
    
    /**
     * Builds a fresh RoseSubsystem wrapper on each call; an IOException is swallowed and null is
     * returned instead.
     */
    public IRoseSubsystem getRoseObject()
    {
      IRoseSubsystem theSubSystem = null;
      try {
        theSubSystem = new RoseSubsystem( myRoseObject() );
      } catch (IOException e) {}
      return theSubSystem;
    }

	/** Protected Object ComponentEnum:
	 *  An Object that implements and Enumeration Interface over the set
	 *  of Module elements in a Process Component Model,
     */
    
    protected abstract class ComponentEnum implements Enumeration
	{
		/**
		 * One-based cursor into allComponents, matching the indexing of the Rose collection;
		 * hasMoreElements moves it forward over modules the subclass rejects.
		 */
		private int pos = 1;
		IRoseModuleCollection allComponents;
        
        public ComponentEnum()
        {
          try{
          // The full module collection is fetched once, when the enumeration is created, and
          // filtering happens while iterating.
          allComponents = getRoseObject().GetAllModules();
          }
          catch (IOException e) { }
        }
        
        protected abstract boolean isMyStereotype( IRoseModule component );
	    
        public boolean hasMoreElements()
	    { 
			try {
			// Skips forward until the module at pos passes isMyStereotype, so a later call without
			// nextElement in between does not move the cursor again. For example, with three
			// modules where only the third matches, pos goes from 1 to 3 and true is returned.
			while((pos <= allComponents.getCount()) &&  !isMyStereotype(allComponents.GetAt((short)pos)) )
			    pos++;
			 
			if ( pos <= allComponents.getCount() )
				return true;
			else
				return false;
		    }
			catch (IOException ioe) { return false;}
		}
        
		   
	    public Object nextElement() throws NoSuchElementException
	    {
          // Calling hasMoreElements here is required, since it leaves pos on the next matching
          // module before GetAt reads it and pos++ steps past it.
          if ( hasMoreElements() )
		  {
		   try{
		   RoseItem theRoseItem = new RoseItem(allComponents.GetAt( (short)(pos++)));
		   IRoseItem nextComponent = theRoseItem;
		   return nextSpecificElement(nextComponent);
		   }
		   catch (IOException ioe) { throw new NoSuchElementException();}
		  } else {
		    throw new NoSuchElementException();
		  }
        }
	    
	    /**
	     * Subclasses override this to pick the wrapper type for each selected module; the base
	     * class returns a plain ModelElement.
	     */
	    protected Object nextSpecificElement( IRoseItem designatedItem)
	    {
	      return new ModelElement(designatedItem);
	    } 
    }
    
    private class ProcessComponentEnum extends ComponentEnum
    {
      ProcessComponentEnum()
      {
      }
      
      /**
       * Selects modules whose stereotype is not recognized, so these are treated as the model's
       * components; an IOException excludes the module.
       */
      protected boolean isMyStereotype( IRoseModule component )
      {
        try {
        RoseItem theRoseItem = new RoseItem(component.GetRoseItem());
        ModelStereotype theStereotype = new ModelStereotype(theRoseItem);
        if (!theStereotype.isRecognized())
          return true;
        else
          return false;
        }
        catch (IOException ioe) { return false;}
      }
      
      protected Object nextSpecificElement(IRoseItem designatedItem)
      {
        return new ModelComponent(designatedItem);
      }
    }
    
    private class ClosureComponentEnum extends ComponentEnum
    {
      ClosureComponentEnum()
      {
      }
      
      /**
       * Selects only modules whose stereotype text is exactly "process"; a null stereotype or an
       * IOException excludes the module.
       */
      protected boolean isMyStereotype( IRoseModule component )
      {
        try {
        String theStereotype = component.getStereotype();
        if (theStereotype == null)
          return false;
        return theStereotype.equals("process");
        }
        catch (IOException ioe) { return false;}
      }
      
      protected Object nextSpecificElement(IRoseItem designatedItem)
      {
        return new ModelProcessClosure(designatedItem);
      }
    }
    
    public Enumeration getComponents()
    {  
      return new ProcessComponentEnum();
    }
    
    public Enumeration getProcessClosures()
    {
	  return new ClosureComponentEnum();
    }
    
    /**
	 * This public method checks the properties of the component model
	 * that are necessary for assembling a process script from it.
	 */
	public void checkSyntax(Assessment assessment)
	{
	  // Both checks always run, and each adds its own remarks; unlike ModelComponent.checkSyntax,
	  // there is no early return on errors.
	  checkComponentModelDependencies( assessment );
	  checkContainedComponents( assessment );
	}
	
	/**
	 * This private method checks that a component model extends no more than one
	 * component model.
	 */
	private void checkComponentModelDependencies(Assessment assessment)
	{
	  // Counts by draining the enumeration, because it has no size. With two visible subsystems
	  // stereotyped "component model", the count reaches 2 and a remark is added; zero or one
	  // passes.
	  Enumeration componentModels = dependentComponentModels();
	  int numberOfModels = 0;
	  while (componentModels.hasMoreElements())
	  {
	    numberOfModels++;
	    componentModels.nextElement();
	  }
	  if (numberOfModels > 1)
	  {
	    assessment.addRemark(new AssessmentRemark(getName(), "extends multiple component models"));
	  }
	}
	
	/**
	 * This private method checks that the components in the model have
	 * consistent replacement specifications.
	 */
	private void checkContainedComponents(Assessment assessment)
	{
	  Enumeration containedComponents = getComponents();
	  while (containedComponents.hasMoreElements())
	  {
	    // The cast holds because getComponents yields only ModelComponent objects; each component
	    // adds its remarks to the same assessment.
	    ModelComponent component = (ModelComponent)containedComponents.nextElement();
	    component.checkSyntax(assessment);
	  }
	}
    
    // CAPTURED REALIZATIONS ==================================================
    private static RealizedClassifiersMemory capturedRealizations = null;
    
    /**
     * The snapshot is static, so it is shared by every component model; it exists only after
     * captureRealizations has run and until forgetCapturedRealizations clears it.
     */
    public static boolean hasCapturedRealizations()
    {
      return capturedRealizations != null;
    }
    
    public static RealizedClassifiersMemory getCapturedRealizations()
    {
      return capturedRealizations;
    }
    
    public static void forgetCapturedRealizations()
    {
      capturedRealizations = null;
    }
    
    public void captureRealizations()
    {
      // Replaces any earlier snapshot, even one taken from a different component model.
      capturedRealizations = new RealizedClassifiersMemory(this);
    }
    
    // COMPONENT MODEL DEPENDENCIES ==============================================
	/** Protected Object AssociatedComponentModelEnum:
	 *  An Object that implements and Enumeration Interface over the set
	 *  of visibly related Componennt Models
    */
	  protected class AssociatedComponentModelEnum implements Enumeration
	  {
		IRoseSubsystem mySubsystem;
		Vector filteredAssociations = new Vector();
        Enumeration filteredEnum; 
    
        public AssociatedComponentModelEnum()
        {
          // Unlike ComponentEnum, the filtering is done eagerly here: every visible subsystem
          // stereotyped "component model" is collected once, in collection order.
          mySubsystem = getRoseObject();
          try {
          IRoseSubsystemCollection allDependencies = mySubsystem.GetVisibleSubsystems();
          int ix =1;
		  while (ix <= allDependencies.getCount() ) {
		    // Rose collections are one-based, and the index is cast to short as GetAt requires.
		    IRoseSubsystem dependentSubsystem = allDependencies.GetAt( (short)(ix++));
            RoseItem theRoseItem = new RoseItem( dependentSubsystem.GetRoseItem());
            ModelStereotype stereotype = new ModelStereotype(theRoseItem);
            if (stereotype.isSameStereotype("component model"))
              filteredAssociations.addElement(dependentSubsystem);
          }
          filteredEnum = filteredAssociations.elements(); 
	    } catch (IOException e) { }
        }
        
	    public boolean hasMoreElements()
	    {
	        return filteredEnum.hasMoreElements();
	    }
		 
	    public Object nextElement() throws NoSuchElementException
	    {
          if ( hasMoreElements() )
	      {
		  return nextSpecificElement( (IRoseSubsystem) filteredEnum.nextElement() );
		} else {
		  throw new NoSuchElementException();
		}
        }
	    
	    protected Object nextSpecificElement(IRoseSubsystem designatedSubsystem)
	    {
	      return new ModelComponentModel(designatedSubsystem);
	    } 
    }
    
    /**
	 * Accesses an Enumeration that iterates over all Model Component Models
	 * that are extended by the referenced Component Model.
     */
    public Enumeration dependentComponentModels()
	{
	    return new AssociatedComponentModelEnum();
	}
    
    /**
     * This public method determines whether this component model is an extension of another
	 */
    public boolean isExtension()
	{
	    // True as soon as one visible component model exists; it does not check that there is only
	    // one.
	    Enumeration extendedModels = dependentComponentModels();
	    return extendedModels.hasMoreElements();
	}
    
  	/**
     * This public method gives the single component model extended by this one.
	 */
  	public ModelComponentModel getExtendedModel() throws IllegalRequestException
  	{
    Enumeration extendedModels = dependentComponentModels();
    if (extendedModels.hasMoreElements())
    {
	  // Exactly one extended model is expected; a second one, or none, raises
	  // IllegalRequestException with code 3 and a message telling the two cases apart.
	  ModelComponentModel theExtendedModel = (ModelComponentModel)extendedModels.nextElement();
      if (extendedModels.hasMoreElements())
      {
	    throw new IllegalRequestException(myRoseItem(), 3, "Extends multiple component models");
      }
      return theExtendedModel;
    }
    throw new IllegalRequestException(myRoseItem(), 3, "Does not extend another component model");
  	}
    
    /**
     * This public method reports the tags listed in the component model
     */
    public TagSet getTagSet() throws IllegalModelException
    {
      TagSet tagSet = new TagSet();
      // Each recognized value of the "tag" description field becomes one tag; a repeated value
      // raises DuplicateTagException, which is dropped so the first copy is kept.
      ModelElement.DescriptionField descriptionField = new ModelElement.DescriptionField("tag");
      Enumeration tagValues = descriptionField.recognizedValues();
      while (tagValues.hasMoreElements())
      {
        String tagValue = (String)tagValues.nextElement();
        try
        {
          tagSet.addTag(tagSet.new Tag(tagValue,false));
        }
        catch (DuplicateTagException e) {}
      }
      return tagSet;
    }
     
    /**
     * This public method changes the tags listed in the component model
     */
    public void putTagSet(TagSet tagSet)
    {
      try
      {
        // Rewrites the field from scratch: existing values are cleared, the id of each enabled tag
        // is added and the result is committed. Disabled tags are left out, so they are not
        // stored.
        ModelElement.DescriptionField descriptionField = new ModelElement.DescriptionField("tag");
        descriptionField.clear();
        Iterator allTags = tagSet.allTags();
        while (allTags.hasNext())
        {
          TagSet.Tag tag = (TagSet.Tag)allTags.next();
          if (tag.isEnabled())
          {
            descriptionField.addValue(tag.getTagId());
          }
        }
        descriptionField.commit();
      }
      catch (IllegalModelException e) {}
    }
    
    /**
     * This public method returns the tags listed in contained process
     * models.
	 */
    public TagSet getProcessModelTagSets() throws IllegalModelException
    {
      TagSet tagSet = new TagSet();
      // Merges the tag sets of each contained component, which in turn collect the tags of the
      // process models that enclose its classifiers.
      Enumeration containedComponents = getComponents();
      while (containedComponents.hasMoreElements())
      {
        ModelComponent component = (ModelComponent)containedComponents.nextElement();
        tagSet.addTagSet(component.getTagset());
      }
      return tagSet;
	}
    
    public boolean hasLibraryPath()
	{
	  try 
      {
      // The library path is stored in the "contentLibrary" description field; having any
      // recognized value counts as having a path, and a read failure counts as having none.
      ModelElement.DescriptionField clField = new ModelElement.DescriptionField("contentLibrary");
      Enumeration recognizedValues = clField.recognizedValues();
	    return recognizedValues.hasMoreElements();
      }
      catch (IllegalModelException im_e)
      {
        return false;
      }
	}
    
    public void setLibraryPath(String newPath)
	{
	  try 
      {
      // Clearing before adding keeps at most one value in the field, which is what getLibraryPath
      // reads back.
      ModelElement.DescriptionField clField = new ModelElement.DescriptionField("contentLibrary");
      clField.clear();
      clField.addValue(newPath);
      clField.commit();
      }
      catch (IllegalModelException e) {}
	}
    
    public void clearLibraryPath()
	{
	  try 
      {
      ModelElement.DescriptionField clField = new ModelElement.DescriptionField("contentLibrary");
      clField.clear();
      clField.commit();
      }
      catch (IllegalModelException e) {}
	}
    
    public String getLibraryPath() throws IllegalModelException
	{
	  // A missing path raises IllegalModelException with code 2, so callers must handle that case
	  // before they use the value.
	  if (!hasLibraryPath())
      {
      throw new IllegalModelException( myRoseItem(), 2, "missing content library association");
      }
	  ModelElement.DescriptionField clField = new ModelElement.DescriptionField("contentLibrary");
	  Enumeration recognizedValues = clField.recognizedValues();
      // Only the first recognized value is returned; the empty string is reached only if this
      // second read finds nothing after hasLibraryPath found a value.
      if (recognizedValues.hasMoreElements())
        return (String) recognizedValues.nextElement();
      return "";
	}
    
    public boolean isValidLibraryRoot(String theRoot)
	{
	  try
      {
      // A root is valid when it equals this model's path or the path of the single extended model.
      // For example, with own path "A" and extended path "B", "B" is valid and "C" is not. A
      // missing own path ends the check early with false, even when the extended model's path
      // would match.
      String thisLibRoot = getLibraryPath();
      if (thisLibRoot.equals(theRoot))
        return true;
      if (isExtension())
      {
        ModelComponentModel extendedModel = getExtendedModel();
        String parentRoot = extendedModel.getLibraryPath();
        if (parentRoot.equals(theRoot))
          return true;
        else
          return false;
      }
      else
        return false;  
      }
      catch (IllegalModelException im_e)
      {
        return false;
      }
      catch (IllegalRequestException ir_e)
      {
        return false;
      }
	}
    
    public boolean isModifiable()
    {
      try
      {
      IRoseSubsystem theSubSystem = getRoseObject();
      // Reports whether the underlying Rose subsystem can be edited; an IOException reads as not
      // modifiable.
      return theSubSystem.IsModifiable() ;
      } catch(IOException ioe)
      {
      return false;
      }
    }
    
    public Enumeration getContributingProcessModels()
    {
      // Forgetting and recapturing ensures the result comes from this model's realizations and not
      // from a snapshot left by another model; the new snapshot stays in the static field
      // afterwards.
      forgetCapturedRealizations();
      captureRealizations();
      return capturedRealizations.contributingProcessModels();
    }
}
