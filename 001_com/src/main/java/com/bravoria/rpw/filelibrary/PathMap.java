/*
 * Keeps a lookup from process model names and unique IDs to library paths in theMap, alongside
 * nameMap (ID to name) and idMap (name to ID). put and get uppercase keys, so path lookups ignore
 * case, while nameMap and idMap keep their keys' original case. Constructors fill the maps either
 * from model objects or from prepared HashMaps. getProcessModel does the reverse path-to-name
 * lookup, using nameMap to skip ID keys. clone copies every entry into fresh maps.
 */
package com.bravoria.rpw.filelibrary;

import com.bravoria.rpw.processmodel.ModelProcessModel;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** This object is just a wrapper for a hashMap with <String,String> mappings
 *  for example: "Configuration Managements"->"C:\Program Files\...\etc."
 */
public class PathMap implements Cloneable{

  // HashMap that stores key obj, value obj pairs
    Map theMap = new HashMap();
  // maps unique ID to model name
  Map nameMap = new HashMap();


  // idMap is for reverse look up of ID given name
  Map idMap = new HashMap();	   
	   
  /**
   * Starts with three empty maps; clone relies on this.
   */
  public PathMap() {
  }
	   
    /**
     * Each model adds two theMap entries, its name and its ID, both pointing at the same path.
     * Every element is cast to ModelProcessModel, so any other type throws ClassCastException.
     */
    public PathMap (Collection processModelList) {
     
      for (Iterator it = processModelList.iterator() ; it.hasNext() ;) {

        ModelProcessModel theModel = (ModelProcessModel) it.next();
            
        put (theModel.getName() , theModel.getLibraryPath());
        put (theModel.getUniqueID(), theModel.getLibraryPath());
        nameMap.put (theModel.getUniqueID(), theModel.getName());
        idMap.put (theModel.getName(), theModel.getUniqueID());
      } // for()
    }
    
    /**
     * Keys pass through put and are uppercased; nameMap and idMap stay empty, so getNameGivenID
     * returns the placeholder for every ID.
     */
    public PathMap (HashMap processModelList) {
      String key = "";
      String path = "";
	
      for (Iterator it = processModelList.keySet().iterator() ; it.hasNext() ;) {

	key = (String) it.next();
	path = (String) processModelList.get(key);
	
	put(key,path);
      } // for()
    } // ()  
   
 /**
  * processModelList maps "name -> path", nameList maps unique ID to model name
  */
 public PathMap (HashMap processModelList , HashMap nameList) {
     
     // copy all the path data
     this(processModelList);
     // The caller's map is kept, not copied, so its later changes show up in getNameGivenID.
     nameMap = nameList;
     
     Collection idSet = nameMap.keySet();
     
     for (Iterator iter = idSet.iterator(); iter.hasNext(); ) {
	 
	 String uniqueID = (String) iter.next();
	 // If two IDs map to the same name, whichever the HashMap iterates last is kept in idMap.
	 idMap.put(nameMap.get(uniqueID),uniqueID);
	       
     } // for()
     
 } // constructor()

    
 public String getNameGivenID (String uniqueID) {

     String modelName;

     // Exact-case lookup, unlike the uppercased keys of theMap.
     if ( nameMap.containsKey(uniqueID) ) 
              modelName = (String) nameMap.get(uniqueID);
     else
              modelName = "<Unable to determine model name>";

     return modelName;
 }
   
   public String getIDGivenName (String name) {
     String id;
     if ( idMap.containsKey(name) )
	     id = (String) idMap.get(name);
     else
	     id = "<Unable to determine model name>";
     return id;
   }
   
   public String getLibraryPath(String modelName) {
       return get (modelName);
   }
   
   /**
    * @return  process model name whose library path matches pPath, or an empty string
    * @param  pPath  library path
    */
   public String getProcessModel(String pPath) {
    String theName = "";
    
    for (Iterator theModelNames = theMap.keySet().iterator(); theModelNames.hasNext();) {
        
        String theNameToCheck = (String) theModelNames.next();
        String thePath = (String) theMap.get(theNameToCheck);
        
        // theMap also holds ID keys; isUniqueIDKey skips them so a name is returned. The name
        // comes back uppercased: after put("Config", p), a matching path returns "CONFIG".
        if ( thePath != null && !isUniqueIDKey(theNameToCheck) ) {
            
            if ( CommonFunctions.comparePaths(thePath, pPath) ) {
            
                theName = theNameToCheck;
                // The first match in HashMap iteration order wins when several names share a path.
                break;
            }
        }
    }
       
    return theName;
   }
   
   /**
    * Yields paths, each model's path once under its name and once under its ID when built from
    * models.
    */
   public Iterator getIterator () { 
        return theMap.values().iterator();
   }
   
   /**
    * Uppercases each nameMap key before comparing because theMap keys are uppercase; the scan is
    * linear on every call.
    */
   private boolean isUniqueIDKey(String pKey) {
       for (Iterator theIDs = nameMap.keySet().iterator(); theIDs.hasNext();) {
           if ( ((String) theIDs.next()).toUpperCase().equals(pKey) )
               return true;
       }
       return false;
   }
   
   public void put(String pModelName, String pContentLibrary) {
       // A null name throws NullPointerException.
       pModelName = pModelName.toUpperCase();
        theMap.put (pModelName, pContentLibrary) ;
   }

    public String get(String pModelName) {

        pModelName = pModelName.toUpperCase();
        Object thePathObj = theMap.get(pModelName);
        // A missing key or a stored null both give "".
        if ( thePathObj == null )
            return "";
        else
            return (String) thePathObj;
    }

    public String get(Object pModelName) {
        String theValue;
        // null is not an instance of String, so a null key returns "".
        if ( pModelName instanceof String) {
            theValue = get ((String) pModelName);
        } else
            theValue = "";
            return theValue;
    }
   
   public Collection values() {
       
    return theMap.values();
   }
   
  public Set keySet() {
   return theMap.keySet();
  }
  
   public void removeKey(String key) {
       // The key is not uppercased here, so it must already be in stored form, such as one from
       // keySet().
       theMap.remove(key);
   }
   
   /**
    * Copies entries into new HashMaps so later puts on either object do not affect the other; the
    * String values themselves are shared. The declared exception is never thrown.
    */
   public Object clone() throws CloneNotSupportedException {
       
       PathMap theNewMap = new PathMap();
       
       for (Iterator theIt = theMap.keySet().iterator(); theIt.hasNext();) {
        
        Object theKey = theIt.next();
        theNewMap.theMap.put ( theKey,  theMap.get (theKey) );
       }
       
       for (Iterator theIt = nameMap.keySet().iterator(); theIt.hasNext();) {
           
           Object theKey = theIt.next();
           theNewMap.nameMap.put ( theKey,  nameMap.get (theKey) );
       }
       
       for (Iterator theIt = idMap.keySet().iterator(); theIt.hasNext();) {
           
           Object theKey = theIt.next();
           theNewMap.idMap.put ( theKey,  idMap.get (theKey) );
       }
       
       return theNewMap;
   }
}
