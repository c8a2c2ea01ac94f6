/*
 * Treats a tree node as a folder whose files live under the enclosing process model's library
 * path. assessLibSynchronization walks the classes and then the included operations, builds the
 * disk path of each stored file, and records a remark tied to the owning element for each file
 * that does not exist. checkFiles adds a check over the standard supported file types to the
 * folder's own check, and getFileCollection gives the node's collection the model's library root.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.StandardFileTypes;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.RPWProgressMonitor;

import java.io.File;
import java.util.Enumeration;

import tellatix.IRoseCategory;
import tellatix.IRoseItem;

public class ModelTreeNode extends ModelFolder {
	
	public ModelTreeNode( IRoseItem roseItem) {
		super( roseItem);
	}
	
  	public ModelTreeNode( IRoseCategory roseCategory) {
	    	super( roseCategory);
  	}
  	
	
	
  	/*
   	 * Finds any files targeted by classes or by operations that cannot be found 
     */

 	public Assessment assessLibSynchronization() throws IllegalModelException {
    
	    Assessment theAssessment = new Assessment();
	   
    	// Get all the classes
    	ClassifierEnum classes = new ClassifierEnum();
	    while( classes.hasMoreElements()) {
      		ModelClassifier thisClass = (ModelClassifier)classes.nextElement();
      		FileCollection files = thisClass.getFileCollection();
      		Enumeration filesEnum = files.fileEnum();
      		while (filesEnum.hasMoreElements()) {
				FileCollection.StoredFile storedFile = (FileCollection.StoredFile)filesEnum.nextElement();
				// The path is the library root, one separator, then the stored path and the file
				// name joined directly, so root "/lib", path "roles/" and name "a.htm" give
				// "/lib/roles/a.htm"; String.valueOf turns a null root into the text "null".
				String fullPath = new StringBuffer(String.valueOf(storedFile.getLibraryRoot()))
		  			.append (File.separator)
		  			.append (storedFile.getFilePath())
		  			.append (storedFile.getFileName()).toString();
				File theFile = new File (fullPath);
				if (!theFile.exists()) {	
		  			ModelElementAssessmentRemark theRemark =  new ModelElementAssessmentRemark (thisClass, 
				    	fullPath);
		  			theAssessment.addRemark (theRemark);    
				}
      		}
    	}

    	// Operations get the same existence check, with each remark attached to the operation.
    	IncludedOperationsEnum operations = new IncludedOperationsEnum ();
    	while (operations.hasMoreElements()) {
			ModelOperation thisOperation = (ModelOperation)operations.nextElement();
			FileCollection files = thisOperation.getFileCollection();
			Enumeration filesEnum = files.fileEnum();
			while (filesEnum.hasMoreElements()) {
		  		FileCollection.StoredFile storedFile = (FileCollection.StoredFile)filesEnum.nextElement();
		  		String fullPath = new StringBuffer(String.valueOf(storedFile.getLibraryRoot()))
		    		.append (File.separator)
		    		.append (storedFile.getFilePath())
		    		.append (storedFile.getFileName()).toString();
		  		File theFile = new File (fullPath);
		  		if (!theFile.exists()) {	
		      			ModelElementAssessmentRemark theRemark =  new ModelElementAssessmentRemark (thisOperation, 
					    fullPath);
		      			theAssessment.addRemark (theRemark);    
		  		}
			}
    	}
    	return theAssessment;
  	}
  	

            
  	public Assessment checkFiles( RPWProgressMonitor elementCountMonitor) {
        Assessment assessment;

        assessment = super.checkFiles(elementCountMonitor);

        // The second check appends to the assessment returned by the superclass, so both sets of
        // remarks reach the caller in one object.
        checkFiles( 
            StandardFileTypes.getSupportedFileTypes(),
            assessment);

        return assessment;
  	}
    
    public FileCollection getFileCollection() throws IllegalModelException {
        
        // The enclosing model is fetched first, so an exception there stops the method before the
        // collection is built.
        ModelProcessModel enclosingModel = getEnclosingModel();
        
        FileCollection theColl = super.getFileCollection();
        theColl.setLibraryRoot(enclosingModel.getLibraryPath());
        return theColl;
        
    }
}
