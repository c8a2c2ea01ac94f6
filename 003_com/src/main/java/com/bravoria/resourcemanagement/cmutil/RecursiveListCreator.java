package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Expands a list of resources to the resources and everything below them,
 * for operations that work recursively (refresh status).
 */
public class RecursiveListCreator {

    /**
     * @param resources the resources selected
     * @param monitor stops the expansion when canceled; may be null
     * @return the resources and all their members, each once
     */
    public static Vector listToRecurse(Vector resources, final IProgressMonitor monitor) {
        final Vector list = new Vector();
        IResourceVisitor visitor = new IResourceVisitor() {
            public boolean visit(IResource resource) {
                // Drops overlaps when one selected resource lies under another; a folder and a
                // file in it list the file once. contains is linear, so this is quadratic in the
                // list size.
                if (!list.contains(resource))
                    list.addElement(resource);
                // After a cancel, each remaining selected resource is still added, but none of its
                // members are.
                return monitor == null || !monitor.isCanceled();
            }
        };
        for (int i = 0; i < resources.size(); i++) {
            try {
                ((IResource)resources.elementAt(i)).accept(visitor);
            } catch (CoreException e) {
                // A resource that fails, for instance one that doesn't exist, is logged, and the
                // rest are still expanded.
                ClearCasePlugin.logError(e.getMessage(), e);
            }
        }
        return list;
    }
}
