package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSReference;
import com.bravoria.uml70.IUMLAction;
import com.bravoria.uml70.IUMLActivity;
import com.bravoria.uml70.IUMLState;

import java.io.IOException;

import tellatix.util.RMSClientAccess;
import tellatix.util.TVSException;
import tellatix.util.TVSHelper;

import rpw.util.Verifier;

/**
 * Represents actions to be performed by an executable model element.
 * 
 *  
 */
public class IRoseActivity extends IRoseItem {

    /**
     * Internal UML representation of the activity.
     */
    private IUMLActivity m_activity;

    public IRoseActivity (IRMSElement e) {
        super(e);

        // This converts the inherited element, not the argument directly. The result must be
        // non-null or the check below fails.
        m_activity = (IUMLActivity) Convert.to(IUMLActivity.class, m_element);

        Verifier.assert__2(m_activity != null, "Unable to create {0}.  Constructor argument is not an activity element",
                "IRoseActivity");
    }

    /**
     * Adds a new action to the entry actions for this activity and returns
     * the IRoseAction that was created.
     * 
     * @param s
     *            the name of the action to add.
     * @returns the IRoseAction added to the entry actions.
     * @exception IOException
     *                is thrown if there is a communication problem
     */
    public IRoseAction AddEntryAction(String s) throws IOException {
        IRoseAction a = null;

        try {
            Verifier.assert__2(m_activity != null, "Error: Invalid Rose Element reference for {0}.", "IRoseActivity");
            // The undo interval opens before the write action and closes after it completes, so
            // creating and naming the action fall in one interval.
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            // Entry actions are reached through the state interface. The activity element must
            // also be an IUMLState or this cast throws.
            IRMSElementCollection actions = ((IUMLState) m_activity).GetEntryActionCollection();
            // The new element is created at position 0 of the entry action collection.
            IRMSElement newAction = actions.CreateElementByKindAt((short) 173, (short) 0);
            IUMLAction umlAction = (IUMLAction) Convert.to(IUMLAction.class, newAction);
            // The script is set before wrapping because IRoseAction reports this script as its
            // name.
            umlAction.setScriptString(s);
            a = new IRoseAction(newAction);
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
        return a;
    }

	/**
	 * Sets the XDE operation associated with this activity
	 * @param theOperation The rose operation to which this activity
	 * 				is associated.
	 * @exception IOException
	 *                is thrown if there is a communication problem
	 * don't need to open undo interval here, this should be taken care of
	 * elsewhere
	 */
	public void setAssociatedOperation (IRoseOperation theOperation)
		throws IOException
		{

        // No action or undo interval is opened here. theOperation must be non-null, and the tag is
        // written under this activity's stereotype.
        Verifier.assert__2(m_activity != null, "Error: Invalid Rose Element reference for {0}.", "IRoseActivity");
        
		// set this in the corresponding tagged value
		TVSHelper.setValue
		(m_nmElement, getStereotype(), "associatedOperation",
		theOperation.getNamedModelElement());
    }

	public IRoseOperation getAssociatedOperation()
		throws IOException, ReferenceException
		{
		// Null is returned when the reference tag holds no item. Otherwise a new IRoseOperation
		// wraps the item's element.
		IRoseOperation         theReturnValue = null;

		IRoseItem item =
			getRoseItemInReferenceTaggedValue
			(TVSHelper.PROFILE_NAME, "associatedOperation");
		if ( item != null )
			theReturnValue = new IRoseOperation(item.getRMSElement());

		return theReturnValue;
		}

	/**
	 * Gets the legacy operation associated with this activity
	 * @return the associated IRoseOperation, or null if none
	 * @exception IOException If there are problems getting at the TVS
	 */
    public IRoseOperation getLegacyAssociatedOperation ()
    throws IOException, TVSException
    {
        IRoseOperation theOperation = null;
        Object tagValue = null;

        // The tag is looked up first without a profile, then in the legacy profile under the
        // capitalised name "AssociatedOperation".
        try
        {
            // get the tagged value
            tagValue = TVSHelper.getValue
                (m_nmElement, "associatedOperation");

            // if tag value not found
            if ( tagValue == null )
            {
                System.out.println("IRoseActivity.getAssociatedOperation needs to read legacy TVS");
                tagValue = TVSHelper.getValue   // get using old profile name
                   (m_nmElement,
                    TVSHelper.LEGACY_PROFILE, "AssociatedOperation");
			}
        }
        catch ( IOException except )
        {
            // Any IOException from either lookup is rethrown as TVSException with a fixed message.
            throw new TVSException("Error getting AssociatedOperation");
        }

        try
        {
            // The read action starts even when no tag was found, and the finally block always
            // completes it.
            RMSClientAccess.startAction(RMSClientAccess.READ);

            if ( tagValue != null )
            {
                // get the IRMSElement from the tagged value

                IRMSElement rmsElement = null;

                // The tag may hold a reference, which is resolved, or the element itself, which is
                // converted directly.
                IRMSReference rmsRef =
                    (IRMSReference) Convert.to(IRMSReference.class, tagValue);

                if ( rmsRef != null )
                {
                    rmsElement = rmsRef.Resolve();
                }
                else
                {
                    rmsElement = (IRMSElement) Convert.to(IRMSElement.class, tagValue);
                }

                // If neither form yields an element, the method returns null.
                if ( rmsElement != null )
                    theOperation = new IRoseOperation(rmsElement);
            }
        }
        catch ( IOException except )
        {
            throw new TVSException("Error getting AssociatedOperation");
        }
        finally
        {
            RMSClientAccess.completeAction();
        }

        return theOperation;
    }

    /**
     * Like AddEntryAction, this requires the activity to also be an IUMLState.
     */
    public IRoseActionCollection GetEntryActions() throws IOException {
        IRoseActionCollection a = null;

        try {
            Verifier.assert__2(m_activity != null, "Error: Invalid Rose Element reference for {0}.", "IRoseActivity");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            a = new IRoseActionCollection(((IUMLState) m_activity).GetEntryActionCollection());
        } finally {
            RMSClientAccess.completeAction();
        }
        return a;
    }

    /**
     * Removes an action from the entry actions for this activity.
     * 
     * @param toDelete
     *            the IRoseAction to delete
     * @returns true if the IRoseAction was deleted.
     * @exception IOException
     *                is thrown if there is a communication problem
     */

    public boolean DeleteAction(IRoseAction toDelete) throws IOException {
        // The action is found among this activity's entry actions by its unique ID. False is never
        // returned: a failure surfaces as an exception instead.
        boolean isDeleted = false;
        try {
            Verifier.assert__2(m_activity != null, "Error: Invalid Rose Element reference for {0}.", "IRoseActivity");
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            IRMSElementCollection actions = ((IUMLState) m_activity).GetEntryActionCollection();
            IRMSElement actionToDelete = actions.GetElementByGuidStr(toDelete.GetXDEUniqueID());
            actionToDelete.Destroy();
            isDeleted = true;
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
        return isDeleted;
    }

}
