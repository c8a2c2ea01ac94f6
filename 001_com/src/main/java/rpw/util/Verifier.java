package rpw.util;

import java.text.MessageFormat;

/**
 * Checks the conditions the Rose wrappers rely on; a condition that does not
 * hold is reported as an unchecked exception carrying the message.
 */
public class Verifier {

    /**
     * Fails with the message when the condition does not hold.
     */
    public static void assert_(boolean condition, String message) {
        if (!condition) {
            // Unchecked, so callers need no throws clause.
            throw new IllegalStateException(message);
        }
    }

    /**
     * Fails when the condition does not hold, with the pattern's {0} replaced
     * by the argument.
     */
    public static void assert__2(boolean condition, String pattern, String argument) {
        if (!condition) {
            // MessageFormat treats single quotes as quoting, so a literal apostrophe in the
            // pattern must be doubled.
            throw new IllegalStateException(MessageFormat.format(pattern, new Object[] { argument }));
        }
    }
}
