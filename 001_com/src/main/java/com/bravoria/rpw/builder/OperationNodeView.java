package com.bravoria.rpw.builder;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * Tree view of a ProcessOperation, with one ErrorNodeView child per indicator.
 */
public class OperationNodeView extends ConfigurationNodeView {

    /**
     * Builds the view of the ProcessOperation and adds a Node for each of its
     * ProcessIndicators.
     */
    public OperationNodeView(ProcessOperation processOperation) {
        super(processOperation);

        ProcessOperation theOperation = (ProcessOperation) super.getLayoutNode();

        super.refreshErrorIndicators(theOperation.getIndicators());
    }

    /**
     * An OperationNodeView can have ProcessIndicator children.
     * 
     * @param theNode
     *            The ProcessIndicator to add to this OperationNodeView.
     */
    public void addNewNode(CompositeNode theNode) {
        // Any node other than a CompositeIndicator is ignored.
        if (theNode instanceof CompositeIndicator) {
            ErrorNodeView theError = new ErrorNodeView(
                    (CompositeIndicator) theNode);

            add(theError);
        }
    }

    /**
     * Rebuild this OperationNodeView around a fresh copy of this
     * ProcessOperation.
     * 
     * @param withOperation
     *            A fresh snap shot of the ProcessOperation.
     */
    public void refresh(ProcessOperation withOperation) {
        // The layout node is replaced first, so the error children are rebuilt from the new
        // snapshot's indicators.
        super.setLayoutNode(withOperation);

        super.refreshErrorIndicators(getLayoutNode().getIndicators());
    }

    public boolean isActive() {
        return ((ProcessElement) getLayoutNode()).isActive();
    }
}
