package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseModuleCollection extends RoseCollection {
	public IRoseModuleCollection(IRMSElementCollection  elems) {
		super(elems);
	}

	public IRoseModuleCollection(IRMSElements  elems) {
		super(elems);
	}

    public IRoseModuleCollection() {
		super();
	}

	/**
	* Returns an IRoseModule for the element indicated by a 1-based index
	*
	* @param pos the 1-based index of the module in this collection
	* @return the IRoseModule for the indicated element, or null if there is
	*    no element by the indicated position
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseModule GetAt(short pos) throws IOException {
		// Returns null when no element is at pos. An element that is present but not a component
		// fails the IRoseModule constructor check.
		IRMSElement  o = GetElementAt(pos);
        IRoseModule obj = null;
		if (o != null) obj = new IRoseModule(o);
		return obj;
	}
}
