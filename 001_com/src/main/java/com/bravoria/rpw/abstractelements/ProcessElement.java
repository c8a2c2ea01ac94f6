/*
 * Base node for layout elements tied to a process-model element. It keeps the model element, which
 * is transient, plus a serializable ElementID taken at construction. synchronizeWithModelElement
 * re-attaches a model element, updates the node's name and unique id, and inserts a syntax-error
 * indicator for each remark from the model's syntax check. Subclasses use deleteChildrenOfClass to
 * rebuild children, and isEqual to match nodes by class, id or name.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelSyntaxError;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Enumeration;

/**
 * A node on the layout model that represents an element of the process model.
 */
public class ProcessElement extends LayoutNode {


    // === Members === //
    static final long serialVersionUID = 765204072975930858L;
    /**
     * Transient, so it is null after deserialization until synchronizeWithModelElement is called;
     * isSynchronized reports exactly this.
     */
    private transient ModelElement modelElement;
    private ElementID elementID;
    public static final boolean ACTIVE = true;
    public static final boolean INACTIVE = false;
    /**
     * Plain flag; ACTIVE and INACTIVE name its two values.
     */
    private boolean isActive;

    public boolean isSynchronized()
    {
          if (modelElement != null) {
                return true;      } else {
                return false;
            }
    }
    /**
     * Precondition: withElement must be non-null. elementID keeps the name and id captured at
     * construction and is not changed here.
     */
    public void synchronizeWithModelElement(ModelElement withElement)
    {
          modelElement = withElement;
          // Renames only when the names differ.
          if (withElement.getName().equals(getName()) == false) {
                setName(withElement.getName());
            }
          // Here the GUID becomes the unique id, while the constructor used getUniqueID.
          setUniqueID(withElement.getGUID());
          Assessment modelSyntaxAssessment = new Assessment();
          // The check fills a fresh Assessment each time; indicators are inserted only if it
          // reports errors.
          withElement.checkSyntax(modelSyntaxAssessment);
          if (modelSyntaxAssessment.hasErrors()) {
                putSyntaxErrors(modelSyntaxAssessment);
            }
    }
    public void unSynchronize()
    {
          modelElement = null;
    }
    public ElementID getElementID(){
          return elementID;
    }
    public void setActive(boolean newValue){
          isActive = newValue;
    }
    public boolean isActive(){
          return isActive;
    }
    public ProcessElement(ModelElement theModelElement){
          super(theModelElement.getName(), theModelElement.getUniqueID());
          modelElement = theModelElement;
          // Captured once from the model element and never rebuilt, so isEqual can still match on
          // the original id after the unique id changes.
          elementID = new ElementID(theModelElement.getName(),
                                    theModelElement.getUniqueID());
    }


    // === Operations === //


    /**
     * Returns the corresponding Model element that provides the meta-data for the view.
     *
     */
    public ModelElement getModelElement()
    {
          return modelElement;
    }

    public String nameOf()
    {
          return getName();
    }
    /**
     * Iterates from the last index down so a removal does not shift children still to be checked;
     * with [A, B, C] and B removed at index 1, index 0 is unaffected. Does nothing if there is no
     * children list.
     */
    protected void deleteChildrenOfClass(Class theClass)
    {
          if (children != null) {
              for (int childIx = children.size() - 1; childIx >= 0; --childIx) {
                  CompositeNode child = (CompositeNode) children.elementAt(childIx);
                  if (theClass.isInstance(child)) {
                        removeChild(child);
                    }
                }
          } else
              return;
    }
    /**
     * Every remark is turned into an indicator, not only errors; a ModelSyntaxError is wrapped
     * directly.
     */
    protected void putSyntaxErrors(Assessment assessment)
    {
          Enumeration remarks = assessment.assessments();
          while (remarks.hasMoreElements()) {
              AssessmentRemark assessmentRemark = (AssessmentRemark) remarks.nextElement();
              if (assessmentRemark instanceof ModelSyntaxError) {
                    insertIndicator(new SyntaxError((ModelSyntaxError) assessmentRemark));
              } else {
                    // Other remarks become text such as "Missing type: Order" from the remark text
                    // and the offending element's name.
                    insertIndicator(
                        new SyntaxError(
                            assessmentRemark.getRemarkText()
                            + ": " + assessmentRemark.getOffendingElementName()));
                }
            }
    }

    /**
     * Classes must match exactly, so a subclass instance never equals a base-class one; after
     * that, unique ids, then the construction-time id, then names decide.
     */
    public boolean isEqual(LayoutNode otherNode) {
          if ((this.getClass() != otherNode.getClass())) {
                return false;
            }
          if (getUniqueID() != null &&
              otherNode.getUniqueID() != null &&
              getUniqueID().equals(otherNode.getUniqueID())) {
                return true;
            }

          // Covers nodes whose current unique id changed since construction: the id saved in
          // elementID is compared with the other node's unique id.
          ElementID thisID = this.getElementID();
          if (thisID.getUniqueId() != null &&
              thisID.getUniqueId().equals(otherNode.getUniqueID())) {
                return true;
            }
          // Fallback when no id matches: equal names count as equal nodes.
          return getName().equals(otherNode.getName());
    }

}
