/*
 * Builds the HTML body that lists, for a discipline, the output artifacts each role is responsible
 * for, grouped by that role. buildHTML checks that the node is a ProcessDiscipline and creates a
 * WorkflowUtilities. buildUsingGeneratedTable then walks its activities, and
 * addArtifactsForActivity records each activity's performing role in a TableRoleVector and adds
 * that role's own outputs to its RoleArtifacts. Both inner classes keep their lists sorted by
 * presentation name as items are inserted. Roles left with no artifacts are dropped, and the rest
 * become HTMLElementGroupContainer groups that HTMLRoleElementTableGenerator renders into
 * theGeneratedHTML.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.html.command.components.HTMLElementGroupContainer;
import com.bravoria.rpw.html.command.components.HTMLRoleElementTableGenerator;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WorkflowArtifact extends BaseHyperlinkCommand
{
  private WorkflowUtilities theWFUtil = null;
  protected String theArtifactBackground;
  private String theDefaultTableFormat;
  private String theDefaultTbodyFormat;
  private static final String DEFAULT_ARTIFACT_PATH = new StringBuffer(Constants.
    DEFAULT_RPW_CONTENT_DIR).append(File.separator).append("artifact.gif").toString();
  /**
   * Column limit per role group; a setting that is not a valid integer leaves it at 10.
   */
  private int theMaxNumColumns = 10;

  public WorkflowArtifact()
  {
    super("WorkflowArtifactsPage", "");
    super.
      addCommandString("DisciplineArtifactsPage");

    RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
    theDefaultTableFormat = theConfiguration.getConfigurationSetting("DisciplineArtifactTableFormat");
    theDefaultTbodyFormat = theConfiguration.getConfigurationSetting("DisciplineArtifactTableBodyFormat");
    theArtifactBackground = theConfiguration.getConfigurationSetting("DisciplineArtifactBackground");

    try
    {
      theMaxNumColumns = Integer.valueOf(theConfiguration.getConfigurationSetting("DisciplineArtifactColumns")).
        intValue();
    }

    catch(NumberFormatException e)
    {
    }
  }


  /**
   * Holds one role and the artifacts credited to it, without duplicates and in ascending
   * presentation-name order.
   */
  private class RoleArtifacts
  {
    public RoleArtifacts(ProcessRole role)
    {
      myArtifacts = new ArrayList(15);
      myRole = role;
    }

    public void addArtifact(ProcessArtifact artifact)
    {
      // Don't allow duplicate artifacts in our list
      if (myArtifacts.contains(artifact))
      {
        return;
      }

      // Insert this artifact in the correct sorted position in the list
      int insertionIndex = 0;
      String newArtifactName = artifact.getPresentationName();
      Iterator existingArtifacts = myArtifacts.iterator();
      while(existingArtifacts.hasNext())
      {
        ProcessArtifact existingArtifact = (ProcessArtifact) existingArtifacts.next();
        String thisArtifactName = existingArtifact.getPresentationName();
        // String.compareTo is case-sensitive, and an equal name is placed after existing ones;
        // adding Risk to Plan, Spec skips Plan (index becomes 1) and is inserted before Spec.
        if(newArtifactName.compareTo(thisArtifactName) < 0)
        {
          myArtifacts.add(insertionIndex, artifact);
          return;
        }
        insertionIndex++;
      }
      myArtifacts.add(artifact);
    }

    public ProcessRole getRole()
    {
      return myRole;
    }

    public Iterator getArtifacts()
    {
      return myArtifacts.iterator();
    }

    public boolean isEmpty()
    {
      return myArtifacts.isEmpty();
    }

    ProcessRole myRole;
    List myArtifacts;
  }

  /**
   * Ordered collection of RoleArtifacts entries, sorted by role presentation name as entries are
   * added.
   */
  private class TableRoleVector
  {
    public TableRoleVector()
    {
      theRoles = new ArrayList();
    }

    public TableRoleVector(int pInitSize)
    {
      theRoles = new ArrayList(pInitSize);
    }

    /**
     * addRole does not reject a second entry for the same role; callers check containsRole first.
     */
    public void addRole(RoleArtifacts roleArtifacts)
    {
      // Insert this role in the correct sorted position in the list
      int insertionIndex = 0;
      String newRoleName = roleArtifacts.getRole().getPresentationName();
      Iterator existingRoles = theRoles.iterator();
      while(existingRoles.hasNext())
      {
        RoleArtifacts existingRole = (RoleArtifacts) existingRoles.next();
        String thisRoleName = existingRole.getRole().getPresentationName();
        if(newRoleName.compareTo(thisRoleName) < 0)
        {
          theRoles.add(insertionIndex, roleArtifacts);
          return;
        }
        insertionIndex++;
      }
      theRoles.add(roleArtifacts);
    }

    public boolean containsRole(ProcessRole role)
    {
      Iterator existingRoles = theRoles.iterator();
      while(existingRoles.hasNext())
      {
        RoleArtifacts existing = (RoleArtifacts) existingRoles.next();
        // Roles are matched by object identity, not by equals.
        if(existing.getRole() == role)
        {
          return true;
        }
      }
      return false;
    }

    public RoleArtifacts getRoleArtifacts(ProcessRole role)
    {
      // Return the entry for the specified table role
      Iterator existingRoles = theRoles.iterator();
      while(existingRoles.hasNext())
      {
        RoleArtifacts existing = (RoleArtifacts) existingRoles.next();
        if(existing.getRole() == role)
        {
          return existing;
        }
      }
      return null;
    }

    public Iterator iterator()
    {
      return theRoles.iterator();
    }

    private List theRoles;
  }

  /**
   * Ensures the performing role has an entry, then adds each output artifact that this role is
   * responsible for. Outputs owned by other roles are skipped, so a role can end up with an empty
   * entry.
   */
  private void addArtifactsForActivity(ProcessActivity activity,TableRoleVector tableRoles)
  {
    ProcessRole performingRole = activity.getRole();

    // Add the artifact to the table under the role that is responsible for it
    if (!tableRoles.containsRole(performingRole))
    {
      tableRoles.addRole(new RoleArtifacts(performingRole));
    }
    // Not null here, because a missing entry was added just above.
    RoleArtifacts roleArtifacts = tableRoles.getRoleArtifacts(performingRole);
    Iterator outArtifacts = activity.getOutArtifacts();
    while (outArtifacts.hasNext())
    {
      ProcessArtifact theArtifact = (ProcessArtifact) outArtifacts.next();
      if (performingRole.isResponsibleFor(theArtifact))
      {
        roleArtifacts.addArtifact(theArtifact);
      }
    }
  }


  public void buildHTML() throws RPWCommandException
  {
    theGeneratedHTML.setLength(0);
    initializeAttributes();

    ProcessDiscipline theDiscipline = null;
    String theErrorMessage = null;
    try
    {
      // A node of another type fails this cast and is reported as an RPWCommandException naming
      // the registered command strings.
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

    // theWFUtil must be set before buildUsingGeneratedTable reads it.
    theWFUtil = new WorkflowUtilities(theDiscipline);
    buildUsingGeneratedTable();
    printPrePostHTML();
    theErrorOutput.displayAssessment();
  }


  private void buildUsingGeneratedTable()
  {
    TableRoleVector tableRoles = new TableRoleVector();

    // Collect, per performing role, the output artifacts that role is responsible for.
    Iterator theActivities = theWFUtil.getActivities();
    // There is no early return on an empty iterator; with no activities, an empty group list
    // reaches the table generator.
    while (theActivities.hasNext())
    {
      ProcessActivity theActivity = (ProcessActivity)theActivities.next();
      addArtifactsForActivity(theActivity,tableRoles);
    }

    Iterator tableRolesEnum = tableRoles.iterator();
    java.util.List theArtifactGroups = new ArrayList(10);
    while(tableRolesEnum.hasNext())
    {
      RoleArtifacts roleArtifacts = (RoleArtifacts)tableRolesEnum.next();
      // Skips roles that performed activities but own none of the outputs, so they get no group.
      if (roleArtifacts.isEmpty())
      {
        continue;
      }
      HTMLElementGroupContainer theArtifactHolder = null;
      Iterator theArtifacts = roleArtifacts.getArtifacts();
      theArtifactHolder = new HTMLElementGroupContainer(roleArtifacts.getRole(),
                                                theMaxNumColumns, -1);
      while(theArtifacts.hasNext())
      {
              theArtifactHolder.addElement((ProcessArtifact)theArtifacts.next());
      }
      theArtifactHolder.setTheBackground(theArtifactBackground);
      theArtifactHolder.setTheDefaultIcon(DEFAULT_ARTIFACT_PATH);

      theArtifactGroups.add(theArtifactHolder);
    }

    HTMLRoleElementTableGenerator theOverviewTable = null;

    // The groups already arrive in role-name order from TableRoleVector, but they are resorted
    // here by the containers' natural ordering.
    Collections.sort(theArtifactGroups);
    theOverviewTable = new HTMLRoleElementTableGenerator(theArtifactGroups,
      theFileNode);
      theOverviewTable.setTBodyFormat(theDefaultTbodyFormat);
      theOverviewTable.setTableFormat(theDefaultTableFormat);

      theGeneratedHTML.append(theOverviewTable.getTableString());
  }
}
