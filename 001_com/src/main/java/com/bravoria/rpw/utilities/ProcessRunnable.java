package com.bravoria.rpw.utilities;

/**
 * A thread that waits for one process to end, then runs executeAfterWait once. Start it after the
 * process has been launched.
 */
public abstract class ProcessRunnable extends Thread
{
    // The process that we are going to wait on for completion.    
    private Process theProcess;
    
    /** 
     * The return value for the process that can be inquired 
     * via the call getExitValue().
     */
    protected int theExitValue = 0;
    
    /** Instantiates a ProcessRunnable with a specified process. 
     */
    public ProcessRunnable(Process pProcess)
    {
        theProcess = pProcess;
    }
    
    /**
     * Thread method used to run this thread. Here we issue a method
     * call that will wait until the process is finished.  Once the 
     * process has terminated the virtual executeAfterWait() method 
     * will be called
     */
    public void run()
    {
        try
        {
            // Blocks until the process exits, then stores its exit code.
            theExitValue = theProcess.waitFor();
        } 
        catch (InterruptedException ite )
        {
            // An interrupted wait is reported as -1, and executeAfterWait still runs.
            theExitValue = -1;
        }
        executeAfterWait();
    }
    
    public int getExitValue()
    {
        // Returns 0 until run has finished waiting.
        return theExitValue;
    }
    
    /**
     * Allows the outside world to derive the process to which this
     * thread is attached.  
     */
    public Process getProcess()
    {
        // Return a reference to the process that we are waiting for.
        return theProcess;
    }
    
    /**
     * Override this if you need to perform some actions after the process 
     * that we are waiting on terminates.  This method is also called 
     * if the wait was interrupted, with an exit value of -1.
     */
    protected abstract void executeAfterWait();
    
    /**
     * Main entry point to this class; does nothing.
     */
    public static void main(String[] args)
    {
    }
}
