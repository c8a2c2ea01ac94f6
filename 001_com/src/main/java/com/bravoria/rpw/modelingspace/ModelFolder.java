/*
 * Wraps a Rose category (a package) as a model folder and adds upward navigation, enumerations
 * over the classes it holds, and checks that gather remarks into an Assessment. Navigation and
 * enumeration start from getRoseObject, which wraps the underlying object in a fresh RoseCategory.
 * Most methods catch IOException from the Rose interface and return null, false or partial
 * results; the process-model lookups turn it into IllegalModelException. ClassifierEnum and its
 * artifact, tool and role subclasses filter classes lazily by 1-based index, while
 * DependentCategoriesEnum and IncludedOperationsEnum collect everything in their constructors.
 * checkSyntax and checkFiles count classifiers to size the progress monitor, then walk a second
 * enumeration and dispatch on the classifier type code.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.ArtifactFileTypes;
import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.ProcessFileTypes;
import com.bravoria.rpw.filemanagement.StandardFileTypes;
import com.bravoria.rpw.filemanagement.WorkflowFileTypes;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;
import com.bravoria.rpw.utilities.RPWProgressMonitor;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import tellatix.IRoseCategory;
import tellatix.IRoseCategoryCollection;
import tellatix.IRoseCategoryDependency;
import tellatix.IRoseCategoryDependencyCollection;
import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.RoseCategory;
import tellatix.RoseItem;

public class ModelFolder extends ModelElement {
  
  //  ======= Constants =======
  
  public static boolean DEBUG = false;
  
  // ======= Instance Variables =======

  private transient ArtifactFactory artifactFactory = new ArtifactFactory();

  /**
   * The factories build the typed objects that ArtifactEnum, ToolEnum and RoleEnum return; being
   * transient, they are not serialized with the folder.
   */
  private transient ToolFactory     toolFactory     = new ToolFactory();
  
  private transient WorkerFactory   roleFactory      = new WorkerFactory();
  
  // ======== Constructors ===========
  
  public ModelFolder(IRoseItem roseItem) {
    super(roseItem);
  }
  
  public ModelFolder(IRoseCategory roseCategory) {
    super(roseCategory);
  }

  // ======== methods overridden from ModelElement =============
  
  public IRoseCategory getRoseObject() {
    // Stays null when wrapping throws IOException, so callers get null instead of an exception.
    IRoseCategory theCategory = null;
    try {
      theCategory = new RoseCategory(myRoseObject());
    } catch (IOException e) {
    }
    return theCategory;
  }

  
  /**
   * Climbs from this folder through its parents and returns the first non-top-level category whose
   * stereotype is recognized and equals "process model". This folder is tested first and the
   * top-level category is never tested. Example: folder C in B in process model A under top level
   * T tests C, then B, then A, and returns A. Throws IllegalModelException with code 2 if none
   * matches.
   */
  public ModelProcessModel getEnclosingModel()
                           throws IllegalModelException{
    IRoseCategory myCategory;
    try {
      myCategory = getRoseObject();
      while (!myCategory.TopLevel()) {
        RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
        ModelStereotype packageStereotype = new ModelStereotype(theRoseItem);
        if (packageStereotype.isRecognized()
           &&
            packageStereotype.isSameStereotype("process model")) {
          return new ModelProcessModel(theRoseItem);
        }
        myCategory = myCategory.getParentCategory();
      }
      // if we get here, we didn't find an enclosing "process model"
      throw new IllegalModelException(myRoseItem(),
                               2,
                               "Enclosing Process Model");
    } catch (java.io.IOException ioe) {
       // A Rose access failure is reported like a missing process model.
       throw new IllegalModelException(myRoseItem(),
                                       2,
                                       "Enclosing Process Model");
    }

  }


  /**
   * Walks parents until TopLevel() is true and wraps that category; if this folder is already top
   * level, it returns a new wrapper of the same category. Returns null on IOException.
   */
  public ModelFolder getOutermostFolder() {
    IRoseCategory myCategory;
    try {
      myCategory = getRoseObject();
      while (!myCategory.TopLevel()) {
        myCategory = myCategory.getParentCategory();
      }
      RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
      return new ModelFolder(theRoseItem);
    } catch (java.io.IOException ioe) {
      return null;
    }
  }



  /**
   * Assumes this ModelFolder is contained by the enclosing Process Model.
   */
  public Vector getPathToEnclosingModel()
                throws IllegalModelException {
    // Collects folders from this one upward, excluding the process model. Example: C in B in
    // process model A gives [C, B]; if this folder is itself the process model, the vector is
    // empty.
    IRoseCategory myCategory;
    try {
      myCategory = getRoseObject();
      Vector thePath = new Vector();
      while (!myCategory.TopLevel()) {
        RoseItem theRoseItem = new RoseItem(myCategory.GetRoseItem());
        // The wrapper is built before the stereotype test but is added only when the category is
        // not the process model.
        ModelFolder modelPackage = new ModelFolder(myCategory);
        ModelStereotype packageStereotype = new ModelStereotype(theRoseItem);
        if (packageStereotype.isRecognized()
            &&
            packageStereotype.isSameStereotype("process model")) {
          return thePath; // return [x,y,z]
       }
       thePath.addElement(modelPackage);
       myCategory = myCategory.getParentCategory();
     }
     // if we get here, we didn't find an enclosing "process model"
     throw new IllegalModelException(myRoseItem(),
                                       2,
                                       "Enclosing Process Model");
    } catch (java.io.IOException ioe) {
       throw new IllegalModelException(myRoseItem(),
                                       2,
                                       "Enclosing Process Model");
    }

  }

  /**
   * Enumerates the supplier categories of this category's dependencies; returns null if the
   * dependency collection cannot be read.
   */
  public Enumeration getVisibleFolders() {
    IRoseCategory myCategory;
    try {
      myCategory = getRoseObject();
      IRoseCategoryDependencyCollection overCollection = myCategory.GetCategoryDependencies();
      return new DependentCategoriesEnum(overCollection);
    }  catch (java.io.IOException ioe) {
       return null;
    }
  }

  /** This class is required as a mean to implement the getVisibleFolders() method */
  protected class DependentCategoriesEnum implements Enumeration {

    /**
     * Filled once in the constructor; validFoldersEnum then walks this snapshot.
     */
    private Vector validFolders = new Vector();
    private Enumeration validFoldersEnum;

    public DependentCategoriesEnum(IRoseCategoryDependencyCollection overCollection) {

      // pos indexes the 1-based Rose collection and ix drives the loop; both advance on every
      // pass, so an entry that throws is skipped without stopping the scan.
      int pos = 1;
      int ix = 1;
      try {
         while (ix<=overCollection.getCount()) {
           try {
             // Rose collections are indexed with short values, hence the cast.
             IRoseCategoryDependency theCategoryDependency = overCollection.GetAt((short) pos++);
             IRoseCategory theCategory = theCategoryDependency.GetSupplierCategory();
             ModelFolder validFolder = new ModelFolder(theCategory);
             validFolders.addElement(validFolder);
           } catch (Exception e){}
           ix++;
         }

         validFoldersEnum = validFolders.elements();
      } catch (java.io.IOException ioe) {}
    }

    public boolean hasMoreElements(){
      return validFoldersEnum.hasMoreElements();
    }

    public Object nextElement()
                  throws NoSuchElementException{
      return validFoldersEnum.nextElement();
    }
  }




  /**
   * Lazy filtered walk over all classes of this category. pos is the 1-based index of the next
   * candidate; hasMoreElements moves it past non-matching classes and leaves it on the next match,
   * and nextElement consumes that index. Subclasses change the filter through isMyStereotype and
   * the result type through nextSpecificElement.
   */
  public class ClassifierEnum implements Enumeration {
    private int pos = 1;

    IRoseClassCollection allClassifiers;

    String myStereotype;

    /**
     * Matches classes whose stereotype string is exactly equal to the one given; if reading the
     * classes throws IOException, allClassifiers stays null.
     */
    public ClassifierEnum(String withStereotype){
     try {
       IRoseCategory myCategory = getRoseObject();
       allClassifiers = myCategory.GetAllClasses();
       myStereotype = withStereotype;
     } catch (java.io.IOException ioe) {}
    }

    /**
     * A null stereotype makes isMyStereotype accept every class.
     */
    public ClassifierEnum() {
      try {
        IRoseCategory myCategory = getRoseObject();
        allClassifiers = myCategory.GetAllClasses();
        myStereotype = null;
      } catch (java.io.IOException ioe) {}
    }

    /**
     * A class whose stereotype cannot be read counts as not matching.
     */
    protected boolean isMyStereotype(IRoseClass classifier) {
      if (myStereotype == null) return true;
       try {
         String theStereotype = classifier.getStereotype();
         return theStereotype.equals(myStereotype);
       } catch (java.io.IOException ioe) {
          return false;
       }
  }

    /**
     * Calling this repeatedly does not skip elements, because pos stops on a matching class and
     * only nextElement moves past it.
     */
    public boolean hasMoreElements(){
      try {
        while (pos<=allClassifiers.getCount()
               &&
               !isMyStereotype(allClassifiers.GetAt((short) pos))){
                 pos++;
               }
        if (pos<=allClassifiers.getCount()) return true;
        else return false;
      }
      catch (java.io.IOException ioe) {
        return false;
      }
    }

    /**
     * Runs the filter first so pos points at a match, then returns that class and advances;
     * exhaustion or a read failure gives NoSuchElementException.
     */
    public Object nextElement() throws NoSuchElementException{
      if (hasMoreElements()) {
        try {
          IRoseItem nextItem = new RoseItem(allClassifiers.GetAt((short) pos++).GetRoseItem());
          return nextSpecificElement(nextItem);
        } catch (java.io.IOException ioe) {
          throw new NoSuchElementException();
        }
      }
      throw new NoSuchElementException();
    }

    /**
     * The default hook wraps the item as a plain ModelClassifier; subclasses return factory-built
     * objects instead.
     */
    protected Object nextSpecificElement(IRoseItem designatedItem){
      return new ModelClassifier(designatedItem);
    }
  }

  /**
   * The "not used" stereotype is never compared because isMyStereotype is overridden to test
   * ModelElementType.isArtifact. A factory failure surfaces to the caller as
   * NoSuchElementException instead of being skipped.
   */
  class ArtifactEnum extends ClassifierEnum {
    public ArtifactEnum(){
      super("not used");
    }

    protected boolean isMyStereotype(IRoseClass classifier) {
      try {
        RoseItem theRoseItem = new RoseItem(classifier.GetRoseItem());
        ModelElementType elementType = new ModelElementType(theRoseItem);
        return elementType.isArtifact();
      } catch (java.io.IOException ioe) {
         return false;
      }
    }

    protected Object nextSpecificElement(IRoseItem designatedItem){
      try {
        return artifactFactory.createObject(designatedItem);
      } catch (IllegalModelException im_e) {
          throw new NoSuchElementException("modelFolder.ArtifactEnum.nextSpecificObject");
      }
    }
  }

  /**
   * Same pattern as ArtifactEnum, filtering with isTool and building objects through toolFactory.
   */
  class ToolEnum extends ClassifierEnum {
    public ToolEnum(){
      super("not used");
    }

    protected boolean isMyStereotype(IRoseClass classifier) {
      try {
        RoseItem theRoseItem = new RoseItem(classifier.GetRoseItem());
        ModelElementType elementType = new ModelElementType(theRoseItem);
        return elementType.isTool();
      } catch (java.io.IOException ioe) {
         return false;
      }
    }

    protected Object nextSpecificElement(IRoseItem designatedItem){
      try {
        return toolFactory.createObject(designatedItem);
      } catch (IllegalModelException im_e) {
          throw new NoSuchElementException("modelFolder.ToolEnum.nextSpecificObject");
      }
    }
  }



  /**
   * Each call returns a fresh enumeration that starts again at the first class.
   */
  public Enumeration getArtifactsInFolder(){
    return new ArtifactEnum();
  }

  public Enumeration getClassesInFolder(){
    return new ClassifierEnum();
  }
  
  public Enumeration getToolsInFolder() {
    return new ToolEnum();
  }

  /**
   * Makes two passes over the classes: the first only counts them to set the monitor total, and
   * the second checks each one and increments the monitor. Example: three classes give setTotal(3)
   * and then three increments. All remarks go into one new Assessment.
   */
  public Assessment checkSyntax(RPWProgressMonitor elementCountMonitor){
    Assessment theAssessment = new Assessment();
    ClassifierEnum classes = new ClassifierEnum();

    int noOfClassifiers = 0;
    while (classes.hasMoreElements()) {
      ModelClassifier aClassifier = (ModelClassifier) classes.nextElement();
      noOfClassifiers++;
    }

    elementCountMonitor.setTotal(noOfClassifiers);

    classes = new ClassifierEnum();
    while (classes.hasMoreElements()) {
        ModelClassifier thisClassifier = (ModelClassifier) classes.nextElement();
        elementCountMonitor.increment();
        ModelElementType elementType = new ModelElementType(thisClassifier.myRoseItem());

        // The type code picks the wrapper whose checkSyntax adds remarks; codes outside 0 to 10
        // match no case and add nothing.
        switch (elementType.getClassifierType()) {


            case 0 : {
              // Code 0 is reported unless the name is one of the five interface names. Example:
              // class Foo in folder Bar with stereotype x gives the remark "Bar:Foo", "Not
              // recognized", " <x>".
              String classifierName = thisClassifier.getName();
              // the interface classes themselves are not reported
              if (
                  !classifierName.equals( ModelElementType.ROLE_INTERFACE_NAME) &&
                  !classifierName.equals( ModelElementType.ARTIFACT_INTERFACE_NAME )&&
                  !classifierName.equals( ModelElementType.TOOL_INTERFACE_NAME) &&
                  !classifierName.equals( ModelElementType.PROCESS_INTERFACE_NAME) &&
                  !classifierName.equals( ModelElementType.DISCIPLINE_INTERFACE_NAME )
                 )
             theAssessment.addRemark(new AssessmentRemark((new StringBuffer(thisClassifier.getEnclosingFolder().getName()))
                                                                                              .append(":")
                                                                                              .append(thisClassifier.getName())
                                                                                              .toString(),
                                                                         "Not recognized",
                                                                         (new StringBuffer(" <"))
                                                                                          .append(thisClassifier.getStereotype())
                                                                                          .append(">")
                                                                                          .toString()));
            }
            break;

            case 1 : {
              ModelWorker theRole = new ModelWorker(thisClassifier.myRoseItem());
              theRole.checkSyntax(theAssessment);
            }
            break;

            case 2 : {
              ModelArtifact theArtifact = new ModelArtifact(thisClassifier.myRoseItem());
              theArtifact.checkSyntax(theAssessment);
            }
            break;

            case 3 : {
              ModelTool theTool = new ModelTool(thisClassifier.myRoseItem());
              theTool.checkSyntax(theAssessment);
            }
            break;

           case 4 : {
              ModelWorkflow theDiscipline = new ModelWorkflow(thisClassifier.myRoseItem());
              theDiscipline.checkSyntax(theAssessment);
            }
            break;

            case 5 : {
              ModelProcess theProcess = new ModelProcess(thisClassifier.myRoseItem());
              theProcess.checkSyntax(theAssessment);
            }
            break;

            case 6 : {
              ModelWorkerInterface roleInterface = new ModelWorkerInterface(thisClassifier.myRoseItem());
              roleInterface.checkSyntax(theAssessment);
            }
            break;

            case 7 : {
              ModelArtifactInterface artifactInterface = new ModelArtifactInterface(thisClassifier.myRoseItem());
              artifactInterface.checkSyntax(theAssessment);
            }
            break;

            case 8 : {
              ModelToolInterface toolInterface = new ModelToolInterface(thisClassifier.myRoseItem());
              toolInterface.checkSyntax(theAssessment);
            }
            break;

            case 9 : {
              ModelWorkflowInterface disciplineInterface = new ModelWorkflowInterface(thisClassifier.myRoseItem());
              disciplineInterface.checkSyntax(theAssessment);
            }
            break;

            case 10 : {
              ModelProcessInterface processInterface = new ModelProcessInterface(thisClassifier.myRoseItem());
              processInterface.checkSyntax(theAssessment);
            }
            break;

        }

    }

    return theAssessment;

  }

  /**
   * For every class and then every operation in this folder, builds each stored file's full path
   * and adds a remark naming the element and path when no file exists there. The file path is
   * joined to the file name directly, so any separator between them comes from getFilePath().
   * Example: root "/lib", path "docs/", name "a.htm" give "/lib/docs/a.htm".
   */
  public Assessment assessLibSynchronization() throws IllegalModelException {
    Assessment theAssessment = new Assessment();

    ClassifierEnum classes = new ClassifierEnum();
    while (classes.hasMoreElements()) {
      ModelClassifier thisClass = (ModelClassifier) classes.nextElement();
      // class file collection
      FileCollection files = thisClass.getFileCollection();
      Enumeration filesEnum = files.fileEnum();
      while (filesEnum.hasMoreElements()) {
        FileCollection.StoredFile storedFile = (FileCollection.StoredFile) filesEnum.nextElement();
        String fullPath = (new StringBuffer(storedFile.getLibraryRoot()))
                                              .append(File.separator)
                                              .append(storedFile.getFilePath())
                                              .append(storedFile.getFileName())
                                              .toString();
         File theFile = new File(fullPath);
         if (!theFile.exists()) {
             // Adds remark to Assessment, including the out of sync class name in assessment.
             ModelElementAssessmentRemark theRemark = new ModelElementAssessmentRemark(thisClass,fullPath);
             theAssessment.addRemark(theRemark);
         }
      }
    }

    // Operation's file collections
    IncludedOperationsEnum operations = new IncludedOperationsEnum();
    while (operations.hasMoreElements()) {
      ModelOperation thisOperation = (ModelOperation) operations.nextElement();
      FileCollection files = thisOperation.getFileCollection();
      Enumeration filesEnum = files.fileEnum();
      while (filesEnum.hasMoreElements()) {
        FileCollection.StoredFile storedFile = (FileCollection.StoredFile) filesEnum.nextElement();
        String fullPath = (new StringBuffer(storedFile.getLibraryRoot()))
                                              .append(File.separator)
                                              .append(storedFile.getFilePath())
                                              .append(storedFile.getFileName())
                                              .toString();
         File theFile = new File(fullPath);
         if (!theFile.exists()) {
             // Adds remark to Assessment, including the out of sync operation in assessment.
             ModelElementAssessmentRemark theRemark = new ModelElementAssessmentRemark(thisOperation,fullPath);
             theAssessment.addRemark(theRemark);
         }
      }
    }

    return theAssessment;
  }

  /**
   * Enumerates the operations of all classes in this <code>ModelFolder</code>;
   * <BR>
   * used by assessLibSynchronization().
   */
  protected class IncludedOperationsEnum implements Enumeration {

    private int pos = 1;

    private Vector operations = new Vector();

    protected Enumeration opEnum;

    String myStereotype;

    /**
     * Gathers the operations of all classes up front, leaving stereotype filtering to each class's
     * OperationEnum; opEnum is set only after every class has been read.
     */
    public IncludedOperationsEnum(String withStereotype) {
      try {
        IRoseCategory myCategory = getRoseObject();
        IRoseClassCollection allClasses = myCategory.GetAllClasses();
        myStereotype = withStereotype;
        Enumeration ops;
        ModelClassifier theClass;
        int classIx = 1;
        // Class indexes are 1-based and run up to getCount() inclusive.
        while (classIx<= allClasses.getCount()) {
          theClass = new ModelClassifier(allClasses.GetAt((short) classIx++));
          ops = theClass.new OperationEnum(withStereotype);
          while (ops.hasMoreElements())
            operations.addElement(ops.nextElement());
        }
        opEnum = operations.elements();
      } catch (java.io.IOException ioe) {}
    }

    public IncludedOperationsEnum() {
      try {
        IRoseCategory myCategory = getRoseObject();
        IRoseClassCollection allClasses = myCategory.GetAllClasses();
        myStereotype = null;
        Enumeration ops;
        ModelClassifier theClass;
        int classIx = 1;
        while (classIx<= allClasses.getCount()) {
          theClass = new ModelClassifier(allClasses.GetAt((short) classIx++));
          ops = theClass.new OperationEnum();
          while (ops.hasMoreElements())
            operations.addElement(ops.nextElement());
        }
        opEnum = operations.elements();
      } catch (java.io.IOException ioe) {}
    }

    public boolean hasMoreElements() {
      return opEnum.hasMoreElements();
    }

    public Object nextElement()
      throws NoSuchElementException {
      // The cast makes a non-ModelOperation element fail here with ClassCastException.
      return (ModelOperation) opEnum.nextElement();
    }
  }


  /**
   * Checks the files of the classifiers and of the contained tree nodes.
   */
  public Assessment checkFiles(RPWProgressMonitor elementCountMonitor) {
    // Uses the same two-pass counting as checkSyntax to size the monitor. Codes 1 to 5 are checked
    // against the file-type set for their kind, and other codes get no file check. Contained
    // categories are then scanned without advancing the monitor.
    Assessment assessment = new Assessment();
    ClassifierEnum classes = new ClassifierEnum();

    int noOfClassifiers = 0;
    while (classes.hasMoreElements()) {
      ModelClassifier aClassifier = (ModelClassifier) classes.nextElement();
      noOfClassifiers++;
    }

    elementCountMonitor.setTotal(noOfClassifiers);

    classes = new ClassifierEnum();
    while (classes.hasMoreElements()) {
      ModelClassifier aClassifier = (ModelClassifier) classes.nextElement();
      elementCountMonitor.increment();
      ModelElementType elementType = new ModelElementType(aClassifier.myRoseItem());

      switch (elementType.getClassifierType()) {

        case 1 : {
          ModelWorker theRole = new ModelWorker(aClassifier.myRoseItem());
          theRole.checkFiles(StandardFileTypes.getSupportedFileTypes(), assessment);
        }
        break;

        case 2 : {
          ModelArtifact theArtifact = new ModelArtifact(aClassifier.myRoseItem());
          theArtifact.checkFiles(ArtifactFileTypes.getSupportedFileTypes(), assessment);
        }
        break;

        case 3 : {
          ModelTool theTool = new ModelTool(aClassifier.myRoseItem());
          theTool.checkFiles(StandardFileTypes.getSupportedFileTypes(), assessment);
        }
        break;

        case 4 : {
          ModelWorkflow theDiscipline = new ModelWorkflow(aClassifier.myRoseItem());
          theDiscipline.checkFiles(WorkflowFileTypes.getSupportedFileTypes(), assessment);
        }
        break;

        case 5 : {
          ModelProcess theProcess = new ModelProcess(aClassifier.myRoseItem());
          theProcess.checkFiles(ProcessFileTypes.getSupportedFileTypes(), assessment);
        }
        break;
      }
    } // ENDs while(classes.hasMoreElements())
    // This part checks files for ModelTreeNode
    try {
      // Categories that pass the stereotype test below are wrapped as ModelTreeNode and checked
      // against the standard file types. An IOException ends the scan but keeps the remarks
      // gathered so far.
      IRoseCategory myCategory = getRoseObject();
      IRoseCategoryCollection containedCategories = myCategory.GetAllCategories();
      int pos = 1;
      while (pos <= containedCategories.getCount()) {
        IRoseCategory category = containedCategories.GetAt((short)pos);
        RoseItem theRoseItem = new RoseItem(category.GetRoseItem());
        ModelStereotype packageStereotype = new ModelStereotype(theRoseItem);
        if (packageStereotype.isRecognized()
            &&
            packageStereotype.equals("tree node")) {
          ModelTreeNode treeNode = new ModelTreeNode(category.GetRoseItem());
          treeNode.checkFiles(StandardFileTypes.getSupportedFileTypes(),assessment);
        }
        pos++;
      }
    } catch (java.io.IOException ioe) {}
    return assessment;
    
  } // ENDs checkFiles(RPWProgressMonitor elementCountMonitor)

  
  /**
   * Reports false when the category cannot be read, so a read failure is treated as not
   * modifiable.
   */
  public boolean isModifiable() {
    IRoseCategory myCategory;
    try {
      myCategory = getRoseObject();
      return myCategory.IsModifiable();
    } catch (java.io.IOException ioe) {
       return false;
    }
  }
  
  /**
   * Same pattern as ArtifactEnum, filtering with isRole and building objects through roleFactory.
   */
  class RoleEnum extends ClassifierEnum {
    public RoleEnum(){
      super("not used");
    }

    protected boolean isMyStereotype(IRoseClass classifier) {
      try {
        RoseItem theRoseItem = new RoseItem(classifier.GetRoseItem());
        ModelElementType elementType = new ModelElementType(theRoseItem);
        return elementType.isRole();
      } catch (java.io.IOException ioe) {
         return false;
      }
    }

    protected Object nextSpecificElement(IRoseItem designatedItem){
      try {
        return roleFactory.createObject(designatedItem);
      } catch (IllegalModelException im_e) {
          throw new NoSuchElementException("modelFolder.RoleEnum.nextSpecificObject");
      }
    }
  }
  
  public Enumeration getRolesInFolder(){
    return new RoleEnum();
  }
}
