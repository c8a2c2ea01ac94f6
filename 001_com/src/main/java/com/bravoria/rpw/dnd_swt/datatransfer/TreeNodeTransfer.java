/*
 * Defines a second SWT byte-array transfer type, for tree nodes, shared through one static
 * instance. javaToNative accepts only LayoutNodeItem arrays yet serialises the two fixed strings
 * in theFiles rather than the nodes; nativeToJava deserialises objects until the bytes are
 * exhausted, admitting only String, and returns them as an Object array or null.
 */
package com.bravoria.rpw.dnd_swt.datatransfer;

import com.bravoria.rpw.compositetreepresentation_swt.LayoutNodeItem;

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

public class TreeNodeTransfer extends ByteArrayTransfer {
  
  private static TreeNodeTransfer theTransfer = new TreeNodeTransfer();
  private static final String TREENODETRANSFERTYPE = "TREE_NODE_TRANSFER_TYPE";
  /**
   * The name passed to registerType must be the one getTypeNames returns, so id and name stay
   * paired.
   */
  private static final int TREENODETYPEID = Transfer.registerType(TreeNodeTransfer.TREENODETRANSFERTYPE);
  
  public static TreeNodeTransfer getInstance () {
      return theTransfer;
  }
  
  public String[] getTypeNames () {
      return new String[] {TreeNodeTransfer.TREENODETRANSFERTYPE};
  }

  protected int[] getTypeIds () {
      return new int[] {TreeNodeTransfer.TREENODETYPEID};
  }
  
  protected void javaToNative (Object object, TransferData transferData) {
    // Null or any other type leaves the transfer data unset.
    if (object == null || !(object instanceof LayoutNodeItem[]))
      return;
    
    if (isSupportedType(transferData)) {
      String theFiles[] = {"File1", "File2"};
      
      try {
      //Java Class --> Byte Stream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream writeOut = new ObjectOutputStream(out);
        
        for (int i=0; i<theFiles.length; i++) {
          Object theObject = theFiles[i];
          writeOut.writeObject(theObject);
        }
        byte[] buffer = out.toByteArray();
        writeOut.close();
        
        // ByteArrayTransfer turns the bytes into the platform's native transfer format.
        super.javaToNative(buffer, transferData);
      }
      
      catch (IOException ioe) {
        // The failure is only printed; no data is set.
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
          protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // A class other than java.lang.String throws InvalidClassException, which the
            // IOException handler below turns into a null result.
            if (!String.class.getName().equals(desc.getName()))
              throw new InvalidClassException(desc.getName(), "Unsupported type in transfer data");
            return super.resolveClass(desc);
          }
        };
      
        // Reading stops once the underlying byte stream has no unread bytes; two written strings
        // give a two-element array.
        while (in.available() > 0) {
          Object theObject = readIn.readObject();
          theList.add(theObject);
        }
      
        readIn.close();
      } catch(IOException ioe) {
        System.out.println("The conversion native --> java generated an error " + ioe.getMessage());
        return null;
      }
      catch (ClassNotFoundException cnfe) {
        System.out.println("The conversion native --> java generated an error " + cnfe.getMessage());
        return null;
      }
      // The elements are Strings in an Object array, not LayoutNodeItem instances.
      return theList.toArray();
    }    
    return null;
  }
}
