/*
 * Add-in handle whose deactivation does nothing and whose menu-item creation always returns null.
 */
package tellatix;

import java.io.IOException;

public class IRoseAddIn {

    public void Deactivate() throws IOException

    {
    }

    public IRoseContextMenuItem AddContextMenuItem(int itemType, String fullCaption, String internalName)
            throws IOException

    {
        return null;
    }
}
