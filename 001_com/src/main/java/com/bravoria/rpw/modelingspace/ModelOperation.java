/*
 * Wraps a Rose operation so the modeling space can read and edit its parameters and its semantics
 * text. Parameters are walked by an inner enumeration. It keeps only those whose init value equals
 * a mode such as In or Out, and resolves each parameter's type name to exactly one model class.
 * When a parameter cannot be resolved it records a remark and yields null instead of throwing. The
 * semantics text is read as lines of tag:classifier or tag:classifier:operation. An inner field
 * loads the lines of one tag, lets callers add, find and remove entries, and writes them back only
 * when commit is called. Except in class lookups for semantic entries, Rose IOExceptions are
 * caught and end in null, false, "null", no change or NoSuchElementException.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.IRoseOperation;
import tellatix.IRoseParameter;
import tellatix.IRoseParameterCollection;
import tellatix.RoseItem;
import tellatix.RoseOperation;

/**
 * The ModelOperation class is an abstraction of the Rose Operation.
 * The ModelOperation provides access to the object model view of the Rose Operation.
 */
public class ModelOperation extends ModelElement {
  /**
   * Separates the tag, classifier name and optional operation name in a semantics line; as a
   * StringTokenizer delimiter, empty fields between colons are skipped rather than kept.
   */
  protected static String DELIMITER = ":";
  protected static char cr_char = (char)13;
  protected static char lf_char = (char)10;
  protected static char []cr_lf_array = { cr_char, lf_char };
  /**
   * Carriage return plus line feed, used to join semantics lines on commit; as a tokenizer
   * delimiter set, either character alone ends a line and blank lines vanish.
   */
  protected static String CR_LF = new String( cr_lf_array );
  public ModelOperation (IRoseItem roseItem ){
    super( roseItem );
  }
  public ModelOperation( IRoseOperation roseOperation ){
    super( roseOperation );
  }
  /**
   *  The method by which the item is retrieved
   */
  public IRoseOperation getRoseObject(){
    // Stays null when the Rose wrapper cannot be built, so callers of getRoseObject can receive
    // null.
    RoseOperation theOp = null;
    try {
      theOp = new RoseOperation( myRoseObject() );
    }
    catch (java.io.IOException e){}
    return theOp;
  }
  /**
   * Enumerates the parameters of an Operation.
   * The method filters the parameters based on their role,
   * then tries to find the named class.
   * If this method has
   * problems, a remark is recorded and null is returned for the parameter.
   */
  protected class ParameterEnum implements IModelEnum{
    /**
     * Rose collections are 1-based, so the cursor starts at 1 and is valid while pos <=
     * getCount().
     */
    private int pos = 1;

    IRoseParameterCollection allParameters;
    /**
     * Null means no filtering; otherwise compared with each parameter's init value, which this
     * code uses to hold the parameter mode.
     */
    String  myMode;

    /**
     * Collects a remark for each parameter that fails to resolve; remarks accumulate across
     * nextElement calls for the life of the enumeration.
     */
    protected Assessment assessment = new Assessment();
    /**
     * Reset at the start of each nextElement and set when that call returns null because of a
     * resolution problem.
     */
    protected boolean elementHasError = false;
    public boolean thisElementHasError(){
      return elementHasError;
    }
    public String thisElementAsString(){
      try {
        // Reads the parameter at the current cursor; nextElement leaves pos one past the element
        // it returned.
        IRoseParameter thisParameter = (IRoseParameter)allParameters.GetAt((short)pos);
        if (thisParameter == null)
          return "null";
        return thisParameter.getName();
      }
      catch (java.io.IOException ioe) {
        return "null";
      }
    }
    public Assessment getAssessment() {
      return assessment;
    }

    public ParameterEnum( String withMode ){
      try {
        allParameters = getRoseObject().getParameters();
        // An empty mode becomes null so every parameter passes isRightMode; inParameters passes
        // "In" and keeps only parameters whose init value is exactly "In".
        if ( withMode.equals("") ) myMode = null; else myMode = withMode;
      }
      catch (java.io.IOException e){}
    }
    private boolean isRightMode( IRoseParameter param ){
      try {
        String parameterMode = param.getInitValue();
        if ( myMode == null ) return true;
        return parameterMode.equals( myMode );
      }
      catch (java.io.IOException ioe){}
      // An unreadable parameter counts as not matching, so hasMoreElements skips it.
      return false;
    }
    public boolean hasMoreElements(){
      // Moves pos past non-matching parameters and stops on a match, so repeated calls do not
      // advance further; e.g. with modes Out, In, In and filter In, pos goes from 1 to 2 and true
      // is returned.
      try {
        while ((pos <= allParameters.getCount())&&(!isRightMode(allParameters.GetAt((short)pos)))) pos++;
        if (pos <= allParameters.getCount()) return true;
      }
      catch (java.io.IOException ioe){}
      return false;
    }
    public Object nextElement() throws java.util.NoSuchElementException{
      IRoseParameter nextParameter;
      try {
        elementHasError = false;
        if ( hasMoreElements() ){
          nextParameter =(IRoseParameter)allParameters.GetAt((short)pos++);
          // Type names are resolved through the model that owns this operation, using FindClasses
          // by name.
          IRoseModel myModel = ModelOperation.this.myRoseItem().getModel();
          IRoseClassCollection classesWithName = myModel.FindClasses( nextParameter.getType() );
          // A type must match exactly one class: none or several set the error flag, add a remark
          // naming the type and return null, with the cursor already past this parameter so
          // enumeration can go on.
          if ( classesWithName.getCount() == 0 ){
            elementHasError = true;
            assessment.addRemark( new RoseObjectAssessmentRemark(ModelOperation.this.myRoseItem(), "Parameter not found: " + nextParameter.getType() ) );
            return null;
          }
          else if ( classesWithName.getCount() > 1 ){
            elementHasError = true;
            assessment.addRemark( new RoseObjectAssessmentRemark(ModelOperation.this.myRoseItem(), "Ambiguous parameter type: " + nextParameter.getType() ) );
            return null;
          }
          else
            try {
              // Only the single match at index 1 is used; it is rewrapped as a RoseItem before the
              // subclass hook builds the element.
              RoseItem theRoseItem = new RoseItem( classesWithName.GetAt((short)1).GetRoseItem() );
              return nextSpecificElement( theRoseItem );
            }
            catch (IllegalModelException im_e) {
              // Failures in nextSpecificElement become a remark on the item named by the
              // exception, so the caller sees null plus an assessment instead of an exception.
              elementHasError = true;
              assessment.addRemark( new RoseObjectAssessmentRemark( im_e.getRoseItem(), im_e.convertCause() + " " + im_e.getExplanation() ) );
              return null;
            }
        }
        // Reached when no matching parameter remains; an IOException during resolution ends in the
        // same exception below.
        throw new java.util.NoSuchElementException();
      }
      catch (java.io.IOException ioe){}
      throw new java.util.NoSuchElementException();
    }
    /**
     * Hook for subclasses that want a different element for the resolved class; the default wraps
     * it as a ModelClassifier.
     */
    protected Object nextSpecificElement( IRoseItem designatedItem ) throws IllegalModelException{
      return new ModelClassifier( designatedItem );
    }
  }
  /**
   * These mode strings must equal the init values stored on Rose parameters; deleteAllParameters
   * compares against the same values.
   */
  public IModelEnum inParameters(){
    return new ParameterEnum( "In" );
  }
  public IModelEnum outParameters(){
    return new ParameterEnum( "Out" );
  }
  public IModelEnum inOutParameters(){
    return new ParameterEnum( "InOut" );
  }
  /**
   * Returns the ModelProcessModel enclosing this element.
   */
  public ModelProcessModel getEnclosingModel() throws IllegalModelException {
    // The model is found through the parent class; an IOException on the way yields null from the
    // catch below.
    try {
      IRoseOperation myRoseOperation = getRoseObject();
      IRoseClass myParent = myRoseOperation.getParentClass();
      ModelClassifier theParentClassifier = new ModelClassifier(myParent);
      return theParentClassifier.getEnclosingModel();
    }
    catch (java.io.IOException ioe){}
    return null;
  }
  /**
   * Returns the FileCollection of this element, with its
   * library root set to the name of the enclosing Model.
   */
  public FileCollection getFileCollection() throws IllegalModelException {
    ModelProcessModel enclosingModel = getEnclosingModel();
    FileCollection theColl = super.getFileCollection();
    // Only the library root differs from the inherited collection; it is set to the enclosing
    // model's name.
    theColl.setLibraryRoot( enclosingModel.getName() );
    return theColl;
  }
  /**
   * Delete one parameter of a given class.
   * No assessment is collected.
   */
  public void deleteParameter( ModelClassifier designatedClassifier ) throws IllegalRequestException {
    try {
      int pos=1;
      IRoseParameterCollection allParameters = getRoseObject().getParameters();
      while ( pos <= allParameters.getCount() ){
        IRoseParameter nextParameter = (IRoseParameter) allParameters.GetAt( (short)pos++ );
        // The parameter's type string must equal the classifier's name exactly, and only the first
        // such parameter is removed.
        if ( designatedClassifier.getName().equals( nextParameter.getType() ) ){
          IRoseOperation myRoseOperation = getRoseObject();
          myRoseOperation.DeleteParameter( nextParameter );
          // Returning right after the delete stops indexing into a collection that has just
          // shrunk.
          return;
        }
      }
    }
    catch (java.io.IOException e){}
  }
  /**
   * Delete all parameters with a given mode.
   * No assessment is collected.
   */
  public void deleteAllParameters( String mode ) throws IllegalRequestException {
    try {
      IRoseParameterCollection allParameters = getRoseObject().getParameters();
      // Walks from the last parameter down to 1 so a deletion does not shift positions still to be
      // visited; e.g. with three parameters and number 2 deleted, index moves on to 1 unaffected.
      int index = allParameters.getCount();
      while ( index >= 1 ) {
        // Postfix decrement binds tighter than the cast, so the old index is passed and then
        // reduced.
        IRoseParameter nextParameter = allParameters.GetAt((short)index-- );
        if ( nextParameter.getInitValue().equals(mode) ){
          IRoseOperation myRoseOperation = getRoseObject();
          myRoseOperation.DeleteParameter( nextParameter );
        }
      }
    }
    catch (java.io.IOException e){}
  }
  /**
   * Returns the classifier which performs
   * this method.
   */
  public ModelClassifier getPerformingClassifier(){
    try{
      IRoseOperation me = getRoseObject();
      IRoseClass performingClass = me.getParentClass();
      return new ModelClassifier( performingClass );
    }
    catch (java.io.IOException ioe) {
      // Callers get null here when the parent class cannot be read.
      return null;
    }
  }
  /**
   * Answers whether this operation is modifiable,
   * that is, whether the classifier performing it
   * is modifiable.
   */
  public boolean isModifiable(){
    // Modifiability is decided entirely by the parent classifier, not by the operation itself.
    return getPerformingClassifier().isModifiable();
  }
  /**
   * Holds the entries of one tag from the operation's semantics text in memory; addEntry and
   * removeEntry reach Rose only through commit.
   */
  protected class SemanticField {
    private Vector myElements = new Vector();
    private Enumeration elementEnum;
    private String typeTag;
    protected boolean handlesOperations;

    /**
     * handlesOperations decides whether elements() resolves entries to operations or to
     * classifiers. Every line is parsed, not only those of this tag, so one malformed line of any
     * tag makes construction throw.
     */
    public SemanticField( String identifierTag, boolean shallHandleOperations ) throws IllegalModelException{
      try {
        typeTag = identifierTag;
        handlesOperations = shallHandleOperations;
        IRoseOperation theOperation = getRoseObject();
        String semantics = theOperation.getSemantics();
        StringTokenizer semanticEntries = new StringTokenizer( semantics, CR_LF );
        while ( semanticEntries.hasMoreElements() ){
          String semanticEntryString = (String)semanticEntries.nextElement();
          SemanticEntry semEntry = new SemanticEntry( semanticEntryString );
          if ( semEntry.isType( typeTag ) ){
            myElements.addElement( semEntry );
          }
        }
      }
      catch (java.io.IOException e){}
    }
    /**
     * Rereads the current semantics instead of a stored copy, so lines of other tags changed since
     * construction are kept, while all lines of this tag are replaced by the in-memory entries.
     */
    public void commit() throws IllegalModelException {
      try {
        IRoseOperation theOperation = getRoseObject();
        String semantics = theOperation.getSemantics();
        StringTokenizer semanticEntries = new StringTokenizer( semantics, CR_LF );
        Vector otherElements = new Vector();
        while ( semanticEntries.hasMoreElements() ){
          String semanticEntryString = (String)semanticEntries.nextElement();
          SemanticEntry semEntry = new SemanticEntry( semanticEntryString );
          if ( semEntry.isType( typeTag ) == false ){
            otherElements.addElement( semEntry );
          }
        }
        String updatedSemantics = new String();
        // Shared by both loops so a separator goes only between entries, whichever loop writes
        // first; with no entries at all an empty string is written.
        boolean isFirst = true;
        Enumeration otherElementsEnum = otherElements.elements();
        while( otherElementsEnum.hasMoreElements() ){
          SemanticEntry  semEntry = (SemanticEntry)otherElementsEnum.nextElement();
          if ( isFirst ){
            updatedSemantics = semEntry.getEntryString();
            isFirst = false;
          }
          else
            updatedSemantics += (CR_LF+semEntry.getEntryString());
        }
        // This field's entries follow the other tags' lines; e.g. text A:X and B:Y:op with tag B
        // and an added classifier Z is written as A:X, B:Y:op, B:Z on three lines.
        Enumeration elementsEnum = myElements.elements();
        while( elementsEnum.hasMoreElements() ){
          SemanticEntry  semEntry = (SemanticEntry)elementsEnum.nextElement();
          if ( isFirst ){
            updatedSemantics = semEntry.getEntryString();
            isFirst = false;
          }
          else
            updatedSemantics += (CR_LF+semEntry.getEntryString());
        }
        theOperation.setSemantics( updatedSemantics );
      }
      catch (java.io.IOException e){}
    }
    /**
     * Both the classifier and the operation names must be equal; the search stops at the first
     * match.
     */
    public boolean containsEntry( String classifierString, String operationString ){
      Enumeration entryEnum = myElements.elements();
      while ( entryEnum.hasMoreElements() ){
        SemanticEntry semanticEntry = (SemanticEntry)entryEnum.nextElement();
        if (( semanticEntry.classifierName.equals(classifierString) ) && (semanticEntry.operationName.equals(operationString))) return true;
      }
      return false;
    }
    public void removeEntry( String classifierString, String operationString ){
      Enumeration entryEnum = myElements.elements();
      while ( entryEnum.hasMoreElements() ){
        SemanticEntry semanticEntry = (SemanticEntry)entryEnum.nextElement();
        if (( semanticEntry.classifierName.equals(classifierString) ) && (semanticEntry.operationName.equals(operationString))){
          // Only the first matching entry is removed, and returning at once stops walking an
          // enumeration of the vector just changed.
          myElements.removeElement( semanticEntry );
          return;
        }
      }
    }
    /**
     * One semantics line: a tag, a classifier name and, for operation entries, an operation name
     * that is otherwise null.
     */
    private class SemanticEntry {
      public  String classifierName;
      public  String operationName = null;
      private String identifierName;

      public SemanticEntry( String fieldEntry ) throws IllegalModelException {
        // Needs two or three tokens; fewer or more throw cause 4. E.g. "T:C" gives a classifier
        // entry, "T:C:op" an operation entry, and "T:C:op:x" is rejected.
        StringTokenizer tokens = new StringTokenizer( fieldEntry, DELIMITER );
        if (!tokens.hasMoreElements() )
          throw new IllegalModelException( myRoseItem(), 4, "Cannot interpret" );
        identifierName = (String)tokens.nextToken();
        if (!tokens.hasMoreElements() )
          throw new IllegalModelException( myRoseItem(), 4, "Cannot interpret" );
        classifierName = (String)tokens.nextToken();
        if ( tokens.hasMoreElements() )
          operationName = (String)tokens.nextToken();
        if ( tokens.hasMoreElements() )
          throw new IllegalModelException( myRoseItem(), 4, "Cannot interpret" );
      }
      /**
       * Entries built in code take the enclosing field's tag, so they belong to that field when
       * committed.
       */
      public SemanticEntry( ModelClassifier classifier ){
        classifierName = classifier.getName();
        identifierName = typeTag;
      }
      public SemanticEntry( ModelOperation operation ){
        classifierName = operation.getPerformingClassifier().getName();
        operationName = operation.getName();
        identifierName = typeTag;
      }
      public boolean isType( String otherType ){
        return identifierName.equals( otherType );
      }
      /**
       * Writes the same colon form the parser reads, so a parsed entry round-trips unchanged
       * except for dropped empty fields.
       */
      public String getEntryString(){
        if ( operationName != null )
          return identifierName+DELIMITER+classifierName+DELIMITER+operationName;
        else
          return identifierName+DELIMITER+classifierName;
      }
      /**
       * Looks up the classifier first, then returns the first operation whose name equals
       * operationName; if none matches it throws cause 5.
       */
      protected ModelOperation getOperation() throws IllegalModelException{
        ModelClassifier tmpClassifier = getClassifier();
        Enumeration operations = tmpClassifier.operations();
        while ( operations.hasMoreElements() ){
          ModelOperation tmpOperation = (ModelOperation)operations.nextElement();
          if (operationName.equals( tmpOperation.getName() )){
            return tmpOperation;
          }
        }
        throw new IllegalModelException( myRoseItem(), 5, "Element not found" + classifierName + DELIMITER + operationName );
      }
      protected ModelClassifier getClassifier() throws IllegalModelException{
        try {
          IRoseModel myModel = myRoseItem().getModel();
          // The name must match exactly one class in the model: none throws cause 2 with the name,
          // several throw cause 5.
          IRoseClassCollection classesWithName = myModel.FindClasses( classifierName );
          if ( classesWithName.getCount() == 0 )
            throw new IllegalModelException( myRoseItem(), 2, classifierName );
          else if ( classesWithName.getCount() > 1 )
            throw new IllegalModelException( myRoseItem(), 5, "Multiple occurences of" + classifierName );
          else
            return new ModelClassifier( classesWithName.GetAt( (short)1 ) );
        }
        catch(java.io.IOException ioe)
          { throw new IllegalModelException( myRoseItem(), 5, "IOException" ); }
      }
    }
    /**
     * Walks a live enumeration of myElements, so the entry vector should not change while an
     * EntryEnum is in use.
     */
    private class EntryEnum implements IModelEnum {
      EntryEnum(){
        myEntries = myElements.elements();
      }
      protected Assessment assessment = new Assessment();
      protected boolean elementHasError = false;
      private  String    thisElementString = "null";
      public boolean thisElementHasError(){
        return elementHasError;
      }
      public String thisElementAsString(){
        return thisElementString;
      }
      public Assessment getAssessment(){
        return assessment;
      }
      private Enumeration myEntries;
      public boolean hasMoreElements(){
        return myEntries.hasMoreElements();
      }
      public Object nextElement(){
        elementHasError = false;
        if ( hasMoreElements() ){
          SemanticEntry semEntry = (SemanticEntry)myEntries.nextElement();
          // Set before resolution so thisElementAsString names the entry even when resolution
          // fails; a classifier entry shows its operation part as null.
          thisElementString = semEntry.classifierName+":"+semEntry.operationName;
          try {
            if ( handlesOperations )
              return semEntry.getOperation();
            else
              return semEntry.getClassifier();
          }
          catch (IllegalModelException im_e) {
            elementHasError = true;
            // The remark is keyed by the owning classifier and operation names, with the failed
            // line's text as context.
            assessment.addRemark( new AssessmentRemark( getPerformingClassifier().getName() + ":" + getName(), im_e.convertCause(), semEntry.getEntryString() ) );
            return null;
          }
        }
        throw new java.util.NoSuchElementException();
      }
    }
    public IModelEnum elements(){
      return new EntryEnum();
    }
    /**
     * Adds without checking for duplicates; containsEntry can be called first to avoid writing an
     * identical line twice on commit.
     */
    public void addEntry( ModelClassifier theClassifier ){
      myElements.addElement( new SemanticEntry( theClassifier ) );
    }
    public void addEntry( ModelOperation theOperation ){
      myElements.addElement( new SemanticEntry( theOperation ) );
    }
  }
}
