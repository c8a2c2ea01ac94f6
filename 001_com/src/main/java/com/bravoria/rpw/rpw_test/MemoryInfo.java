package com.bravoria.rpw.rpw_test;

import java.io.OutputStream;

/**
*  Prints information about java heap used to a shared OutputFile
* 
* <BR><BR><STRONG>Extends</STRONG>
* <BR>   java.lang.Object
* <BR><BR><STRONG>Optional variables</STRONG>
* <BR>  MemoryInfo.PREFIX_TEXT -- to decide on prefix that will be add at the beginning of each line
* <BR>  MemoryInfo.printInfo -- flag for printing the memory Info, true by default
* <BR>
* <BR><BR><STRONG>Usage</STRONG>
* <BR><BR>  Import the MemoryInfo class:
* <BR>      import com.bravoria.rpw.rpw_test.MemoryInfo;
* <BR>
* <BR>  Where you want to print the memory information, add:
* <BR>      MemoryInfo.printMemoryInfo();
* 
 */
public class MemoryInfo
{
  /** One OutputFile to use on this context */
  public static final OutputFile theOutputFile = new OutputFile();

  /** Line separator */
  public static final String CR = System.getProperty("line.separator");

  /** String to give information about this variables */
  public static String PREFIX_TEXT = "Memory_Info";
  /** Flag to set if you want to print the info */
  public static boolean printInfo = true;


  /** print the memory information to the output file
   */
  public static void printMemoryInfo()
  {
    // The stream argument is ignored; output always goes to theOutputFile.
    printMemoryInfo(System.out);
  }

  /** print the memory information to the output file
   * @param pOutputStream - OutputStream, not used
   */
  public static void printMemoryInfo(OutputStream pOutputStream)
  {
    Runtime theRunTime = Runtime.getRuntime();
    long theTotalMemory = theRunTime.totalMemory();
    long theFreeMemory = theRunTime.freeMemory();
    // Counts only heap already reserved, e.g. total 64 MB with 24 MB free gives 40 MB used.
    long theUsedMemory = theTotalMemory - theFreeMemory;

    // Each line ends with CR here and gets another from addTextLine, so every entry is followed by
    // a blank line.
    theOutputFile.addTextLine(PREFIX_TEXT + " -- Memory Summary:" + CR);
    theOutputFile.addTextLine(PREFIX_TEXT + " -- Used Memory: " + String.valueOf(theUsedMemory) + CR);
    theOutputFile.addTextLine(PREFIX_TEXT + " -- Free Memory: " + String.valueOf(theFreeMemory) + CR);
    theOutputFile.addTextLine(PREFIX_TEXT + " -- Total Memory: " + String.valueOf(theTotalMemory) + CR + CR);
  }

  /** get used memory for current context
   */
  public static long getUsedMemory()
  {
    Runtime theRunTime = Runtime.getRuntime();
    long theTotalMemory = theRunTime.totalMemory();
    long theFreeMemory = theRunTime.freeMemory();
    long theUsedMemory = theTotalMemory - theFreeMemory;

    return theUsedMemory;
  }

  /** print the memory information if used memory grew beyond the threshold
   * @param pInitial is the initial memory required
   * @param pThreshold is the limit set to find a memory leak
   */
  public static void printMemoryInfo(long pInitial, long pThreshold)
  {
    long theCurrMem = getUsedMemory();
    // Strictly greater: with initial 10,000,000 and threshold 5,000,000, output appears only above
    // 15,000,000 bytes used.
    if(theCurrMem - pInitial > pThreshold)
    {
        printMemoryInfo(System.out);
    }
  }

  /** Close the shared OutputFile
  */
  public static void closeFile()
  {
    // A later print reopens the file path, which truncates whatever was written before.
    theOutputFile.closeFile();
  }

}
