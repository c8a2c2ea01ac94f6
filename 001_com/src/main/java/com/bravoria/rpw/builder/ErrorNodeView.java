package com.bravoria.rpw.builder;

import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;

import javax.swing.ImageIcon;

/**
 * Leaf view for one CompositeIndicator, labelled with the indicator's toString(). Add and remove
 * are ignored, so it never gets children.
 */
public class ErrorNodeView extends CompositeIndicator {
    private CompositeIndicator _domainError;

    public ErrorNodeView(CompositeIndicator domainError) {
        super(domainError.toString());

        _domainError = domainError;
    }

    public void addNewNode(CompositeNode theNode) {
        // An ErrorNodeView can have no child Nodes.
    }

    public void removeNode(ConfigurationNodeView theNode) {
        // An ErrorNodeView can have no child Nodes.
    }

    public boolean isActive() {
        // All Errors are active
        return true;
    }

    /**
     * Return the domain node that this ErrorNodeView represents.
     * 
     * @return The domain node represented by this ErrorNodeView.
     */
    public CompositeNode getDomainNode() {
        return _domainError;
    }

    public boolean hasOwnBrowserIcon() {
        // Errors have no browser icon of their own
        return false;
    }

    /**
     * Returns null, matching hasOwnBrowserIcon() returning false; check that method before using
     * the icon.
     */
    public ImageIcon getBrowserIcon() {
        // hasOwnBrowserIcon() returned false
        return null;
    }
}
