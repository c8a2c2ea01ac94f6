package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseOperationCollection extends RoseCollection {
	public IRoseOperationCollection(IRMSElementCollection  elems) {
		super(elems);
	}

	public IRoseOperationCollection(IRMSElements  elems) {
		super(elems);
	}

	/**
	* Returns an IRoseOperation for the element indicated by a 1-based index
	*
	* @param pos the 1-based index of the operation in this collection
	* @return the IRoseOperation for the indicated element, or null if there is
	*    no element by the indicated position
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseOperation GetAt(short pos) throws IOException {
		// Returns null when no element is at pos. An element that is present but not an operation
		// fails the IRoseOperation constructor check.
		IRMSElement  o = GetElementAt(pos);
        IRoseOperation obj = null;
		if (o != null) obj = new IRoseOperation(o);
		return obj;
	}
}
