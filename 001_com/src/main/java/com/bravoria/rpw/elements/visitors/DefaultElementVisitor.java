package com.bravoria.rpw.elements.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;

/**
 * This class is implemented for default dummy implementation of the rpw element
 * visitors.
 * This implementation serves as an adapter class that extends the 
 * <tt>CompositeVisitor</tt>. By extending this class the application
 * should override only the methods of concern. This class provides empty
 * implementations of all the element visit methods.
 * 
 * <p>
 * <b>Usage:</b>
 * <br>
 * classes wishing to access elements in a composite tree should extend this
 * class and pass an instance of it to the composite tree so that the
 * matching visit method is called for each element.
 * </p>
 */
public class DefaultElementVisitor extends CompositeVisitor  {

    /**
     * <p>Process a role page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theRole The <code>CompositeNode</code> role object
     */
    public void visitRole(CompositeNode theRole){
    }

    /**
     * <p>Process a activity  page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theActivity The <code>CompositeNode</code> activity  object
     */
    public void visitActivity(CompositeNode theActivity){
    }

    /**
     * <p>Process a artifact page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theArtifact The <code>CompositeNode</code> artifact object
     */
    public void visitArtifact(CompositeNode theArtifact){
    }

    /**
     * <p>Process a discipline page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theDiscipline The <code>CompositeNode</code> discipline object
     */
    public void visitDiscipline(CompositeNode theDiscipline){
    }

    /**
     * <p>Process workflow detail page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theWFD The <code>CompositeNode</code> workflow detail object
     */
    public void visitWorkflowDetail(CompositeNode theWFD){
    }

    /**
     * <p>Process tool page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theTool The <code>CompositeNode</code> tool object
     */
    public void visitTool(CompositeNode theTool){
    }

    /**
     * <p>Process a toolmentor page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theToolmentor The <code>CompositeNode</code> toolmentor object
     */
    public void visitToolmentor(CompositeNode theToolmentor){
    }

    /**
     * <p>Process a lifecycle page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param theLifecycle The <code>CompositeNode</code> lifecycle object
     */
    public void visitLifecycle(CompositeNode theLifecycle){
    }

    /**
     * <p>Process a phase page element. If this element is not Processed
     * or handled by a subtype then do nothing.</p>
     *
     * @param thePhase The <code>CompositeNode</code> phase object
     */    
    public void visitPhase(CompositeNode thePhase){
    }
}
