package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLModel;
import com.bravoria.uml70.IUMLProfile;

import tellatix.util.QueryService;
import tellatix.util.RMSClientAccess;
import tellatix.util.SelectionManager;

import rpw.util.Verifier;

public class IRoseModel extends IRosePackage {
    private String ANY = "*";  //query all constant

    protected IUMLModel m_model = null;

    /**
     * Keeps the model twice: as the generic element for the superclass and as the typed model in
     * m_model. Both constructors require the typed reference to be non-null.
     */
    public IRoseModel(IUMLModel umlModel) throws ClassNotFoundException {
        super((IRMSElement) Convert.to(IRMSElement.class, umlModel));
        m_model = umlModel;
        Verifier.assert__2((m_model != null),
                "Error: Invalid Rose object reference for {0}.",
                "IUMLModel");
    }

    public IRoseModel(IRMSElement element) {
        super(element);
        m_model = (IUMLModel) Convert.to(IUMLModel.class, element);
        Verifier.assert__2((m_model != null),
                "Error: Invalid Rose object reference for {0}.",
                "IUMLModel");
    }

    /**
     * Get IUML representation of the IRoseModel
     *
     * @return IUMLModel IUMLModel the represents the IRoseModel
     */
    public IUMLModel getUMLObject() {
        // Returns the same typed reference held since construction.
        return m_model;
    }

    /**
     * Rename the profile with the given name
     */
    public boolean renameProfile(String oldName, String newName)
            throws java.io.IOException {
        boolean result = false;

        try {
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            // get the profiles owned by the model
            IRMSElementCollection profileElements = m_model.GetOwnedProfileCollection();
            // Profile collections are walked from 1 to getCount inclusive. Only the first profile
            // named oldName is renamed, and the result is true only when one matched.
            for (short i=1; i <= profileElements.getCount() ; i++) {
                IRMSElement elemProf = profileElements.GetElementAt(i);
                String currName = elemProf.getName();
                System.out.println("Current profile: " + currName);
                if (oldName.equals(currName)) {
                    elemProf.setName(newName);
                    result = true;
                    System.out.println("Changing name of profile to: " + newName);
                    break;
                }
            }
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }

        return result;
    }
    /**
     * Delete a custom profile from the model with the given name
     */
    public boolean deleteLegacyProfile(String profileName)
            throws java.io.IOException {
        boolean result = false;

        try {
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            // get the profiles owned by the model
            IRMSElementCollection profileElements = m_model.GetOwnedProfileCollection();
            // Stops right after DestroyElementAt, so the loop never reads an index after the
            // removal and only the first matching profile is deleted.
            for (short i=1; i <= profileElements.getCount() ; i++) {
                IRMSElement elemProf = profileElements.GetElementAt(i);
                String currName = elemProf.getName();
                System.out.println("Current profile: " + currName);
                if (profileName.equals(currName)) {
                    profileElements.DestroyElementAt(i);
                    result = true;
                    System.out.println("Deleting profile with name: " + profileName);
                    break;
                }
            }
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }

        return result;
    }

    /**
     * Given a specified Class name, return a collection of Rational Rose
     * Class objects
     *
     * @param withName The name used to query for the classes to find.
     *
     * @return A collection of Rational Rose Class objects
     *
     */
    public IRoseClassCollection FindClasses(String withName) throws java.io.IOException {
        IRoseClassCollection classCol = null;

        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            Verifier.assert__2((m_model != null),
                               "Error: Invalid Rose object reference for {0}.",
                               "IUMLModel");
            // 29 is the language element kind of a class
            IRMSElements classes = QueryService.getAllElementsWithNameByType(m_element,
                    withName,
                    29);
            classCol = new IRoseClassCollection(classes);
        } finally {
            RMSClientAccess.completeAction();
        }

        return classCol;
    }

    /**
     * Method to return a Rational Rose Collection of all Class objects
     * contained in the Rational Rose Model passed to the constructor
     *
     * @return IRoseClassCollection  A collection of Class objects
     */
    public IRoseClassCollection GetAllClasses() throws java.io.IOException {
        IRoseClassCollection classCol = null;
        IRMSElements classes = null;
        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            Verifier.assert__2((m_model != null),
                               "Error: Invalid Rose object reference for {0}.",
                               "IUMLModel");
            // Same element kind 29 as FindClasses, but with no name filter.
            classes = QueryService.getAllElementsWithType(m_element, 29);
            classCol = new IRoseClassCollection(classes);
        } finally {
            RMSClientAccess.completeAction();
        }
        return classCol;
    }

    /**
     * Method to return a collection of Rational Rose Objects selected in
     * the Rational Rose Browser tree
     *
     * @return Collection of Rose Objects selected by the user
     */
    public IRoseItemCollection GetSelectedItems() {
        // Does not use this model; the selection comes from SelectionManager.
        return SelectionManager.getSelectedItems();
    }

    public void addProfile(String profile) {
        try {
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            String currentProfiles = m_model.getAppliedProfiles();
            // Padding both sides with commas restricts the match to whole names, so "Core" is not
            // found inside "CoreExt". Example: "A,B" plus "C" gives "A,B,C"; an empty list gives
            // just "C"; a name already present leaves the list unchanged.
            if (("," + currentProfiles + ",").indexOf("," + profile + ",") == -1) {
                if (currentProfiles.length() > 0) {
                    currentProfiles = currentProfiles + ",";
                }
                currentProfiles += profile;
                System.out.println(currentProfiles);
                m_model.setAppliedProfiles(currentProfiles);
            }
        } catch (Exception io) {
            // Failures are printed and swallowed, so callers cannot tell whether the list changed.
            // The action and undo interval are still closed in finally.
            System.out.println("Exception caught while adding profile to model");
            io.printStackTrace();
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }

    public void removeProfile(String pProfile) {
        try {
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            String currentProfiles = m_model.getAppliedProfiles();
            // idx in the padded string equals the start of the name in the unpadded list, because
            // the leading comma shifts every position by one.
            int idx = ("," + currentProfiles + ",").indexOf("," + pProfile + ",");
            if (idx != -1) {
                int idx1 = idx;
                // idx2 is just past the name. One adjacent comma is removed along with it, the
                // left one preferred. Example: removing "B" from "A,B,C" gives idx 2, idx1 1,
                // result "A,C". Removing "A" gives idx2 2, result "B,C". Removing the only entry
                // leaves an empty string.
                int idx2 = idx + pProfile.length();
                // look for a comma on the left side of the profile name
                if (idx > 0 && currentProfiles.charAt(idx-1) == ',') idx1 = idx - 1;
                // otherwise look for a comma on the right side of the profile
                else if (idx2 < currentProfiles.length() && currentProfiles.charAt(idx2) == ',') idx2 = idx2 + 1;
                System.out.println("Old AppliedProfiles => " + currentProfiles);
                // normalize the start string
                currentProfiles = currentProfiles.substring(0, idx1) + currentProfiles.substring(idx2);
                System.out.println("New AppliedProfiles => " + currentProfiles);
                m_model.setAppliedProfiles(currentProfiles);
            }
        } catch (Exception io) {
            System.out.println("Exception caught while removing profile from model");
            io.printStackTrace();
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }

    public void outputProfileProerties() {
    try {
        System.out.println("Outputting Profile Properties");
        RMSClientAccess.openUndoInterval();
        RMSClientAccess.startAction(RMSClientAccess.READ);
        // get the profiles owned by the model
        IRMSElementCollection profileElements = m_model.GetOwnedProfileCollection();
        // Prints each owned profile's name and version. If an element does not convert or any call
        // fails, the exception is printed and the rest of the list is skipped.
        for (short idx=1; idx <= profileElements.getCount() ; idx++) {
        IRMSElement theElement = profileElements.GetElementAt(idx);
        IUMLProfile theProfile = (IUMLProfile) Convert.to(IUMLProfile.class, theElement);
        System.out.println("DEBUG(RPW): Profile(" + theProfile.GetName() + ") => " + theProfile.getVersion());
        }        
    } catch (Exception io) {
        System.out.println("Exception caught while removing profile from model");
        io.printStackTrace();
    } finally {
        RMSClientAccess.completeAction();
        RMSClientAccess.closeUndoInterval();
    }
    }

}
