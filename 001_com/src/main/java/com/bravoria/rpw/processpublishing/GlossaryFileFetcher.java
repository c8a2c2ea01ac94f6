package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class traverses the layout and retrieves all types of glossary files.
 * 
 */
public class GlossaryFileFetcher extends DefaultLayoutVisitor
{
    /**
     * Both lists only grow, so reusing one fetcher for a second traversal appends to the earlier
     * results.
     */
    private List theListOfGlossaryFiles; 
    private List theListOfDTDFiles;
    
    
    /**
     * Basic Constructor that initializes the two lists of files: glossary and DTD
     */
    public GlossaryFileFetcher()
    {
        theListOfGlossaryFiles = new ArrayList();
        theListOfDTDFiles = new ArrayList();
    }
    
    
    
    /**
     * Visitor Method to deal with Component logic.
     */
    public void visitComponent(CompositeNode theComponent)
    {
        // Inactive components and non-component nodes prune their subtrees, so files are collected
        // only under active components.
        ProcessComponent theProcessComponent = null;
        
        if(  theComponent instanceof ProcessComponent )
        {
            theProcessComponent = (ProcessComponent)theComponent;
            if( ! theProcessComponent.isActive() )
                skipThisSubtree();
        }
        else 
            skipThisSubtree();
    }


    /**
     * Visitor Method to deal with File logic.
     */
    public void visitFile(CompositeNode theFile)
    {
        LayoutFile theLayoutFile = null;
        
        if( theFile instanceof LayoutFile )
            theLayoutFile = (LayoutFile)theFile;
        
        // 29 is the file type mark of glossary files
        if( theLayoutFile.getFileTypeMark() == 29 )
        {
            // Marked files ending in ".dtd" go to the DTD list and all others go to the glossary
            // list. The suffix check is case-sensitive, so ".DTD" lands in the glossary list.
            FileLocation theGlossaryFile = theLayoutFile.getReferencedFileLocation();
            if( theGlossaryFile.getRelativePath().endsWith(".dtd") )
                theListOfDTDFiles.add( theGlossaryFile );
            else
                theListOfGlossaryFiles.add(theLayoutFile.getReferencedFileLocation());
        }
    }
    
    
    /**
     * After visiting a block of layout nodes, 
     * this will return the list of Glossary files found.
     * @return list of Glossaries
     */
    public List getGlossaryFiles()
    {
        return theListOfGlossaryFiles;
    }
    
    
    /**
     * After visiting a block of layout nodes, 
     * this will return the list of Glossary DTD files found.
     * @return list of Glossary DTDs
     */
    public List getDTDFiles()
    {
        return theListOfDTDFiles;
    }
}
