/*
 * Defines an SWT byte-array transfer type under a fixed name, shared through one static instance.
 * javaToNative accepts only ProcessFile arrays and then writes Java-serialised strings, while
 * nativeToJava reads objects back until the bytes are used up, admitting only String, and returns
 * them as an Object array, or null for an unsupported type, missing data or any read error.
 */
package com.bravoria.rpw.dnd_swt.datatransfer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class ProcessFileTransfer extends ByteArrayTransfer {
  
  private static ProcessFileTransfer theTransfer = new ProcessFileTransfer();
  private static final String PROCESSFILETRANSFERTYPE = "PROCESS_TRANSFER_TYPE";
  /**
   * SWT assigns this id at class load; getTypeIds and getTypeNames keep id and name in matching
   * positions.
   */
  private static final int PROCESSFILETYPEID = Transfer.registerType(ProcessFileTransfer.PROCESSFILETRANSFERTYPE);
  
  public static ProcessFileTransfer getInstance () {
    return theTransfer;
  }
  
  
  public String[] getTypeNames () {
      return new String[] {ProcessFileTransfer.PROCESSFILETRANSFERTYPE};
  }

  protected int[] getTypeIds () {
      return new int[] {ProcessFileTransfer.PROCESSFILETYPEID};
  }
  
  protected void javaToNative (Object object, TransferData transferData) {
    // Any other input, null included, leaves the transfer data unset.
    if (object == null || !(object instanceof ProcessFile[]))
      return;
    
    if (isSupportedType(transferData)) {
      //Placeholder data is written instead of the dragged objects
      String theFiles[] = {"File1", "File2"};
      
      try {
      
        //Java Class --> Byte Stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream writeOut = new ObjectOutputStream(out);
      
        // Each string is a separate object, so the reader finds the count by reading until the
        // bytes run out.
        for (int i=0; i<theFiles.length; i++) {
          Object theFile = theFiles[i];
          writeOut.writeObject(theFile);
        }
        byte[] buffer = out.toByteArray();
        
        out.close();
        writeOut.close();
        
        super.javaToNative(buffer, transferData);
      }
      
      catch (IOException ioe) {
        // Errors are only printed, and the transfer data stays unset.
        System.out.println("The conversion java --> native generated an error " + ioe.getMessage());
      }
    }
  }
  
  protected Object nativeToJava (TransferData transferData) {
    ArrayList theList = new ArrayList();
    if (isSupportedType(transferData)) {
      byte[] buffer = (byte[]) super.nativeToJava (transferData);
      if (buffer == null) return null;
      
      try {
        //Byte stream --> Java Class
        ByteArrayInputStream in = new ByteArrayInputStream(buffer);
        ObjectInputStream readIn = new ObjectInputStream(in) {
          // Any class other than java.lang.String raises InvalidClassException, an IOException
          // caught below, so one foreign object makes the whole read return null.
          protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (!String.class.getName().equals(desc.getName()))
              throw new InvalidClassException(desc.getName(), "Unsupported type in transfer data");
            return super.resolveClass(desc);
          }
        };
        
        // The loop stops when the byte stream has nothing unread; the two strings javaToNative
        // writes come back as a two-element array.
        while (in.available() > 0) {
          Object theFile = readIn.readObject();
          theList.add(theFile);
        }
        in.close();
        readIn.close();
        
      } catch (IOException ioe) {
        System.out.println("The conversion native --> java generated an error " + ioe.getMessage());
        return null;
      }
      catch (ClassNotFoundException cnfe) {
        System.out.println("The conversion native --> java generated an error " + cnfe.getMessage());
        return null;
      }
      return theList.toArray();
    } else return null;
  }
}
