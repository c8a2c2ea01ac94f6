package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseObjectInstanceCollection extends RoseCollection {
	public IRoseObjectInstanceCollection(IRMSElementCollection  elems) {
		super(elems);
	}

	public IRoseObjectInstanceCollection(IRMSElements  elems) {
		super(elems);
	}


    public IRoseObjectInstanceCollection() {
		super();
	}

	/**
	* Returns an IRoseObjectInstance for the element indicated by a 1-based index
	*
	* @param pos the 1-based index of the inst in this collection
	* @return the IRoseObjectInstance for the indicated element, or null if there is
	*    no element by the indicated position
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseObjectInstance GetAt(short pos) throws IOException {
		// Returns null when no element is at pos. An element that is present but does not convert
		// to an object flow state fails the constructor check.
		IRMSElement  o = GetElementAt(pos);
        IRoseObjectInstance obj = null;
		if (o != null) obj = new IRoseObjectInstance(o);
		return obj;
	}
}
