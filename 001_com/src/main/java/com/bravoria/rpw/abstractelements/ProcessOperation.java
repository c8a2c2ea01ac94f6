/*
 * Base for operation nodes inside a process class. It reports itself to closure visitors and
 * identifies operations by GUID. Layout equality uses the operation name alone, and contribution
 * is decided by looking up a same-named child in the class this operation's class contributes to.
 * Setting a description file reference either inserts a missing-file indicator (for null) or
 * clears existing missing and invalid indicators.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.visitors.CheckFilesVisitor;
import com.bravoria.rpw.processmodel.ModelOperation;

public abstract class ProcessOperation extends ProcessElement
{


    // === Members === //

    static final long serialVersionUID = 2714334082707355405L;


    // === Constructors === //

    public ProcessOperation(ModelOperation modelOperation) {
        super(modelOperation);
    }



    // === Operations === //

    public ProcessClass getEnclosingClass() {
        // Precondition: the direct parent must be a ProcessClass, or the cast throws
        // ClassCastException.
        return (ProcessClass) getParent();
    }

    /**
     * The visitor is notified before the inherited traversal runs.
     */
    public void acceptVisitor(CompositeVisitor theVisitor) {
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitOperation(this);
        }
        super.acceptVisitor(theVisitor);
    }


    /**
     * operationGUID must be non-null because equals is called on it.
     */
    public boolean supportsID(String operationGUID){
          return operationGUID.equals(this.getUniqueID());
    }
    /**
     * Unlike the base version, any ProcessOperation subtype with the same name matches; class and
     * ids are not compared.
     */
    public boolean isEqual(LayoutNode otherNode){
      if (!(otherNode instanceof ProcessOperation)) {
            return false;
        }
      return getName().equals(otherNode.getName());
    }


    /**
     * Intentionally empty here; overriding subclasses supply an assessment.
     */
    public void assess(){
    }


    // true if this operation of a contributing class contributes to the operation of the same name
    // in the class it contributes to
    public boolean isContributingOperation() {
        ProcessClass contributionCategory;

        // Precondition: a ProcessClass ancestor must exist, since its methods are called without a
        // null check.
        ProcessClass performingClass = (ProcessClass) getParentOfClass(ProcessClass.class);
        if (performingClass.hasContributorAssociation())
        {
            contributionCategory = performingClass.getContributee();
            if (contributionCategory != null)
            {
                // Example: if this operation is named "review" and the contributee class has a
                // child named "review", the result is true; with no contributor association or no
                // contributee, it is false.
                return contributionCategory.hasChild(getName());
            }
        }
        return false;
    }


    // lazily loaded class objects of the description file indicators
    static Class missingDescriptionFileIndicatorType;
    static Class invalidDescriptionFileIndicatorType;

    /**
     * The reference is stored by the superclass before the indicators are adjusted to match it.
     */
    public void setFileReference(FileLocation pDesFile){

          super.setFileReference(pDesFile);
        // A null reference marks the operation by inserting a new MissingDescriptionFileIndicator
        // child.
        if (pDesFile == null) {
            insert(new CheckFilesVisitor.MissingDescriptionFileIndicator());
        } else {
            Class cls = missingDescriptionFileIndicatorType;
            if (cls == null) {
                try {
                    cls = Class.forName(
                        "com.bravoria.rpw.layout.visitors.CheckFilesVisitor$" +
                        "MissingDescriptionFileIndicator");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                missingDescriptionFileIndicatorType = cls;
            }
            // With a valid reference, the missing indicator returned by getChildOfClass is
            // removed, if there is one.
            CompositeNode indicator = super.getChildOfClass(cls);
            if (indicator != null)
            removeChild(indicator);
            Class invalidCls = invalidDescriptionFileIndicatorType;
            if (invalidCls == null) {
                try {
                    invalidCls = Class.forName(
                        "com.bravoria.rpw.layout.visitors.CheckFilesVisitor$" +
                        "InvalidDescriptionFileIndicator");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                invalidDescriptionFileIndicatorType = invalidCls;
            }
            // The invalid-file indicator is cleared the same way, so one of each kind is removed
            // per call.
            indicator = super.getChildOfClass(invalidCls);
            if (indicator != null)
            removeChild(indicator);
        }
    }


} //end class
