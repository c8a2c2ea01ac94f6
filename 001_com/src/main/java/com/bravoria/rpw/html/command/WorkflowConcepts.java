/*
 * Writes a bulleted list of the concepts that WorkflowUtilities gathers for the current discipline
 * node. buildHTML clears the buffer and rejects non-discipline nodes with an RPWCommandException
 * naming this command's strings. It emits the UL tags only when at least one concept exists, so an
 * empty discipline produces no list. printPrePostHTML runs in both cases.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

public class WorkflowConcepts extends BaseListCommand
{
  public WorkflowConcepts()
  {
    super("WorkflowConceptsPage", "");
    // Second command name under which the same list is generated.
    super.addCommandString("DisciplineConceptsPage");
  }


  public void buildHTML() throws RPWCommandException
  {
    theGeneratedHTML.setLength(0);
    initializeAttributes();
    Iterator theFiles = null;

    ProcessDiscipline theDiscipline = null;
    String theErrorMessage = null;
    try
    {
      theDiscipline = (ProcessDiscipline)theNode;
    }

    catch(ClassCastException cce)
    {
      theErrorMessage = Translations.getString(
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

    WorkflowUtilities theWFUtil = new WorkflowUtilities(theDiscipline);
    theFiles = theWFUtil.getConcepts();

    if(theFiles.hasNext())
    {
      printULOpenTag();

      while(theFiles.hasNext())
      {
        LayoutNode theConcept = (LayoutNode)theFiles.next();
        printListItem(theConcept);
      }
      printULCloseTag();
    }

    printPrePostHTML();
    theWFUtil = null;
  }
}
