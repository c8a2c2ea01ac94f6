/*
 * Builds the HTML body that lists a discipline's activities, grouped under the role that performs
 * each one. buildHTML checks that the current node is a ProcessDiscipline.
 * buildUsingGeneratedTable then takes the activities from a WorkflowUtilities and folds them
 * through addActivity into WorkerActivity entries kept in role-name order. Each entry is wrapped
 * in an HTMLElementGroupContainer, and HTMLRoleElementTableGenerator renders the sorted containers
 * into theGeneratedHTML. Table format, body format, background and column count are read from
 * RPWConfiguration once, in the constructor.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.html.command.components.HTMLElementGroupContainer;
import com.bravoria.rpw.html.command.components.HTMLRoleElementTableGenerator;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WorkflowActivity extends BaseHyperlinkCommand
{
  private static final int DEFAULT_ARRAY_SIZE = 30;
  private static final int DEFAULT_ARRAY_INCREASE = 10;
  protected String ACTIVITY_BACKGROUND = "";
  private String theDefaultTableFormat = "";
  private String theDefaultTbodyFormat = "";
  private static final String DEFAULT_ACTIVITY_PATH = new StringBuffer(Constants.
    DEFAULT_RPW_CONTENT_DIR).append(File.separator).append("activity_medium.gif").toString();
  private WorkflowUtilities theWFUtil = null;

  /**
   * Column limit for each role group; it stays 10 when the configured value is not a valid
   * integer.
   */
  private int theMaxNumColumns = 10;

  public WorkflowActivity()
  {
    super("WorkflowActivitiesPage", "");
    // Registers a second command name for the same generator; the registered names also make up
    // the error message in buildHTML.
    super.
      addCommandString("DisciplineActivitiesPage");

    RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
    theDefaultTableFormat = theConfiguration.getConfigurationSetting("DisciplineActivityTableFormat");
    theDefaultTbodyFormat = theConfiguration.getConfigurationSetting("DisciplineActivityTableBodyFormat");

    ACTIVITY_BACKGROUND = theConfiguration.getConfigurationSetting("DisciplineActivityBackground");

    try
    {
      // A non-numeric setting raises NumberFormatException, which is swallowed so the field keeps
      // its default.
      theMaxNumColumns = Integer.valueOf(theConfiguration.getConfigurationSetting("DisciplineActivityColumns")).
        intValue();
    }

    catch(NumberFormatException e)
    {
    }
  }

  /**
   * Files pActivity under its performing role. The first WorkerActivity whose equalsWorker accepts
   * the role's unique ID receives it; otherwise a new entry is created and inserted so that pArray
   * stays ordered by role presentation name.
   */
  private void addActivity(List pArray, ProcessActivity pActivity)
  {
    ProcessRole theWorker = pActivity.getRole();
    String theUniqueID = theWorker.getUniqueID();

    Iterator theFiles = pArray.iterator();
    boolean hasBeenAdded = false;
    int size = pArray.size();
    for(; theFiles.hasNext(); )
    {
      WorkerActivity theGenWorker = (WorkerActivity)theFiles.next();
      if(theGenWorker.equalsWorker(theUniqueID))
      {
        theGenWorker.addActivity(pActivity);
        hasBeenAdded = true;
        break;
      }
    }

    if(!hasBeenAdded)
    {
      WorkerActivity theGenWorker = new WorkerActivity(theWorker);
      theGenWorker.addActivity(pActivity);

      int idx;
      //keep the workers sorted by presentation name
      for(idx = 0; idx < pArray.size(); idx++)
      {
        String theNewValue = theWorker.getPresentationName();
        String theTestValue = ( (WorkerActivity)pArray.get(idx)).getWorker().
          getPresentationName();

        // Inserts before the first entry whose name lexStringCompare does not place before the new
        // one, so a tie goes ahead of the existing entry; with Analyst and Designer present, Coder
        // passes Analyst and lands at index 1.
        if(CommonFunctions.lexStringCompare(theNewValue, theTestValue) <= 0)
        {
          pArray.add(idx, theGenWorker);
          break;
        }
      }

      // True only when the loop ran off the end, including on an empty list; after an insert the
      // list has grown, so idx is below the size and the entry is not added twice.
      if(idx >= pArray.size())
      {
        pArray.add(theGenWorker);
      }

      return;
    }
  }

  public void buildHTML() throws RPWCommandException
  {
    // Clears earlier output so that a reused command instance starts from an empty buffer.
    theGeneratedHTML.setLength(0);
    initializeAttributes();

    ProcessDiscipline theDiscipline = null;
    String theErrorMessage = null;
    try
    {
      // A node of another type fails this cast and is reported as an RPWCommandException naming
      // the registered command strings, so nothing further is generated.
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

    theWFUtil = new WorkflowUtilities(theDiscipline);
    buildUsingGeneratedTable();
    printPrePostHTML();
    theErrorOutput.displayAssessment();
  }

  private void buildUsingGeneratedTable()
  {
    java.util.List theWorkers = new ArrayList(10);

    Iterator theFiles = theWFUtil.getActivities();
    // With no activities, the method returns without adding a table.
    if(! (theFiles.hasNext()))
    {
      return;
    }

    //the workflow utilities are no longer needed
    theWFUtil = null;

    //Discard the activities, and store the
    //Workers in an easy to use format...
    while(theFiles.hasNext())
    {
      ProcessActivity theActivity = (ProcessActivity)theFiles.next();
      addActivity(theWorkers, theActivity);
    }

    theFiles = theWorkers.iterator();
    HTMLElementGroupContainer theActivityHolder = null;
    java.util.List theActivityGroups = new ArrayList(10);

    while(theFiles.hasNext())
    {
      WorkerActivity tmpWorker = (WorkerActivity)theFiles.next();
      Iterator theActivities = tmpWorker.getActivities();

      theActivityHolder = new HTMLElementGroupContainer(tmpWorker.getWorker(),
                                                theMaxNumColumns, -1);

      while(theActivities.hasNext())
      {
        theActivityHolder.addElement( (ProcessActivity)theActivities.next());
      }

      theActivityHolder.setTheBackground(ACTIVITY_BACKGROUND);
      theActivityHolder.setTheDefaultIcon(DEFAULT_ACTIVITY_PATH);

      theActivityGroups.add(theActivityHolder);
    }

    // Reorders the containers by their own natural ordering before the table generator lays them
    // out.
    Collections.sort(theActivityGroups);
    HTMLRoleElementTableGenerator theOverviewTable = null;
    theOverviewTable = new HTMLRoleElementTableGenerator(theActivityGroups,
      theFileNode);

    theOverviewTable.setTBodyFormat(theDefaultTbodyFormat);
    theOverviewTable.setTableFormat(theDefaultTableFormat);

    theGeneratedHTML.append(theOverviewTable.getTableString());
  }
}
