/*
 * Writes a bulleted list of a discipline's workflow details. For a ProcessDiscipline node,
 * buildHTML lists the details directly. For a LayoutFolder node, generateInFolderContext delegates
 * to InsertChildWorkflowDetailList and copies its output. Any other node raises an
 * RPWCommandException, and printPrePostHTML runs after either successful path.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.layout.LayoutFolder;

import java.text.MessageFormat;
import java.util.Iterator;

public class WorkflowDetailList extends BaseListCommand
{
  public WorkflowDetailList()
  {
    super("WorkflowDetailsList", "");
  }

  /**
   * Lets a caller register the same generator under another command name.
   */
  public WorkflowDetailList(String pCommand)
  {
    super(pCommand, "");
  }

  public void buildHTML() throws RPWCommandException
  {
    theGeneratedHTML.setLength(0);
    initializeAttributes();

    ProcessDiscipline theDiscipline = null;
    if(theNode instanceof ProcessDiscipline)
    {
      theDiscipline = (ProcessDiscipline)theNode;

      Iterator theWFDs = theDiscipline.getWorkflowDetails();

      // The UL tags are written only when at least one workflow detail exists.
      if(theWFDs.hasNext())
      {
        printULOpenTag();

        while(theWFDs.hasNext())
        {
          printListItem((ProcessWorkflowDetail)theWFDs.next());
        }
        printULCloseTag();
      }
    }

    else if(!generateInFolderContext())
    {
      //Children of the discipline can generate this when in the folder context
      String theErrorMessage = Translations.getString(
                          "The_command(s)___{0}___can_only_be_used_with_a_discipline._2");

      Iterator theCmds = super.getCommandString();

      StringBuffer theCmdString = new StringBuffer();

      while(theCmds.hasNext())
      {
        theCmdString.append( (String)theCmds.next());
      }
      theCmdString.setLength(theCmdString.length() - 1);

      theErrorMessage = MessageFormat.format(theErrorMessage,
                                             new Object[]
                                             {theCmdString.toString()});
      throw new RPWCommandException(theErrorMessage);
    }
    printPrePostHTML();
  }

  /**
   * Returns false for non-folder nodes, so that buildHTML reports the error. For a folder, it
   * configures an InsertChildWorkflowDetailList with this command's file reference, parameter,
   * output directory, node, unique file list and attributes, then replaces this buffer with that
   * command's HTML.
   */
  protected boolean generateInFolderContext() throws RPWCommandException
  {
    //check to see if we're in the folder context
    if(!(theNode instanceof LayoutFolder))
    {
      return false;
    }

    //if so, create a new command, initialize its contents
    //using the current command, and execute it.
    InsertChildWorkflowDetailList theListGenerator = new InsertChildWorkflowDetailList();
    theListGenerator.setFileReference(getFileReference());
    theListGenerator.setParameter(getParameter());
    theListGenerator.setOutputDirectory(getOutputDirectory());
    theListGenerator.setNode(getNode());
    theListGenerator.setUniqueFileList(theUniqueFileList);
    theListGenerator.setAttributes(theAttributes);
    theListGenerator.setUniqueFileList(theUniqueFileList);

    theListGenerator.clearHTML();
    // Cleared so that the delegate's output is not appended to text already in this buffer.
    theGeneratedHTML.setLength(0);

    theGeneratedHTML.append(theListGenerator.getGeneratedHTML());

    return true;
  }
}
