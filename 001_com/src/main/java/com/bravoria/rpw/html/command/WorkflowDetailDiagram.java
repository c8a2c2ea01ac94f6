package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;
import java.util.List;

/**
 * Diagram page for workflow details, registered as WorkflowDetailsDiagram. It pairs the diagram
 * with a WorkflowDetailOverview command.
 */
public class WorkflowDetailDiagram extends RPWDiagramCommand
{
  public WorkflowDetailDiagram()
  {
    super("WorkflowDetailsDiagram", "", new WorkflowDetailOverview());
  }

  /**
   * Deliberately empty: the area map is not checked against generated content here.
   */
  protected void checkAreaMapWithGeneratedInfo(List pExistingFiles) {}

  /**
   * Returns the first non-suppressed child of type 21, else the first non-suppressed child of type
   * 3, else null. Children of these types are cast to LayoutFile.
   */
  protected FileLocation getDiagram()
  {
    //the preferred diagram file type is tried first, then the fallback type
    Iterator theDiagramFiles = theNode.getTypedChildren(21);
    LayoutNode theDiagramFile = null;

    //check all the files...as soon as one is not suppressed
    //go with it.
    while(theDiagramFiles.hasNext())
    {
      LayoutFile theFile = (LayoutFile)theDiagramFiles.next();
      if(! (theFile.isSuppressed()))
      {
        theDiagramFile = theFile;
        break;
      }
    }

    if(theDiagramFile == null)
    {
      theDiagramFiles = theNode.getTypedChildren(3);
      while(theDiagramFiles.hasNext())
      {
        LayoutFile theFile = (LayoutFile)theDiagramFiles.next();
        if(! (theFile.isSuppressed()))
        {
          theDiagramFile = theFile;
          break;
        }
      }
      if(theDiagramFile == null)
      {
        return null;
      }
      else
      {
        return theDiagramFile.getReferencedFileLocation();
      }
    }

    return theDiagramFile.getReferencedFileLocation();
  }

  /**
   * Same lookup as getDiagram, applied to the area map: the first non-suppressed child of type 22,
   * else of type 4, else null.
   */
  protected FileLocation GetDiagramAreaMap()
  {
    //the preferred area map file type is tried first, then the fallback type
    Iterator theDiagramFiles = theNode.getTypedChildren(22);
    LayoutNode theDiagramFile = null;

    //check all the files...as soon as one is not suppressed
    //go with it.
    while(theDiagramFiles.hasNext())
    {
      LayoutFile theFile = (LayoutFile)theDiagramFiles.next();
      if(! (theFile.isSuppressed()))
      {
        theDiagramFile = theFile;
        break;
      }
    }

    if(theDiagramFile == null)
    {
      theDiagramFiles = theNode.getTypedChildren(4);
      while(theDiagramFiles.hasNext())
      {
        LayoutFile theFile = (LayoutFile)theDiagramFiles.next();
        if(! (theFile.isSuppressed()))
        {
          theDiagramFile = theFile;
          break;
        }
      }
      if(theDiagramFile == null)
      {
        return null;
      }
      else
      {
        return theDiagramFile.getReferencedFileLocation();
      }
    }

    return theDiagramFile.getReferencedFileLocation();
  }
}
