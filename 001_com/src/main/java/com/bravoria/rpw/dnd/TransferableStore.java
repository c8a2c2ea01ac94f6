package com.bravoria.rpw.dnd;

import java.awt.datatransfer.Transferable;

/**
 * Holds the transferable of the most recently started drag.
 */
public class TransferableStore
{
    /**
     * Static and unsynchronized: one value for the whole JVM, replaced by each new drag and not
     * cleared when a drag ends.
     */
    private static Transferable _transferableObject = null;

    private TransferableStore()
    {}

    public static void setTransferableObject(Transferable transferableObject)
    {
        _transferableObject = transferableObject;
    }

    /**
     * @return Transferable
     */
    public static Transferable getTransferableObject()
    {
        return _transferableObject;
    }
}
