/*
 * Reads a project set file and returns the project paths it lists. Read or XML failures become an
 * error dialog, a log entry and a null result, so callers must check for null.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

public class CCVerOneProjectPaths {
    //
    // Returns a vector of project paths given a project set file
    //
    public static Vector getVerOneProjectPaths(String projectSetFileName) {
        String baseDir = null;
        Vector projects = null;
        String sSep = System.getProperty("file.separator");
        // baseDir keeps everything up to and including the last platform separator, e.g.
        // "/ws/team.psf" on Unix gives "/ws/"; a name with no separator leaves it empty.
        int sInd = projectSetFileName.lastIndexOf(sSep);
        if (sInd!=-1 )
            baseDir = projectSetFileName.substring(0,sInd+1);
        else {
            baseDir = "";
        }
        ProjectSetFileReader projectSetFileReader;
        try {
            projectSetFileReader = new ProjectSetFileReader();
            // A missing file makes FileInputStream throw FileNotFoundException, an IOException, so
            // it lands in the first catch.
            DataInputStream partFile =  new DataInputStream(new FileInputStream(projectSetFileName));
               
            projects = projectSetFileReader.readProjectSet(partFile);
            
        } catch (IOException e) {
            // Display.getCurrent() returns null off the SWT UI thread, so this error path expects
            // to run on that thread.
            CMDetialDialog.detailErrorDialog(
        	         Display.getCurrent().getActiveShell(),
     	        	 ResourceClass.GetResourceString("AddProjectSetToWorkspace.Information"),
                     ResourceClass.GetResourceString("AddProjectSetToWorkspace.The_project_set_file_could_not_be_read",new String[] {projectSetFileName}));
            // The message and cause are logged after the dialog closes, and null tells the caller
            // nothing was read.
            ClearCasePlugin.logError("The project set file could not be read:"+e.getMessage(),e);
            return null;
        } catch (SAXException e) {
            
            CMDetialDialog.detailErrorDialog(
       	         Display.getCurrent().getActiveShell(),
    	        	 ResourceClass.GetResourceString("AddProjectSetToWorkspace.Information"),
                    ResourceClass.GetResourceString("AddProjectSetToWorkspace.The_project_set_file_has_XML_formatting_errors",new String[] {projectSetFileName}));
            ClearCasePlugin.logError("Project set file has XML format errors:"+e.getMessage(),e);
            return null;
        }
        
        // Reached only when opening and parsing both succeeded.
        return projects;
    }

}
