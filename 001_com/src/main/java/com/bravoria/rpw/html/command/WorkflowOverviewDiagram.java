/*
 * Supplies the image and clickable area map for the workflow overview diagram, pairing the base
 * diagram command with a WorkflowOverview list command. Both lookups scan the node's typed
 * children for the first unsuppressed file of a preferred type, then fall back to a second type.
 * They return null when neither type has one.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;
import java.util.List;

/**
 * This class generates the output for the workflow overview diagram
 */
public class WorkflowOverviewDiagram extends RPWDiagramCommand {

    /**
     * The default command name is WorkflowDetailsList; the other constructor lets a caller
     * register a different command name with the same list command.
     */
    public WorkflowOverviewDiagram() {
        super("WorkflowDetailsList", "", new WorkflowOverview());
    }

    public WorkflowOverviewDiagram(String pCommandString) {
        super(pCommandString, "", new WorkflowOverview());
    }

    /**
     * Empty override, so no check of existing area map files against generated information is made
     * for this diagram.
     */
    protected void checkAreaMapWithGeneratedInfo(List pExistingFiles) {
    }

    /**
     * Returns the first unsuppressed new-style overview image,
     * falling back to the old-style overview image
     */
    protected FileLocation getDiagram() {
        // Children of type 21 are searched first; the first one not suppressed is taken and the
        // rest are ignored.
        Iterator theDiagramFiles = theNode.getTypedChildren(21);
        LayoutNode theDiagramFile = null;

        while (theDiagramFiles.hasNext()) {
            LayoutFile theFile = (LayoutFile)theDiagramFiles.next();

            if (theFile.isSuppressed() == false) {
                theDiagramFile = theFile;

                break;
            }
        }

        if (theDiagramFile == null) {
            // Type 3 children are searched only when no unsuppressed type 21 file exists.
            theDiagramFiles = theNode.getTypedChildren(3);

            while (theDiagramFiles.hasNext()) {
                LayoutFile theFile = (LayoutFile)theDiagramFiles.next();

                if (theFile.isSuppressed() == false) {
                    theDiagramFile = theFile;

                    break;
                }
            }

            // Returns null when neither type yields an unsuppressed file, so callers must handle a
            // missing diagram.
            if (theDiagramFile == null) {
                return null;
            }

            return theDiagramFile.getReferencedFileLocation();
        } else {
            return theDiagramFile.getReferencedFileLocation();
        }
    }

    /**
     * Returns the first unsuppressed new-style overview image map,
     * falling back to the old-style overview image map
     */
    protected FileLocation GetDiagramAreaMap() {
        // Uses the same two-stage search as getDiagram, with type 22 first and type 4 as fallback,
        // so the image and the map are chosen independently.
        Iterator theDiagramFiles = theNode.getTypedChildren(22);
        LayoutNode theDiagramFile = null;

        while (theDiagramFiles.hasNext()) {
            LayoutFile theFile = (LayoutFile)theDiagramFiles.next();

            if (theFile.isSuppressed() == false) {
                theDiagramFile = theFile;

                break;
            }
        }

        if (theDiagramFile == null) {
            theDiagramFiles = theNode.getTypedChildren(4);

            while (theDiagramFiles.hasNext()) {
                LayoutFile theFile = (LayoutFile)theDiagramFiles.next();

                if (theFile.isSuppressed() == false) {
                    theDiagramFile = theFile;

                    break;
                }
            }

            if (theDiagramFile == null) {
                return null;
            }

            return theDiagramFile.getReferencedFileLocation();
        } else {
            return theDiagramFile.getReferencedFileLocation();
        }
    }
}
