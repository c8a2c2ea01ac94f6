package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseModuleVisibilityRelationshipCollection extends RoseCollection {
	public IRoseModuleVisibilityRelationshipCollection(IRMSElementCollection  elems) {
		super(elems);
	}

	public IRoseModuleVisibilityRelationshipCollection(IRMSElements  elems) {
		super(elems);
	}

	/**
	* Returns an IRoseModuleVisibilityRelationship for the element indicated by a 1-based index
	*
	* @param pos the 1-based index of the element in this collection
	* @return the IRoseModuleVisibilityRelationship for the indicated element, or null if there is
	*    no element by the indicated position
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseModuleVisibilityRelationship GetAt(short pos) throws IOException {
		// Returns null when no element is at pos. An element that is present but not a dependency
		// fails the IRoseModuleVisibilityRelationship constructor check.
		IRMSElement  o = GetElementAt(pos);
        IRoseModuleVisibilityRelationship mvRel = null;
		if (o != null) mvRel = new IRoseModuleVisibilityRelationship(o);
		return mvRel;
	}
}
