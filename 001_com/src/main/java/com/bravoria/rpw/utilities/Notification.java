package com.bravoria.rpw.utilities;

/**
 * This class is used to indicate that an operation (Thread) has completed.
 */
public class Notification 
{
    // Flag to indicate that an operation has completed.
    private boolean notified = false;
    
    /**
     * Set that the operation has completed.
     */
    public synchronized void setNotified()
    {
        // The flag stays set until reset() is called. Synchronizing makes the change visible to
        // the waiting threads.
        notified = true;
    }
    
    /**
     * Indicates whether the operation has completed.
     * @returns boolean - true if completed, false if not.
     */
    public synchronized boolean isNotified()
    {
        return notified;
    }
    
    /**
     * Call this if you want to reuse this Object for another operation.
     * It resets a flag to indicate that the current operation has not been completed.
     */
    public synchronized void reset()
    {
        // Call this before starting the next operation, otherwise isNotified() still reports the
        // earlier completion.
        notified = false;
    }
}
