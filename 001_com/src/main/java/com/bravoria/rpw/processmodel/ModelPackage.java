package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.filelibrary.DuplicateTagException;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseCategory;
import tellatix.IRoseCategoryCollection;
import tellatix.IRoseCategoryDependency;
import tellatix.IRoseCategoryDependencyCollection;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModuleVisibilityRelationship;
import tellatix.IRoseModuleVisibilityRelationshipCollection;
import tellatix.RoseCategory;
import tellatix.RoseClass;
import tellatix.RoseItem;

/**
 * This class represents an <i>IRoseCategory</i> and contains queries
 * that are specific to packages in the process model.
 */

public class ModelPackage extends ModelElement {
   
   /**
    * These factories are transient: if an instance goes through Java serialization they come back
    * null, because field initializers do not run on deserialization.
    */
   private transient ArtifactFactory artifactFactory = new ArtifactFactory();
   private transient ToolFactory toolFactory = new ToolFactory();
   private transient RoleFactory roleFactory = new RoleFactory();
   private transient InterfaceFactory interfaceFactory = new InterfaceFactory();
   



/**
 * Construct an instance.
 */
public ModelPackage(IRoseItem roseItem) {
    super(roseItem);
}

/**
 * Instantiate an instance of this class that is functionally the
 * same as the specified Rose category but is a subtype of
 * <i>IRoseItem</i> and meantime allow the model element to be treated
 * polymorphically.
 * @param roseCategory an instance of <i>IRoseCategory</i> 
 * alias Rose item
 * @see tellatix.IRoseCategory
 */
public ModelPackage(IRoseCategory roseCategory) { 
   super(roseCategory);
}

/**
 * Answers the Rose category wrapped by this package, or null if
 * Rational Rose throws an IO exception.
 */
public IRoseCategory getRoseObject() {
    IRoseCategory theCategory = null;
    try {
        // A new RoseCategory wrapper is built on every call; callers get null rather than an
        // exception when Rose reports an IOException.
        theCategory = new RoseCategory(myRoseObject());
    }
    catch ( IOException ioe ) {
    }
    return theCategory;
}

/**
 * Return an interating object for iterating over the
 * direct visibility relationships instances owned
 * by the compartment and represented by the designated
 * class category.
 */
public Enumeration getVisiblePackages() {
    // The suppliers are read from Rose when the enumeration is constructed, so each call re-reads
    // the model and sees its current dependencies.
    return new DependentPackagesEnum();
}

/**
 * Answers true if the designated <i>ModelPackage</i>
 * appears in the Visible Packages collection
 * for <i>this</i>.
 */
public boolean hasVisibility( ModelPackage otherPackage) {
   Enumeration visiblePackages;
   ModelPackage visiblePackage;
   visiblePackages = getVisiblePackages();
   while (visiblePackages.hasMoreElements()) {
      visiblePackage = (ModelPackage) visiblePackages.nextElement();
      // Compared with equals, not identity, because the enumeration builds new ModelPackage
      // wrappers on every call.
      if (otherPackage.equals(visiblePackage)) {
         return true;
      }
   }
   return false;
}
/**
 * Answers the "outer" most package of the designated subpackage
 * The question that is generally answered is: "Given a subpackage
 * what is the wrapping package?"
 * Put another way, if the designated package is "1" of a:
 * 1-2-3 nested package hierarchy, this method will return package "3".
 * If the designated package is top level, then the designated package will be returned
 */
public ModelPackage getOutermostPackage() {
	IRoseCategory myCategory;
	try {
		myCategory=getRoseObject();
		// Ends only when a top-level category is reached; an IOException on the way gives null.
		while (true) {
			if (myCategory.TopLevel()) {
		       RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
               return new ModelPackage(theRoseItem);
			} else {
				IRoseCategory nextCategory =(IRoseCategory)myCategory.getParentCategory();
				myCategory=nextCategory;
			}
		}
	} catch (IOException ioe) {
		return null;
	}
}
/**
 * Class satisfies the IRModelEnum interface and 
 * is used for enumerating dependent elements objects.
 * The abstraction is chosen so that the user
 * of the designated objects does not have to be
 * aware of such items as interfaces and their
 * differing capabilitie.
 */
protected class DependentPackagesEnum implements IModelEnum {
    
	private Vector validPackages = new Vector();
	private Enumeration validPackagesEnum;
    protected Assessment assessment          = new Assessment();
    protected boolean elementHasError        = false;
	/**
	 * Holds the name of the last supplier read, and the text "null" until one is read.
	 */
	private String designatedPackageName="null";

    public boolean thisElementHasError() { return elementHasError; }
    
    public String thisElementAsString() { return designatedPackageName; }
    
    public Assessment getAssessment() { return assessment; }
    
    /**
     * Utility method to identify an extant instance of the designated
     * model package in the collection.
     */
     private boolean containsPackage(ModelPackage modelPackage)
     {
		// Linear scan, so building the collection costs time quadratic in the number of
		// dependencies.
		Iterator currentPackages=validPackages.iterator();
		ModelPackage thisPackage;
		while (currentPackages.hasNext()) {
		   thisPackage = (ModelPackage) currentPackages.next();
		   if (thisPackage.equals(modelPackage)) {
		   	  return true;
		   }
        }			  
        return false;
     }
   public DependentPackagesEnum()
   {
       IRoseCategory myCategory;
  	   try {
  		myCategory=getRoseObject();
		IRoseCategoryDependencyCollection overCollection = (IRoseCategoryDependencyCollection)myCategory.GetCategoryDependencies();
  	
		int pos=1;
		// Rose collections are read from index 1 through getCount inclusive; the index is cast to
		// short, so this assumes fewer than 32768 entries.
		for(int ix=1;ix<=overCollection.getCount();ix++)
		{
			IRoseCategoryDependency theCategoryDependency;
		    IRoseCategory theCategory;
		    theCategoryDependency = overCollection.GetAt((short)pos++);
		    theCategory = theCategoryDependency.GetSupplierCategory();
		    designatedPackageName = theCategory.getName();
			ModelPackage validPackage = new ModelPackage(theCategory);

	  	    // Preclude duplicates from entering the collection.
	  	    if (!containsPackage(validPackage)) {
	  	       validPackages.addElement(validPackage);	
			}	
            
        } // using for loop to enumerate categories
        }
  	catch ( IOException ioe ) {
        }
        finally {
	       // Runs in finally so the enumeration exists even after an IOException; it then yields
	       // only the suppliers read before the failure.
	       validPackagesEnum=validPackages.elements();
	    }
   }
	public boolean hasMoreElements() 
	{
		return validPackagesEnum.hasMoreElements();
	}

	public Object nextElement() throws NoSuchElementException 
	{
		return validPackagesEnum.nextElement();
	}
	}
	
	/**
	 * Class satisfies the IRModelEnum interface and 
	 * is used for enumerating packages that are dependent
	 * upon this package.
	 * The abstraction is chosen so that the user
	 * of the designated objects does not have to be
	 * aware of such items as interfaces and their
	 * differing capabilities.
	 */
 protected class ReverseDependentPackagesEnum implements IModelEnum {
	private Vector validPackages = new Vector();
	private Enumeration validPackagesEnum;
    protected Assessment assessment          = new Assessment();
    protected boolean elementHasError        = false;
	private String designatedPackageName="null";

    public boolean thisElementHasError() { return elementHasError; }
    
    public String thisElementAsString() { return designatedPackageName; }
    
    public Assessment getAssessment() { return assessment; }
    
    /**
     * Utility method to identify an extant instance of the designated
     * model package in the collection.
     */
     private boolean containsPackage(ModelPackage modelPackage)
     {
		Iterator currentPackages=validPackages.iterator();
		ModelPackage thisPackage;
		while (currentPackages.hasNext()) {
		   thisPackage = (ModelPackage) currentPackages.next();
		   if (thisPackage.equals(modelPackage)) {
		   	  return true;
		   }
        }			  
        return false;
     }
   public ReverseDependentPackagesEnum()
   {
	  IRoseCategory myCategory;
  	   try {
  		myCategory=getRoseObject();
  		IRoseModuleVisibilityRelationshipCollection incomingDependencies=myCategory.getIncomingDeps();
		
		int pos=1;
		for(int ix=1;ix<=incomingDependencies.getCount();ix++)
		{
			IRoseModuleVisibilityRelationship theModuleVisibilityRelationship;
		    IRoseItem theCategory;
		    theModuleVisibilityRelationship = incomingDependencies.GetAt((short)pos++);
		    // The consumer is taken as a generic Rose item and wrapped through the IRoseItem
		    // constructor.
		    theCategory = theModuleVisibilityRelationship.GetConsumer();
		    designatedPackageName = theCategory.getName();
			ModelPackage validPackage = new ModelPackage(theCategory);
	  	    if (!containsPackage(validPackage)) {
	  	       validPackages.addElement(validPackage);	
			}	
        } // using for loop to enumerate categories
        }
  	catch ( IOException ioe ) {
        }
        finally {
	       validPackagesEnum=validPackages.elements();
	    }
   }
	public boolean hasMoreElements() 
	{
		return validPackagesEnum.hasMoreElements();
	}

	public Object nextElement() throws NoSuchElementException 
	{
		return validPackagesEnum.nextElement();
	}
	}
 /**
  * Internal utilty method to retrieve the enclosing ancestor Rose package that
  * carries the designated stereotype. If the reference is null then no enclosing element 
  * has been found or rational rose threw an IO exception when determining the outer element.
  * @param withStereotype stereotype for the designated process model or predecessor 
  * element in the process model.
  * @return a null or the specific process model package object.
  */
  IRoseCategory getEnclosingRosePackage (String withStereotype) throws IllegalModelException {
  	 // The search starts with this package itself, so a package carrying the stereotype answers
  	 // itself. Reaching the top level without a match, or an IOException, gives null.
  	 try {
  	   IRoseCategory myCategory=getRoseObject();
  	   boolean traversing = true;
  	   while (traversing) {
			RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
  	   	    ModelStereotype packageStereotype = new ModelStereotype(theRoseItem);
            // Enclosing process model package?
  	   	    if (packageStereotype.isRecognized() && packageStereotype.isSameStereotype(withStereotype)) {
  				return myCategory;
  			}
  	 	// Still more traversing to do?
  			if (myCategory.TopLevel()) {
		  	   return null;
			} else {
				IRoseCategory nextCategory =(IRoseCategory)myCategory.getParentCategory();
				myCategory=nextCategory;
			}
  	   }  	
   	} catch (IOException ioe) {
   	     return null;
   	}
   	return null;
  }
 /**
  * Class satisfies the <i>IRModelEnum</i> interface and 
  * is used for enumerating dependent elements. The specific
  * package class is provided to the enumeration object 
  * in its constructor.
  * The abstraction is chosen so that the user
  * of the designated objects does not have to be
  * aware of such items as interfaces and their
  * differing capabilities.
  * <BR><i>getSpecificType</i> may be overridden to emit a more specific package type.
  */
protected class ContainedPackagesEnum implements IModelEnum {
	private SortedElementVector validPackages=new SortedElementVector(new SortedElementVector.ElementNameCompare());
	private Enumeration validPackagesEnum;
    protected Assessment assessment          = new Assessment();
    protected boolean elementHasError        = false;
	private String currentPackageName="null";

    public boolean thisElementHasError() { return elementHasError; }
    
    public String thisElementAsString() { return currentPackageName; }
    
    public Assessment getAssessment() { return assessment; }
    

    /**
     * Constructor that returns packages with a qualifying stereotype. Each package
     * in the package collection is examined and if it does not have the stereotype,
     * each nested package is examined and (recursively) the first level having the
     * stereotype is returned.
     */
  public ContainedPackagesEnum(ModelStereotype withStereotype) {
    super();
  	IRoseCategory myCategory;
  	try {
  		myCategory=getRoseObject();
		IRoseCategoryCollection categoryCollection = myCategory.getChildCategories();
		int pos=1;
		for(int ix=1;ix<=categoryCollection.getCount();ix++)
		{
			try {
		  	    // pos is incremented while the argument is evaluated, before GetAt runs, so a
		  	    // child that throws is skipped and the next pass still reads the next index.
		  	    IRoseCategory theCategory = categoryCollection.GetAt((short)pos++);
                // If the stereotype is hit, stop the recursion!
                if (withStereotype.equals(theCategory.getStereotype())) {
                   // A matching child is taken as is; its own children are not searched.
                   Object genericPackage=getSpecificType(theCategory);
		    	   validPackages.addElement(genericPackage);
 				} else { // Get more nested packages
 				   ModelPackage childPackage = new ModelPackage(theCategory);
				   // The nested enumeration is always the base ContainedPackagesEnum built on the
				   // child, so it emits plain ModelPackage objects; the cast below relies on that,
				   // and each result is then re-wrapped with this enumeration's getSpecificType.
				   ContainedPackagesEnum nestedPackages = childPackage.new ContainedPackagesEnum(withStereotype);
				   while (nestedPackages.hasMoreElements()) {
				   	  // Obtain the ModelObject reference emitted for the model package, convert it into
				   	  // an Irose item and then into the specific type to be cast into the enumeration.
				   	  ModelPackage nestedPackage = (ModelPackage) nestedPackages.nextElement();
					  IRoseCategory nestedPkgCategory = nestedPackage.getRoseObject();
    				  validPackages.addElement(getSpecificType(nestedPkgCategory));
				   }
				}				  
		    	   
			} catch (Exception js_e) {
                // no-op
			}
		}
		// Packages are sorted by element name, so the enumeration order is alphabetical, not model
		// order.
		validPackages.sort();
		validPackagesEnum=(Enumeration) validPackages.elements();
  	} catch (IOException ioe) {
  	}
  }

  /**
   * Only the direct children, with no stereotype filter and no sorting; they keep the order of the
   * Rose collection.
   */
  public ContainedPackagesEnum() {
      super();
    	IRoseCategory myCategory;
    	try {
    		myCategory=getRoseObject();
			IRoseCategoryCollection categoryCollection = myCategory.getChildCategories();
			int pos=1;
			for(int ix=1;ix<=categoryCollection.getCount();ix++)
			{
				try {
		  		    IRoseCategory theCategory = categoryCollection.GetAt((short)pos++);
    		    	   validPackages.addElement(new ModelPackage(theCategory));
				} catch (Exception js_e) {
                    // no-op
				}
			}
            validPackagesEnum=(Enumeration) validPackages.elements();
        } catch (IOException ioe) {
        }
   }
	public boolean hasMoreElements() 
	{
		return validPackagesEnum.hasMoreElements();
	}

	public Object nextElement() throws NoSuchElementException 
	{
		return validPackagesEnum.nextElement();
	}
	/**
	 * Override method for extending object diversity
	 */
	protected Object getSpecificType(IRoseCategory category) {
		// Only the outer enumeration uses an override; nested levels always use this base version.
		return  new ModelPackage(category);
	}
}
/**
 * Answer an interating object for iterating over the child
 * packages in <i>this</i>. The specific type of each<i>ModelPackage</i>
 * is specific to the present implementation but has a common base type.
 * @return the iterative Enumeration object.
 */
public IModelEnum getContainedPackages()
{
    return new ContainedPackagesEnum();
}

/**
 * Answers the outermost <i>ModelProcessModel</i> object in
 * which this object is contained. If no enclosing process model package
 * is found, the returned object wraps a null Rose package.
 * @return the specific process model object
 */
public ModelProcessModel getEnclosingModel() throws IllegalModelException {
   // If no enclosing package carries the stereotype, the returned model wraps a null category
   // rather than being null itself.
   IRoseCategory roseProcessModelPackage = getEnclosingRosePackage("rupProcessModel");
   return new ModelProcessModel(roseProcessModelPackage);
}
/**
 * Answers an object in which all the intervening package levels
 * between this <i>ModelPackage</i> and the <i>ModelProcessModel</i>
 * are preserved. If the two elements are the same, then an empty vector is established.
 * If there is an IO exception thrown, an <i>IllegalModelException</i> is thrown.
 * In addition in the very rare instance that there is no model which encloses this
 * package an illegal model exception is  also thrown.
 * @return the possibly empty but definitely qualified vector.
 */
public Vector getPathToEnclosingModel() throws IllegalModelException {

	// Walks upward from this package and collects every level below the process model. For C
	// inside B inside a process model A, the path is [C, B]; if this package is the process model,
	// the path is empty.
	try {
		IRoseCategory myCategory=getRoseObject();
		Vector thePath = new Vector();
		boolean traversing = true;
		while (traversing) {
			RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
			// Built on every pass but only added to the path when this level is not the process
			// model.
			ModelPackage modelPackage=new ModelPackage(myCategory);
			ModelStereotype packageStereotype = new ModelStereotype(theRoseItem);
			// Enclosing process model package?
			if (packageStereotype.isRecognized() && packageStereotype.isSameStereotype("rupProcessModel")) {
			   return thePath;
			} else {
               thePath.addElement(modelPackage);
			}
			// Still more traversing to do?
			if (myCategory.TopLevel()) {
				traversing=false;
			} else {
				IRoseCategory nextCategory =(IRoseCategory)myCategory.getParentCategory();
				myCategory=nextCategory;
			}
		} // While	
		// The top level was reached without finding a process model package.
		throw new IllegalModelException(this.myRoseItem(), 2, Translations.getString("PROCESSMODEL_74"));
	} catch (IOException ioe) {
		throw new IllegalModelException(this.myRoseItem(), 2, Translations.getString("PROCESSMODEL_75"));
	}
}
	

/**
 * Class satisfies the IRModelEnum interface and 
 * is used for enumerating the classifiers; it uses
 * a contructor parameter to distinguish role classifiers
 * form artifact or discipline classifiers.
 */
protected class ClassifierEnum implements IModelEnum {
	private SortedElementVector recognizedClassifiers = new SortedElementVector(new SortedElementVector.ElementNameCompare());
	
	private Enumeration recognizedClassifiersEnum;
    protected Assessment assessment          = new Assessment();
    protected boolean elementHasError        = false;
	private String currentClassifierName="null";

    public boolean thisElementHasError() { return elementHasError; }
    
    public String thisElementAsString() { return currentClassifierName; }
    
    public Assessment getAssessment() { return assessment; }

	/**
	 * Constructor does processing; only the classifiers directly in the package are enumerated.
	 */
	public ClassifierEnum(int elementType) {
		// The element type codes used by the accessors below are 1 for roles, 2 for artifacts, 3
		// for tools, 4 for disciplines and 5 for lifecycles.
		this(elementType, false);
	}

	public ClassifierEnum(int elementType, boolean recursive) {
		super();
		getUniqueID();
		try {
			IRoseClassCollection allClassifiers;
			// GetAllClasses reaches classes in nested packages as well; getChildClasses covers
			// only this package.
			if (recursive) {
				allClassifiers = getRoseObject().GetAllClasses();
			} else {
				allClassifiers = getRoseObject().getChildClasses();
			}
			int pos = 1;
			for (int ix = 1; ix <= allClassifiers.getCount(); ix++) {
				RoseClass theRoseItem = new RoseClass(allClassifiers.GetAt((short) pos++).GetRoseItem());
				theRoseItem.getParentCategory().GetUniqueID();
				// Gather only the classifiers of the requested element type
				if (isRecognizedClassifier(theRoseItem, elementType)) {
					// Each recognized item is stored as its specific subtype, so callers can cast
					// to the matching interface type.
					recognizedClassifiers.add(getSpecificClassifier(theRoseItem));
				}

			}

			// Sorted by element name before the enumeration is created.
			recognizedClassifiers.sort();
			recognizedClassifiersEnum = (Enumeration) recognizedClassifiers.elements();
		} catch (IOException ioe) {
		}
	}

	public boolean isRecognizedClassifier(IRoseItem roseItem, int elementType) {
		ModelElementType modelElementType = new ModelElementType(roseItem);
		return modelElementType.isSameType(elementType);
	}

	public boolean hasMoreElements() 
	{
		return recognizedClassifiersEnum.hasMoreElements();
	}

	public Object nextElement() throws NoSuchElementException 
	{
		return recognizedClassifiersEnum.nextElement();
	}
	}
/**
 * Get all artifacts in the recursive compartment. All the (nested)
 * artifacts are included in the enumeration.
 */
public IModelEnum getAllArtifactsRecursivelyInPackage() {
	return new ClassifierEnum(2, true);
}
/**
 * Answers an enumeration of all artifacts directly in by the package. None of the nested
 * artifacts are included in the enumeration. Examining the enumerated objects is usually
 * desired.
 */
public IModelEnum getArtifactsInPackage() {
	return new ClassifierEnum(2);
}
/**
 * Get all tools in the recursive compartment. All the (nested)
 * tools are included in the enumeration. Will return an empty enumeration if there are none.
 * @return the tool <i>IModelEnum</i> iterator
 */
public IModelEnum getAllToolsRecursivelyInPackage() {
	return new ClassifierEnum(3, true);
}
/**
 * Answers an enumeration of all the tools directly in by the package. None of the nested
 * tools are included in the enumeration. Will return an empty enumeration if there are none.
 * @return the tool <i>IModelEnum</i> iterator
 */
public IModelEnum getToolsInPackage() {
	return new ClassifierEnum(3);
}

/**
 * Class satisfies the java.util.Enumeration interface and
 * is used for enumerating operations in a compartment.
 * The intent is to isolate the client of the class from
 * the ModelPackage class's collections implementation.
 */
protected class IncludedOperationsEnum implements Enumeration {
	private int pos = 1;
	private Vector operations = new Vector();
	protected Enumeration opEnum;
	
	public IncludedOperationsEnum(ModelStereotype withStereotype) {
		super();
		try {
			IRoseClassCollection allClasses = getRoseObject().GetAllClasses();
			// classIx advances inside the GetAt argument, so the for header has no update clause.
			for (int classIx = 1; classIx <= allClasses.getCount();) {
				ModelClassifier theClass = new ModelClassifier(allClasses.GetAt((short) classIx++));
				// Only operations that carry the given stereotype are collected, drawn from all
				// classes including those in nested packages.
				Enumeration ops = theClass.new OperationEnum(withStereotype);
				while (ops.hasMoreElements()) {
					operations.addElement(ops.nextElement());
				}
			}
			opEnum = operations.elements();
		} catch (IOException ioe) {
		}
	}

	public boolean hasMoreElements() {
		return opEnum.hasMoreElements();
	}

	public Object nextElement() throws NoSuchElementException {
		// The cast makes a non-operation element fail here rather than at the caller.
		return (ModelOperation) opEnum.nextElement();
	}
}

/**
 * Answer a <i>TagSet</i> with all of the actualized tags defined for
 * this element. If no tags are recognized then an empty set will be returned.
 * Duplicate tags are ignored.
 * @return <i>TagSet</i>
 * @see com.bravoria.rpw.filelibrary.TagSet
 */
public TagSet getTagSet() throws IllegalModelException {
	TagSet tagSet = new TagSet();
	// Use the DescriptionField inner class to do the heavy lifting.
	DescriptionField descriptionField = new DescriptionField("tag");
	Enumeration tagValues = descriptionField.recognizedValues();
	while (tagValues.hasMoreElements()) {
		String tagValue = (String) tagValues.nextElement();
		// Ignore duplicate tags!
		try {
			// When a tag repeats, the first occurrence stays in the set and later ones are
			// dropped.
			tagSet.addTag(tagSet.new Tag( tagValue, true));
		} catch (DuplicateTagException e){
			// do nothing.
		}
	}
	return tagSet;
}
public boolean isModifiable() {
	try {
	  IRoseCategory myCategory = getRoseObject();
	  return myCategory.IsModifiable();
    } catch (IOException ioe) {
	  // A package Rose cannot read is reported as not modifiable.
	  return false;
    }
 }
  
/**
 * Returns an enumeration over all the RoleInterfaces in this package
 */
public IModelEnum getRolesInPackage() {
	return new ClassifierEnum(1);
}
/**
 * Get all role classifiers in the recursive compartment. All the (nested)
 * roles are included in the enumeration.
 */
public IModelEnum getAllRolesRecursivelyInPackage() {
	return new ClassifierEnum(1, true);
}

/**
 * Returns an enumeration over all the disciplines in this package
 */
public IModelEnum getDisciplinesInPackage() {
	return new ClassifierEnum(4);
}
/**
 * Get all disciplines in the recursive compartment. All the (nested)
 * disciplines are included in the enumeration.
 */
public IModelEnum getAllDisciplinesRecursivelyInPackage() {
	return new ClassifierEnum(4, true);
}
/**
 * Answers an enumeration of all lifecycles directly in by the package. None of the nested
 * lifecycles are included in the enumeration. This is merely a local scalar extraction.
 * @return the iterator
 */
public IModelEnum getLifecyclesInPackage() {
	return new ClassifierEnum(5);
}

/**
 * Returns an Iterator over all the Roles in this package, or packages that are visible to this package.
 * This collection may contain duplicates. An empty iterator will be returned if no roles exist.
 */
public Iterator getVisibleRoles() {
	Vector allRoles = new Vector();
	// Get this packages roles
	IModelEnum ownRoles = getRolesInPackage();
	while (ownRoles.hasMoreElements()) {
		ModelRoleInterface thisRole = (ModelRoleInterface) ownRoles.nextElement();
		// The error flag is read after nextElement, so it describes the element just returned;
		// flagged elements are left out.
		if (!ownRoles.thisElementHasError()) {
			allRoles.add(thisRole);
		}
	}
	// Get the imported packages roles
	Enumeration visiblePackages = getVisiblePackages();
	while (visiblePackages.hasMoreElements()) {
		ModelPackage visiblePackage = (ModelPackage) visiblePackages.nextElement();
		IModelEnum rolesInPkg= visiblePackage.getRolesInPackage();
		// Note: rather than accept everything that we think might be a role, we
		// have to read the stereotypes. This makes the enumeration much slower.
		while (rolesInPkg.hasMoreElements()) {
			ModelRoleInterface thisRole = (ModelRoleInterface) rolesInPkg.nextElement();
			if (!rolesInPkg.thisElementHasError()) {
				allRoles.add(thisRole);
			}
		}
	}
	return allRoles.iterator();
}
/**
 * For WorkProducts: Returns an Iterator over all the WorkProducts in this package, or packages that are visible to this package.
 * This collection may contain duplicates. An empty iterator will be returned if no artifacts exist.
 */
public Iterator getVisibleArtifacts() {
	Vector allArtifacts = new Vector();
	// Get this packages artifacts
	IModelEnum ownArtifacts = getArtifactsInPackage();
	while (ownArtifacts.hasMoreElements()) {
	   ModelArtifactInterface thisArtifact = (ModelArtifactInterface) ownArtifacts.nextElement();
	   if ( !ownArtifacts.thisElementHasError()) {
		   allArtifacts.add(thisArtifact);
		}
	}
	// Get the imported packages artifacts
	Enumeration visiblePackages = getVisiblePackages();
	while (visiblePackages.hasMoreElements()) {
		ModelPackage visiblePackage = (ModelPackage) visiblePackages.nextElement();
		IModelEnum artifactsInPkg = visiblePackage.getArtifactsInPackage();
		// Note: rather than accept everything that we think might be a artifact, we
		// have to read the stereotypes. This makes the enumeration much slower.
		while (artifactsInPkg.hasMoreElements()) {
		  ModelArtifactInterface thisArtifact = (ModelArtifactInterface) artifactsInPkg.nextElement();
		  if (!artifactsInPkg.thisElementHasError()) {
			  allArtifacts.add(thisArtifact);
		  }
		}
	}
	return allArtifacts.iterator();
}
/**
 * Returns an Iterator over all the disciplines in this package, or packages that are visible to this package.
 * This collection may contain duplicates. An empty iterator will be returned if no disciplines exist.
 */
public Iterator getVisibleDisciplines() {
	Vector allDisciplines = new Vector();
	// Get this packages disciplines
	IModelEnum ownDisciplines = getDisciplinesInPackage();
	while (ownDisciplines.hasMoreElements()) {
		ModelDisciplineInterface thisDiscipline = (ModelDisciplineInterface) ownDisciplines.nextElement();
		if ( !ownDisciplines.thisElementHasError()) {
			allDisciplines.add(thisDiscipline);
		}
	}
	// Get the imported packages disciplines
	Enumeration visiblePackages = getVisiblePackages();
	while (visiblePackages.hasMoreElements()) {
		ModelPackage visiblePackage = (ModelPackage) visiblePackages.nextElement();
		IModelEnum disciplinesInPkg = visiblePackage.getDisciplinesInPackage();
		// Note: rather than accept everything that we think might be a discipline, we
		// have to read the stereotypes. This makes the enumeration much slower.
		while (disciplinesInPkg.hasMoreElements()) {
			ModelDisciplineInterface thisDiscipline = (ModelDisciplineInterface) disciplinesInPkg.nextElement();
			if ( !disciplinesInPkg.thisElementHasError()) {
				allDisciplines.add(thisDiscipline);
			}
		}
	}
	return allDisciplines.iterator();
}

/**
 * Return an iterator over all the tools visible to this package.
 */
public Iterator getVisibleTools() {
	Vector allTools = new Vector();
	IModelEnum ownTools = getToolsInPackage();
	while (ownTools.hasMoreElements()) {
		ModelToolInterface thisTool = (ModelToolInterface) ownTools.nextElement();
		if (!ownTools.thisElementHasError()) {
			allTools.add(thisTool);
		}
	}
	Enumeration visiblePackages = getVisiblePackages();
	while (visiblePackages.hasMoreElements()) {
		ModelPackage visiblePackage = (ModelPackage) visiblePackages.nextElement();
		IModelEnum toolsInPkg = visiblePackage.getToolsInPackage();
		while (toolsInPkg.hasMoreElements()) {
			ModelToolInterface thisTool = (ModelToolInterface) toolsInPkg.nextElement();
			if (!toolsInPkg.thisElementHasError()) {
				allTools.add(thisTool);
			}
		}
	}
	return allTools.iterator();
}
/**
 * Check the syntax of the nested packages and of the recognized classifiers
 * in this package together with their operations. Classifiers with an
 * unrecognized stereotype get a remark in the assessment.
 */
public void checkSyntax(Assessment assessment) {

   // Process inner packages.
    IModelEnum nestedPackages = getContainedPackages();
    while (nestedPackages.hasMoreElements()) {
		ModelPackage nestedPackage = (ModelPackage) nestedPackages.nextElement();
		// Defer to the inner package to perform the checks and construct
		// the assessment
		nestedPackage.checkSyntax(assessment);    	
    }	
    
   Iterator allClasses = getAllClasses();
   while (allClasses.hasNext()) {
   	    ModelClassifier thisClass = (ModelClassifier) allClasses.next();
   	    if (thisClass != null) {
          // Be as specific as possible.
          ModelElementType classType = new ModelElementType(thisClass.getRoseItem());
          // Only the five recognized kinds get full checks, including each of their operations.
          if (classType.isRole() || classType.isDiscipline() || classType.isArtifact() || classType.isLifecycle() || classType.isTool()) {
   	   	    thisClass.checkSyntax(assessment);
	        IModelEnum operations = thisClass.operations();
	        while (operations.hasMoreElements()) {
		            ModelOperation thisOperation = (ModelOperation) operations.nextElement();
				    if (!operations.thisElementHasError()) {
						thisOperation.checkSyntax(assessment);
				    }
				    // The operation enumeration's own assessment is merged into the caller's
				    // assessment.
				    assessment.add(operations.getAssessment());
			} // while (operations)
   	   	  } else {
  	   	    // Process roles are left without a remark; every other unrecognized classifier gets
  	   	    // one.
  	   	    if (!classType.isProcessRole()) {
				// Does the stereotype reflect an unrecognized stereotype?
  	   	        String stereotypeString="";
  	   	  	    try {
  	   	   	       stereotypeString = thisClass.getRoseItem().getStereotype();
  	   	  	    }
				catch (IOException io_e) {}
			    // Assemble the remark for this class lacking a recognized stereotype
			    assessment.addRemark(new AssessmentRemark( thisClass, " Unrecognized stereotype<"+ stereotypeString + ">"));
  	   	    }
   	   	  }
   	    } // Not null
	} // while (classifiers)
}
/**
 * Answers an iterator over the classifiers directly contained in this package.
 * @return The iterator
 */
private Iterator getAllClasses() {
	Vector allClasses=new Vector();
	try {
		// Only the classifiers directly in this package; after an IOException, the classifiers
		// gathered so far are still returned.
		IRoseClassCollection allClassifiers = getRoseObject().getChildClasses();
		for(int ix=1;ix<=allClassifiers.getCount();ix++)
		{
			RoseClass theRoseItem = new RoseClass(allClassifiers.GetAt((short)ix).GetRoseItem());
			allClasses.addElement(getSpecificClassifier(theRoseItem));
		}
	} catch (IOException io_e) {
	}
	return allClasses.iterator();
}

/**
 * Utility method to obtain the specific type which is classified by the designated implemntation.
 * @param roseItem argument bearing a implementation of the <i>ModelClassifier</i> class.
 * @return a reference to the specific type.
 */
private Object getSpecificClassifier(IRoseItem roseItem)
{
	 // The checks run in this order, so an item that is both a role and an artifact becomes a
	 // ModelRole. Classes of no known kind, and anything neither class nor interface, fall back to
	 // ModelClassifier.
	 ModelElementType elementType = new ModelElementType(roseItem);
	 if (elementType.isClass()) { 
	 	if (elementType.isRole()) {
		   return  new ModelRole(roseItem);
 		} else if (elementType.isArtifact()) {
		   return  new ModelArtifact(roseItem);
		} else if (elementType.isTool()) {
		   return  new ModelTool(roseItem);
		} else if (elementType.isDiscipline()) {
	 	   return  new ModelDiscipline(roseItem);
		} else if (elementType.isLifecycle()) {
			return new ModelLifecycle(roseItem);
	 	} // for now punt if not one of the other specific types
		return new ModelClassifier(roseItem);
 	} else if (elementType.isInterface()) { 
		try {	// Assume the interface factory object has been initialized.
			// Let the interface factory determine which kind of reference
			// it will return; for an illegal model it throws an exception.
			return interfaceFactory.createObject(roseItem);
		} catch (IllegalModelException im_e) {
			return new ModelClassifier(roseItem);
		} 
	} else {
		return new ModelClassifier(roseItem);
	}
}
}
