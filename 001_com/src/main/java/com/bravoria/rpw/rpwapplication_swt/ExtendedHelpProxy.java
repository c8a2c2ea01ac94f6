/*
 * Opens the extended help location in an external viewer and turns a failed launch into an
 * IOException carrying the viewer's problem description plus a hint about htm file associations.
 */
package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.rpwapplication.ExtendedHelpLauncher;

import java.io.IOException;

public class ExtendedHelpProxy extends ExtendedHelpLauncher{
  protected void launchXhelpBrowser(String pRUPLocation) throws IOException{
    RunExternalProgram runExternalProgram=new RunExternalProgram();
    boolean result=runExternalProgram.invokeViewer(pRUPLocation);
    if(!result){
      String pDesc=runExternalProgram.getProblemDescription();
      pDesc+="\n"+"To fix this problem you should create a valid application association for htm files";
      throw new IOException(pDesc);
    }
  }
}
