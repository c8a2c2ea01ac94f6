/*
 * Normalizes a model item's stereotype text into one canonical camel-case name such as "rupRole".
 * It accepts several input forms: that final name, the interim underscore form "rup_role", legacy
 * names such as "rup_document", bare names with no prefix, and "rpw_" diagram names. Either
 * constructor passes the text to initStereotype, which may call migrateStereotypeString and then
 * either updateStereotypeToFinal or a legacy table, and keeps the outcome in myStereotype. A null
 * myStereotype means the text was not recognized. isRecognized, the comparison methods and
 * stereotypeOf all read that one field, and the comparisons normalize the other side by building a
 * second ModelStereotype.
 */
package com.bravoria.rpw.processmodel;

import java.io.IOException;

import tellatix.IRoseItem;

/**
 * Utility class which handles unclary surrounding the use of "rup_" vs. "rupObjectName" 
 * setting of an item's stereotype.
 * 
 */
public class
ModelStereotype
{

  /**
   * Returned by stereotypeOf in place of a name when the stereotype was not recognized.
   */
  public static final String UNKNOWN_STEREOTYPE = "Unknown stereotype";

  /**
   * Most stereotypes have an interim TEMP_ name with underscores and a final camel-case name;
   * updateStereotypeToFinal maps the first to the second, and initStereotype maps the LEGACY_
   * names separately.
   */
  public static final String TEMP_ROLE_STEREOTYPE = "rup_role";
  public static final String ROLE_STEREOTYPE = "rupRole";
  public static final String TEMP_PROCESS_ROLE_STEREOTYPE = "rup_process_role";
  public static final String PROCESS_ROLE_STEREOTYPE = "rupProcessRole";

  public static final String TEMP_ACTIVITY_STEREOTYPE = "rup_activity";
  public static final String ACTIVITY_STEREOTYPE = "rupActivity";
  
  
  public static final String TEMP_DOCUMENT_STEREOTYPE = "rup_artifact_document";
  public static final String LEGACY_DOCUMENT_STEREOTYPE = "rup_document";
  public static final String DOCUMENT_STEREOTYPE = "rupArtifactDocument";
  
  public static final String LEGACY_MODEL_STEREOTYPE = "rup_model";
  public static final String TEMP_MODEL_STEREOTYPE = "rup_artifact_model";
  public static final String MODEL_STEREOTYPE = "rupArtifactModel";
  
  public static final String LEGACY_MODELELEMENT_STEREOTYPE = "rup_model_element";
  public static final String TEMP_MODELELEMENT_STEREOTYPE = "rup_artifact_model_element";
  public static final String MODELELEMENT_STEREOTYPE = "rupArtifactModelElement";
  
  public static final String TEMP_DATASTORE_STEREOTYPE = "rup_artifact_datastore";
  public static final String LEGACY_DATASTORE_STEREOTYPE = "rup_datastore";
  public static final String DATASTORE_STEREOTYPE = "rupArtifactDatastore";  
  
  public static final String TEMP_EXECUTABLE_STEREOTYPE = "rup_artifact_exe";
  public static final String LEGACY_EXECUTABLE_STEREOTYPE = "rup_executable";
  public static final String EXECUTABLE_STEREOTYPE = "rupArtifactExe";  
  
  public static final String TEMP_INFRASTRUCTURE_STEREOTYPE = "rup_artifact_infrastructure";
  public static final String LEGACY_INFRASTRUCTURE_STEREOTYPE = "rup_infrastructure";
  public static final String INFRASTRUCTURE_STEREOTYPE = "rupArtifactInfrastructure";  
  
  public static final String TEMP_ASSESSMENT_STEREOTYPE = "rup_artifact_assessment";
  public static final String LEGACY_ASSESSMENT_STEREOTYPE = "rup_assessment";
  public static final String ASSESSMENT_STEREOTYPE = "rupArtifactAssessment";  
  
  public static final String TEMP_SPECIFICATION_STEREOTYPE = "rup_artifact_specification";
  public static final String LEGACY_SPECIFICATION_STEREOTYPE = "rup_specification";
  public static final String SPECIFICATION_STEREOTYPE = "rupArtifactSpecification";  
  
  public static final String TEMP_PLAN_STEREOTYPE = "rup_artifact_plan";
  public static final String LEGACY_PLAN_STEREOTYPE = "rup_plan";	
  public static final String PLAN_STEREOTYPE = "rupArtifactPlan";  
  
  public static final String TEMP_SUPPORT_MATERIAL_STEREOTYPE = "rup_artifact_support_material";
  public static final String LEGACY_SUPPORT_MATERIAL_STEREOTYPE = "rup_support_material";	
  public static final String SUPPORT_MATERIAL_STEREOTYPE = "rupArtifactSupportMaterial";
  
  public static final String ARTIFACT_STEREOTYPE = "rupArtifact";
  
  
  public static final String TEMP_TOOL_STEREOTYPE = "rup_tool";
  public static final String TOOL_STEREOTYPE = "rupTool";  
  public static final String TEMP_TOOL_MENTOR_STEREOTYPE = "rup_tool_mentor";
  public static final String TOOL_MENTOR_STEREOTYPE = "rupToolMentor";

  public static final String TEMP_PROCESS_STEREOTYPE = "rup_process";
  public static final String TEMP_LIFECYCLE_STEREOTYPE = "rup_lifecycle";
  public static final String LIFECYCLE_STEREOTYPE = "rupLifecycle";  
  public static final String TEMP_PHASE_STEREOTYPE = "rup_phase";
  public static final String PHASE_STEREOTYPE = "rupPhase";  
  public static final String TEMP_DISCIPLINE_STEREOTYPE = "rup_discipline";
  public static final String DISCIPLINE_STEREOTYPE = "rupDiscipline";  
  public static final String TEMP_WORKFLOW_DETAIL_STEREOTYPE = "rup_workflow_detail";
  public static final String WORKFLOW_DETAIL_STEREOTYPE = "rupWorkflowDetail";  
  public static final String TEMP_PROCESSMODEL_STEREOTYPE = "rup_process_model";
  public static final String PROCESSMODEL_STEREOTYPE = "rupProcessModel";

  public static final String TEMP_PROCESS_COMPONENT_STEREOTYPE = "rup_process_component";
  public static final String PROCESS_COMPONENT_STEREOTYPE = "rupProcessComponent";

  public static final String TEMP_ACTIVITY_STATE_STEREOTYPE = "rup_diagram_activity";
  public static final String ACTIVITY_STATE_STEREOTYPE = "rupDiagramActivity";  
  public static final String TEMP_WFD_ACTIVITY_STATE_STEREOTYPE = "rup_diagram_workflow_detail";
  /**
   * Reached from an old diagram name: "rpw_workflowdetail" migrates to
   * "rup_diagram_workflowdetail", which initStereotype maps to WFD_ACTIVITY_STATE_STEREOTYPE.
   */
  public static final String LEGACY_WFD_ACTIVITY_STATE_STEREOTYPE = "rup_diagram_workflowdetail";
  public static final String WFD_ACTIVITY_STATE_STEREOTYPE = "rupDiagramWorkflowDetail";

  public static final String TEMP_MODIFIES_STEREOTYPE = "rup_modifies";
  public static final String MODIFIES_STEREOTYPE = "rupModifies";  
  public static final String TEMP_RESPONSIBLE_FOR_STEREOTYPE = "rup_responsible";
  public static final String RESPONSIBLE_FOR_STEREOTYPE = "rupResponsible";
  public static final String TEMP_DELEGATES_STEREOTYPE = "rup_delegates";
  public static final String DELEGATES_STEREOTYPE = "rupDelegates";
  public static final String TEMP_CONTRIBUTES_STEREOTYPE = "rup_contributes";
  public static final String CONTRIBUTES_STEREOTYPE = "rupContributes";
  public static final String TEMP_EXTENDS_STEREOTYPE = "rup_extends";
  public static final String EXTENDS_STEREOTYPE = "rupExtends";
  public static final String TEMP_REPLACES_STEREOTYPE = "rup_replaces";
  public static final String REPLACES_STEREOTYPE = "rupReplaces";
  /**
   * Has no camel-case form; updateStereotypeToFinal keeps "rup_optional" unchanged as the final
   * value.
   */
  public static final String OPTIONAL_STEREOTYPE = "rup_optional";

  public static final String ACTIVITY_STEREOTYPE_XDE = "activity_xde_not_used";
  /**
   * Contains a space, which migrateStereotypeString turns into an underscore, so initStereotype
   * and updateStereotypeToFinal compare against the underscored copy "rup_component_model".
   */
  public static final String COMPONENTMODEL_STEREOTYPE = "rup_component model";
  /**
   * Mapped by updateStereotypeToFinal but absent from the alias list in initStereotype, so it
   * converts only when passed exactly as "rup_noop"; "noop" migrates to "rup_noop" but is left
   * unrecognized.
   */
  public static final String TEMP_NOOP_STEREOTYPE = "rup_noop";
  public static final String NOOP_STEREOTYPE = "rupNoop";
  
  /* Private fields */
  private String myStereotype = null;
  
  /**
   * Constructor from a known valid stereotype
   */
  public ModelStereotype(String stereotype)
  {
    // The string must not be null, since initStereotype calls startsWith on it straight away.
    initStereotype(stereotype);
  }

  /**
   * Constructor from a RoseItem
   */
  public ModelStereotype(IRoseItem fromItem)
  {
    try
    {
      // getStereotype may fail with an IOException or return null; in both cases myStereotype
      // stays null and isRecognized reports false.
      String stereotypeString = fromItem.getStereotype();
      if (stereotypeString != null)
      {
        initStereotype(stereotypeString);
      }
    }
    catch (IOException e)
    {
      // the stereotype stays unrecognized
    }
  }

  /**
   * Translates an old style stereotype name into the interim "rup_" form.
   */
  private String migrateStereotypeString(String oldString)
  {
    String newString = new String(oldString);
    // An "rpw_" name becomes a diagram stereotype; substring(3) keeps the underscore, so
    // "rpw_activity" becomes "rup_diagram_activity".
    if (newString.startsWith("rpw_"))
    {
      newString = new StringBuffer("rup_diagram").append(newString.substring(3)).toString();
    }
    else if (!newString.startsWith("rup_"))
    {
      // Bare names get the prefix, so "role" becomes "rup_role"; case is not changed, so "Role"
      // becomes "rup_Role" and matches no constant.
      newString = new StringBuffer("rup_").append(newString).toString();
    }
    // Spaces become underscores after prefixing, so "component model" ends up as
    // "rup_component_model".
    newString = newString.replace(' ','_');
    // A trailing "_dep" is dropped, so "rup_model_dep" becomes "rup_model" and is then handled as
    // the legacy model name.
    if (newString.endsWith("_dep"))
    {
      newString = newString.substring(0,newString.length()-4);
    }
    return newString;
  }
  
  private void initStereotype(String oldStereotype)
  {
    // A name starting with "rup" with no underscore is taken as final without any check against
    // the constants, so any such name counts as recognized.
    if (oldStereotype.startsWith("rup") && (oldStereotype.indexOf("_") == -1))
    {
      // already in the final form
      myStereotype = oldStereotype;
    }
    
    // else -- do the migration
    else
    {
      String  stereotype = migrateStereotypeString(oldStereotype);
      
      // Unchanged text was already in some "rup_" form; it is stored as given and upgraded if it
      // is a TEMP_ name, so "rup_artifact_model" becomes "rupArtifactModel", legacy names are
      // overwritten by the table below, and an unlisted "rup_xyz" stays stored and counts as
      // recognized.
      if (stereotype.equals(oldStereotype))
      {
        // Looks like this is one of the proper stereotypes
        myStereotype = oldStereotype;

        // but it could be the old style.  So up-data the string if it exists...
        updateStereotypeToFinal(stereotype);  
      }

      // don't forget this is also the point at which to case between the various aliases...
      if (stereotype.equals(TEMP_ROLE_STEREOTYPE) || 
               stereotype.equals(TEMP_PROCESS_ROLE_STEREOTYPE) || 
               stereotype.equals(TEMP_ACTIVITY_STEREOTYPE) || 
               stereotype.equals(TEMP_TOOL_STEREOTYPE) || 
               stereotype.equals(TEMP_PROCESS_STEREOTYPE) ||
               stereotype.equals(TEMP_LIFECYCLE_STEREOTYPE) ||
               stereotype.equals(TEMP_TOOL_MENTOR_STEREOTYPE) || 
               stereotype.equals(TEMP_DISCIPLINE_STEREOTYPE) || 
               stereotype.equals(TEMP_WORKFLOW_DETAIL_STEREOTYPE) || 
               stereotype.equals(TEMP_PROCESS_COMPONENT_STEREOTYPE) || 
               stereotype.equals(TEMP_PHASE_STEREOTYPE) ||
               stereotype.equals(TEMP_PROCESSMODEL_STEREOTYPE) ||
               stereotype.equals(TEMP_ACTIVITY_STATE_STEREOTYPE) ||
               stereotype.equals(TEMP_MODIFIES_STEREOTYPE) ||
               stereotype.equals(TEMP_RESPONSIBLE_FOR_STEREOTYPE) ||
               stereotype.equals(TEMP_REPLACES_STEREOTYPE) ||
               stereotype.equals(TEMP_DELEGATES_STEREOTYPE)||
               stereotype.equals(TEMP_CONTRIBUTES_STEREOTYPE)||
               stereotype.equals(TEMP_EXTENDS_STEREOTYPE)||
               stereotype.equals(COMPONENTMODEL_STEREOTYPE.replace(' ','_'))||
               stereotype.equals(OPTIONAL_STEREOTYPE))
      {
        // Applied to migrated text too, so bare aliases such as "tool" reach their final form; the
        // rup_artifact_ names and "rup_noop" are not in this list and convert only through the
        // unchanged-text branch above.
        updateStereotypeToFinal(stereotype);
      }
      else if (stereotype.equals(LEGACY_MODEL_STEREOTYPE))
      {
        // Legacy names map straight to the final constant; migrated text that matches neither this
        // table nor the list above leaves myStereotype null.
        myStereotype = MODEL_STEREOTYPE;
      }
      else if (stereotype.equals(LEGACY_DOCUMENT_STEREOTYPE))
      {
        myStereotype = DOCUMENT_STEREOTYPE;
      }
      else if (stereotype.equals(LEGACY_EXECUTABLE_STEREOTYPE))
      {
        myStereotype = EXECUTABLE_STEREOTYPE;
      }
      else if (stereotype.equals(LEGACY_WFD_ACTIVITY_STATE_STEREOTYPE))
      {
        myStereotype = WFD_ACTIVITY_STATE_STEREOTYPE;
      }

      else if (stereotype.equals(LEGACY_MODELELEMENT_STEREOTYPE))
      {
        myStereotype = MODELELEMENT_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_ASSESSMENT_STEREOTYPE))
      {
        myStereotype = ASSESSMENT_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_INFRASTRUCTURE_STEREOTYPE))
      {
        myStereotype = INFRASTRUCTURE_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_DATASTORE_STEREOTYPE))
      {
        myStereotype = DATASTORE_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_SPECIFICATION_STEREOTYPE))
      {
        myStereotype = SPECIFICATION_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_PLAN_STEREOTYPE))
      {
        myStereotype = PLAN_STEREOTYPE;
      }
      
      else if (stereotype.equals(LEGACY_SUPPORT_MATERIAL_STEREOTYPE))
      {
        myStereotype = SUPPORT_MATERIAL_STEREOTYPE;
      }
    }
  }
  
  /**
   * Maps an interim TEMP_ name to its final constant; any other text, including a name already
   * final, leaves myStereotype as it was. Each branch compares against a distinct constant, so the
   * order of the branches does not change the result.
   */
  public void updateStereotypeToFinal(String stereotype)
  {
    if (stereotype.equals(TEMP_ACTIVITY_STEREOTYPE))
    {
      myStereotype = ACTIVITY_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_ACTIVITY_STATE_STEREOTYPE))
    {
      myStereotype = ACTIVITY_STATE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_ASSESSMENT_STEREOTYPE))
    {
      myStereotype = ASSESSMENT_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_CONTRIBUTES_STEREOTYPE))
    {
      myStereotype = CONTRIBUTES_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_DATASTORE_STEREOTYPE))
    {
      myStereotype = DATASTORE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_DELEGATES_STEREOTYPE))
    {
      myStereotype = DELEGATES_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_DISCIPLINE_STEREOTYPE))
    {
      myStereotype = DISCIPLINE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_DOCUMENT_STEREOTYPE))
    {
      myStereotype = DOCUMENT_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_EXECUTABLE_STEREOTYPE))
    {
      myStereotype = EXECUTABLE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_EXTENDS_STEREOTYPE))
    {
      myStereotype = EXTENDS_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_INFRASTRUCTURE_STEREOTYPE))
    {
      myStereotype = INFRASTRUCTURE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_LIFECYCLE_STEREOTYPE))
    {
      myStereotype = LIFECYCLE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PROCESS_STEREOTYPE))
    {
      // "rup_process" has no final constant of its own and is folded into the lifecycle
      // stereotype.
      myStereotype = LIFECYCLE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_MODEL_STEREOTYPE))
    {
      myStereotype = MODEL_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_MODELELEMENT_STEREOTYPE))
    {
      myStereotype = MODELELEMENT_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_MODIFIES_STEREOTYPE))
    {
      myStereotype = MODIFIES_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_NOOP_STEREOTYPE))
    {
      myStereotype = NOOP_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PHASE_STEREOTYPE))
    {
      myStereotype = PHASE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PLAN_STEREOTYPE))
    {
      myStereotype = PLAN_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PROCESS_COMPONENT_STEREOTYPE))
    {
      myStereotype = PROCESS_COMPONENT_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PROCESSMODEL_STEREOTYPE))
    {
      myStereotype = PROCESSMODEL_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_PROCESS_ROLE_STEREOTYPE))
    {
      myStereotype = PROCESS_ROLE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_REPLACES_STEREOTYPE))
    {
      myStereotype = REPLACES_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_RESPONSIBLE_FOR_STEREOTYPE))
    {
      myStereotype = RESPONSIBLE_FOR_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_ROLE_STEREOTYPE))
    {
      myStereotype = ROLE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_SPECIFICATION_STEREOTYPE))
    {
      myStereotype = SPECIFICATION_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_SUPPORT_MATERIAL_STEREOTYPE))
    {
      myStereotype = SUPPORT_MATERIAL_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_TOOL_STEREOTYPE))
    {
      myStereotype = TOOL_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_TOOL_MENTOR_STEREOTYPE))
    {
      myStereotype = TOOL_MENTOR_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_WFD_ACTIVITY_STATE_STEREOTYPE))
    {
      myStereotype = WFD_ACTIVITY_STATE_STEREOTYPE;
    }
    else if (stereotype.equals(TEMP_WORKFLOW_DETAIL_STEREOTYPE))
    {
      myStereotype = WORKFLOW_DETAIL_STEREOTYPE;
    }
    else if (stereotype.equals(OPTIONAL_STEREOTYPE))
    {
      myStereotype = OPTIONAL_STEREOTYPE;
    }
    else if (stereotype.equals(COMPONENTMODEL_STEREOTYPE.replace(' ','_')))
    {
      // The match is stored back in its spaced form, so stereotypeOf returns "rup_component
      // model".
      myStereotype = COMPONENTMODEL_STEREOTYPE;
    }

  }
  
  /**
   * Check to see if this stereotype was recognized
   */
  public boolean isRecognized()
  {
    // Null only when nothing matched or the item gave no stereotype; any stored text counts,
    // including an unlisted "rup_" name.
    if (myStereotype == null) return false;
    return true;
  }
  
  /**
   * An unrecognized stereotype matches nothing, not even another unrecognized one. Otherwise the
   * other text is compared raw first and then after normalization, so a stereotype holding
   * "rupRole" matches "role", "rup_role" and "rupRole".
   */
  public boolean isSameStereotype(String otherStereotype)
  {
    if (!isRecognized()) return false;
    if (myStereotype.equals(otherStereotype))
    {
      return true;
    }
    return myStereotype.equals(new ModelStereotype(otherStereotype).myStereotype);
  }
  
  /**
   * Overloads rather than overrides Object.equals, so equals(Object) and hash-based collections
   * still use identity; this compares the normalized names of both instances.
   */
  public boolean equals(ModelStereotype otherStereotype)
  {
    if (myStereotype == null) return false;
    return myStereotype.equals(otherStereotype.myStereotype);
  }
  
  /**
   * Gives the same result as isSameStereotype: a raw match first, then the argument normalized
   * through a new ModelStereotype.
   */
  public boolean equals(String otherStereotypeName)
  {
    if (myStereotype == null) return false;
    if (myStereotype.equals(otherStereotypeName)) return true;
    return myStereotype.equals(new ModelStereotype(otherStereotypeName).myStereotype);
  }
  
  /**
   * Gives the final name, or UNKNOWN_STEREOTYPE when nothing was recognized, so the result is
   * never null.
   */
  public String stereotypeOf()
  {
    if (myStereotype == null) 
    {
      return UNKNOWN_STEREOTYPE;
    }
    return myStereotype;
  }
}
