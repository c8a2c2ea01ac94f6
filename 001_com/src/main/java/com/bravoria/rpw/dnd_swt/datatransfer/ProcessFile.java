package com.bravoria.rpw.dnd_swt.datatransfer;

import java.io.File;
import java.io.Serializable;

/**
 * ProcessFile: Sole purpose is to allow drag and drop of both a Process File and its respective model name
 *  (A process file does not contain its model name so its useful to carry the deatil abuot the type of model file).
 * 
 */
public class ProcessFile implements Serializable {
  
  private File _theFile;
  private String _processModelName;
  
  /**
   * A null model name is replaced by a fixed text, so getModelName never returns null.
   */
  public ProcessFile(File theFile, String processModelName) {
    _theFile = theFile;
    if(processModelName != null)
      _processModelName = processModelName;
    else
      _processModelName = "No process model detected";
  }
  
  /**
   * Same rule as above; the path is wrapped in a File without checking that it exists.
   */
  public ProcessFile(String fileName, String processModelName) {
    _theFile = new File(fileName);
    if(processModelName != null)
      _processModelName = processModelName;
    else
      _processModelName = "No process model detected";
  }
  
  public File getFile() {
    return _theFile;
  }
  
  public String getModelName() {
    return _processModelName;
  }
}
