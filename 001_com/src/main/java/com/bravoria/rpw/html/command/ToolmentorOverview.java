package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessTool;
import com.bravoria.rpw.elements.ProcessToolmentor;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * This class attempts to generate an overview for a given tool.  It 
 * by itself will only gather a list of the tool mentors associated 
 * with the tool.
 */
public class ToolmentorOverview extends BaseListCommand {
    public ToolmentorOverview() {
        super("ToolmentorOverview", "");
    }


    /**
     *  Builds the list of tool mentors for the current tool node.
     *
     *@exception  RPWCommandException  if the node is not a tool
     */
    protected void buildHTML()
         throws RPWCommandException {
        theGeneratedHTML.setLength(0);
        initializeAttributes();

        ProcessTool theTool = null;

        // Only tool nodes are accepted. Any other node aborts the build with an exception naming
        // the command.
        if (theNode instanceof ProcessTool) {
            theTool = (ProcessTool) theNode;
        }
        else {
            String theErrorMessage = "The command(s) \"{0}\" can " +
                    "only be used with a tool.";

            theErrorMessage = MessageFormat.format(theErrorMessage,
                    "ToolmentorOverview");

            throw new RPWCommandException(theErrorMessage);
        }

        // With no tool mentors no list tags are written, but the pre and post HTML still are.
        Iterator theFiles = theTool.getToolmentors();

        //if given files, print them out
        if (theFiles.hasNext()) {
            printULOpenTag();

            //gather the tool mentors
            while (theFiles.hasNext()) {
                printListItem((ProcessToolmentor) theFiles.next());
            }

            printULCloseTag();
        }

        printPrePostHTML();
    }
}
