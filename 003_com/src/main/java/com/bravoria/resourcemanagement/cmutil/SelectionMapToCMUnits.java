package com.bravoria.resourcemanagement.cmutil;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Maps a workbench selection to the CM units it holds. The UI listeners
 * (action delegates, decorator) are handed one of these on each update;
 * a map whose selection is null asks them to refresh everything.
 */
public class SelectionMapToCMUnits {

    private ISelection selection = null;
    private IStructuredSelection structuredSelection = null;
    private UnitStatusCache cache = null;

    /**
     * Leaves the selection null, which asks the listeners to refresh everything.
     */
    public SelectionMapToCMUnits() {
    }

    /**
     * structuredSelection has no setter; it is fixed here.
     */
    public SelectionMapToCMUnits(ISelection selection, IStructuredSelection structuredSelection, UnitStatusCache cache) {
        this.selection = selection;
        this.structuredSelection = structuredSelection;
        this.cache = cache;
    }

    /**
     * @return Returns the units of the selection.
     */
    public UnitStatusCache getCache() {
        return cache;
    }

    /**
     * @return Returns the selection.
     */
    public ISelection getSelection() {
        return selection;
    }

    /**
     * @return Returns the structured selection.
     */
    public IStructuredSelection getStructuredSelection() {
        return structuredSelection;
    }

    /**
     * @param cache The units of the selection to set.
     */
    public void setCache(UnitStatusCache cache) {
        this.cache = cache;
    }

    /**
     * @param selection The selection to set.
     */
    public void setSelection(ISelection selection) {
        this.selection = selection;
    }
}
