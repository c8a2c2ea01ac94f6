/*
 * Presents a RoseCollection of model elements as IRoseClass wrappers, built on each lookup by
 * index or by name; either lookup returns null when the base collection finds no element.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseClassCollection extends RoseCollection {
	public IRoseClassCollection( IRMSElementCollection i ) {
		super(i);
		return;
	}

  public IRoseClassCollection (IRMSElements i ) {
    // Initialize objects.
    super(i);
    return;
  }

	public IRoseClassCollection() {
		// Initialize objects.
		super();
		return;
	}

	/**
	 * Each call makes a new IRoseClass, and its constructor checks that the element converts to a
	 * UML class.
	 */
	public IRoseClass GetAt (short i) throws IOException {
		IRMSElement element = GetElementAt(i);
  IRoseClass aClass = null;
		if (element != null)
				aClass = new IRoseClass(element);
  return(aClass);
  }

  public IRoseClass GetFirst(String name) throws IOException {
    IRMSElement element = GetFirstElement(name);

		IRoseClass aClass = null;
		if (element != null) {
			aClass = new IRoseClass(element);
		}
		return( aClass );
	}
}
