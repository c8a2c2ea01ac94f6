package com.bravoria.rpw.test;

/**
 * The static pair is one timer shared by every caller. Each instance keeps its own separate pair.
 */
public class RPWTimer
{
    /**
     * Public and mutable, so any code can move the shared interval.
     */
    public static long theStartTime = 0;
    public static long theEndTime = 0;
    
    private long thePrivateStartTime = 0;
    private long thePrivateEndTime = 0;

    
    /*
     * STATIC METHODS AND OBJECS
     * 
     */    
    public static void setGlobalStartTime()
    {
        // Wall-clock time: a system clock change between start and end skews the result.
        theStartTime = System.currentTimeMillis();
    }
    
    /**
     * Sets the end time of the time, in milliseconds
     * 
     */    
    public static void setGlobalEndTime()
    {
        theEndTime = System.currentTimeMillis();
    }
    
    /**
     * Prints the difference between start and end times
     * 
     */    
    public static void printGlobalTime()
    {
        RPWTimer.printGlobalTime("");
    }
    
    /**
     * Prints the difference between start and end times
     * @param pLabel
     * 
     */    
    public static void printGlobalTime(String pLabel)
    {
        // The label is prefixed with no separator, so "load: " with 250 ms prints "load: 250". The
        // result is negative if end was never set after start.
        System.out.println(pLabel + (theEndTime - theStartTime));
    }
    
    /*
     * LOCAL METHODS AND OBJECS
     * 
     */    
    public void setStartTime()
    {
        thePrivateStartTime = System.currentTimeMillis();
    }
    
    /**
     * Sets the end time of the time, in milliseconds
     * 
     */    
    public void setEndTime()
    {
        thePrivateEndTime = System.currentTimeMillis();
    }
    
    /**
     * Prints the difference between start and end times
     * 
     */    
    public void printTime()
    {
        this.printTime("");
    }
    
    /**
     * Prints the difference between start and end times
     * @param pLabel
     * 
     */    
    public void printTime(String pLabel)
    {
        System.out.println(pLabel + String.valueOf((thePrivateEndTime - thePrivateStartTime)));
    }
    
    
    /*
     * Generic print method
     * 
     */    
    public void print(String pValue)
    {
        System.out.println(pValue);
    }    
}
