/*
 * Maps positions in an element collection to external-document wrappers. It returns null when no
 * element is found at the position, or when converting that element to a UML URL yields null.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.uml70.IUMLURL;

public class IRoseExternalDocumentCollection extends RoseCollection {

public IRoseExternalDocumentCollection(IRMSElementCollection  collection) {
    super(collection);
}

public IRoseExternalDocument GetAt(short pos) throws java.io.IOException {
    IRoseExternalDocument exDoc = null;
    IRMSElement element = GetElementAt(pos);
    IUMLURL umlURL = null;

    if (element != null){
        // A new wrapper is made on each call, so repeated calls for one position return distinct
        // objects.
        umlURL = (IUMLURL) Convert.to(IUMLURL.class, element);
        if (umlURL != null) {
            exDoc = new IRoseExternalDocument(umlURL);
        }
    }
    return exDoc;
}
}
