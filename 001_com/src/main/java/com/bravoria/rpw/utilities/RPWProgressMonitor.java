package com.bravoria.rpw.utilities;

/** 
 * An implementation of the IProgressMonitor and IProgress interfaces.
 */
public class RPWProgressMonitor implements IProgressMonitor, IProgress
{
    // Total quantity of work to be done.
    private int total = 0;

    // Actual quantity of work that has been completed.    
    private int actual = 0;
    
    /**
     * Sets the total quantitiy of work
     * @param totalValue an int value which represents the total quantity of work
     */
    public synchronized void setTotal(int totalValue)
    {
        // Setting the total leaves actual unchanged; call reset() to start a new run.
        total = totalValue;
    }

    /**
     * Returns the total quantitiy of work
     * @return int which represents the total quantity of work
     */
    public synchronized int getTotal()
    {
        return total;
    }

    /**
     * Increments the actual quantity of work completed.
     */
    public synchronized void increment()
    {
        // Progress stops at the total: with total 3, a fourth call leaves actual at 3.
        if (actual == total)
        {
            // do not go past the total
            return;
        }
        actual++;
    }

    /**
     * Returns the actual quantitiy of work completed
     * @return int which represents the quantity of work completed
     */
    public synchronized int getActual()
    {
        return actual;
    }

    /**
     * Sets the current progress to 0
     */
    public synchronized void reset()
    {
        // Only actual is cleared; total keeps its value.
        actual = 0;
    }

    /**
     * The trace message text associated with this work item; ignored here.
     * @param pString a String which is the message to display
     */
    public void setString(String pString)
    {

    }
    
}
