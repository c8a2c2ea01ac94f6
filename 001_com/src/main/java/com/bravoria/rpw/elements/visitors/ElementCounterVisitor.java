package com.bravoria.rpw.elements.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * This class is implemented for visiting and counting elements in a composite 
 * tree. One can obtain the element count of a specific kind by reading for
 * example <tt>ElementCounterVisitor.roleCount</tt>, which will
 * hold the count of role elements in that composite tree.
 * This implementation extends the default element visitor skeleton. It 
 * overrides only those nodes that are of interest specifically role 
 * artifacts etc.
 * 
 * <p>
 * <b>Usage:</b>
 * <br>
 * Instantiate a variable of this class and let it visit a composite tree,
 * you can later on read the count of different element types as required.
 * </p>
 */
public class ElementCounterVisitor extends DefaultElementVisitor {

    /**
     * A count for number of roles in the tree.
     */
    public int roleCount = 0;

    /**
     * A count for number of activities in the tree.
     */
    public int activityCount = 0;

    /**
     * A count for number of artifacts in the tree.
     */
    public int artifactCount = 0;

    /**
     * A count for the number of disciplines in the tree.
     */
    public int disciplineCount=0;

    /**
     * A count for number of tools in the tree. 
     */
    public int toolCount=0;

    /**
     * A count for the number of steps in the tree.
     */
    public int stepCount=0;

    /**
     * A count for the number of tool mentors in the tree.
     */
    public int toolmentorCount=0;

    /**
     * A count for the number of workflow details in the tree.
     */
    public int workflowDetailCount=0;

    /**
     * Process a role page element.
     *
     * @param theRole The <code>CompositeNode</code> role object
     */
    public void visitRole(CompositeNode theRole){
	// Each call adds one. The fields start at zero and nothing here resets them, so visiting a
	// second tree with the same instance adds to the earlier totals.
	roleCount++;
    }

    /**
     * Process a activity  page element.
     *
     * @param theActivity The <code>CompositeNode</code> activity  object
     */
    public void visitActivity(CompositeNode theActivity){
	// The node itself is not inspected; every node the tree dispatches here counts once.
	activityCount++;
    }

    /**
     * Process a artifact page element.
     *
     * @param theArtifact The <code>CompositeNode</code> artifact object
     */
    public void visitArtifact(CompositeNode theArtifact){
	// One per artifact dispatch, even if the same node is reached twice.
	artifactCount++;
    }

    /**
     * Process a discipline page element.
     *
     * @param theDiscipline The <code>CompositeNode</code> discipline object
     */
    public void visitDiscipline(CompositeNode theDiscipline){
	// Counted per visit, like the other counters.
	disciplineCount++;
    }

    /**
     * Process tool page element.
     *
     * @param theTool The <code>CompositeNode</code> tool object
     */
    public void visitTool(CompositeNode theTool){
	toolCount++;
    }

    /**
     * Process a toolmentor page element.
     *
     * @param theToolmentor The <code>CompositeNode</code> toolmentor object
     */
    public void visitToolmentor(CompositeNode theToolmentor){
	toolmentorCount++;
    }

    /**
     * Process workflow detail page element.
     *
     * @param theWFD The <code>CompositeNode</code> workflow detail object
     */
    public void visitWorkflowDetail(CompositeNode theWFD){
	// Workflow details have their own counter, separate from the activities counted above.
	workflowDetailCount++;
    }

}
