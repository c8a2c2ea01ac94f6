package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSStorageUnit;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

/**
* The superclass of Rational Rose packages.
*
* The IRosePackage class represents a "package" in Rational Rose.  Rational Rose
* packages may be either logical or directory packages.
*
* A logical package has a name which shows up in the Rational Rose browser
* The root node of the Rational Rose browser (Model) is considered a logical package (in fact, it is the
* root logical package).
*
* A directory package is a Rational UML package that was loaded from a directory in RMS. Some directory
* packages have no relation to the logical structure of a model (i.e. many Unit directory packages)
* while others may be part of a model's logical structure (i.e. Logical model directory packages).
* Directory packages may be represented to the user in the Rational UML browser depending upon
* the type of the directory package.
*
*/
public abstract class IRosePackage extends IRoseItem  {
	/**
	* Constructs an IRosePackage using a Rose RMS handle.
	*/
	public IRosePackage(IRMSElement  package_element)  {
		super(package_element);
	}


	/**
	* Checks if the Rose element is read-only
	*
	* @return true if the package represents a writable element, false if the package is read only
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public boolean IsModifiable() throws IOException {
		// Stays false for a unit without a storage unit.
		boolean result = false;

		try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			// A unit is judged by the flags of its storage unit; any other element answers for
			// itself through IsModifiable.
			if (m_element.IsAUnit()) {
				IRMSStorageUnit storageUnit = m_element.getStorageUnit();
				// options 2 and status 1 mark a read-only storage unit
				if ( (storageUnit != null) &&
                     (storageUnit.getOptions() != 2) &&
					 (storageUnit.getStatus()  != 1) )
				{
					result = true;
				}
			}
			else {
				result = m_element.IsModifiable();
			}
		} finally {
			RMSClientAccess.completeAction();
		}
		return result;
	}



}
