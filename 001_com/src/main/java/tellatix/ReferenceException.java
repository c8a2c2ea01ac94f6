package tellatix;

/**
 * Thrown when a reference held by a model element can not be resolved.
 */
public class ReferenceException extends Exception {

    /**
     * Checked, so callers must handle an unresolved reference.
     */
    public ReferenceException(String message) {
        super(message);
    }
}
