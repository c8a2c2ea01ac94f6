/*
 * Shared string keys: the workspace attribute section and diagram-type key, tagged value names for
 * activity and operation data, and profile names with their related identifier string and suffix.
 */
package tellatix;

public class StringConstants {

    // workspace data access
    public static final String RPW_XDE_ATTRIBUTES_SECTION = "Process Workbench";
    public static final String RPW_XDE_DIAGRAM_TYPE = "Diagram Type";


    // activity data access
    public static final String RPW_ACTIVITY_ASSOCATED_OPERATION_TVNAME = "associatedOperation";
    /**
     * Legacy spelling of the associated-operation name, differing from the current one only in its
     * capitalised first letter.
     */
    public static final String LEGACY_RPW_ACTIVITY_ASSOCATED_OPERATION_TVNAME = "AssociatedOperation";
    
    // operation data access
    public static final String RPW_OPERATION_TOOLMENTORS_TVNAME = "Tool Mentors";
    public static final String RPW_OPERATION_WFD_TVNAME = "AssociatedWFD";


    // Profile/Stereotype Constants
    public static final String CLASSIC_ROSE_PROFILE_NAME = "ClassicRose";
    public static final String CLASSIC_ROSE_UNIQUE_ID_STRING = "QUID";
    
    public static final String RUPMODELER_PROFILE_NAME = "RUPModeler";
    public static final String RUPMODELER_PROFILE_TVS_SUFFIX = "_properties";
    
}
