package com.bravoria.rpw.repository;

import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWListObject;

import java.io.File;
import java.util.Iterator;

/** A form of RepositoryDescriptionFile intended to operate as a Plugin Description file.
 * <p>
 * There is no explicit tag in HTML that identifies Process information, description, 
 * etc.  This class extends the HTML Header to include identifiable information for RPW.
 * It embeds those identifiers within the HTML Comments section, which essentially 
 * blocks out RPW Keywords from Web Browsers as if the information was comments!
 * <p>
 * This class relies on notation used at checkin, so the details are unique to RPW and not 
 * available through normal Web Browsers.
 */
public class PluginDescriptionFile extends RepositoryDescriptionFile
{
  /** Textual representation to indicate the plugin name/description in the HTML File.
   */
  public  static final String PLUGIN_NAME_LABEL  = "PluginName";
  /**
   * Label of the single RPW comment element that holds both values: the plugin name as an
   * attribute and the description as its data.
   */
  public  static final String PLUGIN_DESCRIPTION_LABEL = "PluginDescription";

  /** Constructs a Plugin Process Description object managing attributes in a file.
   * <p>
   * The file may not yet exist at construction time.
   * @param pFile a pathname to where the file is/will be located
   *
   */
  public PluginDescriptionFile(String pFile)
  {
    super(pFile);
  }

  /**  Constructs a Plugin Process Description object managing attributes in a file.
   * <p>
   *The file may not yet exist at construction time.
   * @param pFile a file object representing where the file exists/will be located
   *
   */
  public PluginDescriptionFile(File pFile)
  {
    super(pFile);
  }

  /** Extracts and returns the Plugin Process Name
   *
   * @return java.lang.String representing the process name.
   * @throws a RepositoryDescriptionFileException if an error occurs in processing.
   *
   */
  public String getRepositoryName() throws RepositoryDescriptionFileException
  {

    //Initialize the Object Model to make sure we are current.
    if (theRepoObject == null & theFile.getFile().exists())
      refresh();

    //If the Object is still null, then we didn't find it.
    if (theRepoObject == null)
      return "";
    else //assume we found it...
      return theRepoObject.getAttribute(PLUGIN_NAME_LABEL);

  }

  /** Sets the Plugin Process Name
   *
   * @param pName java.lang.String Plugin Process Name.
   * @throws a RepositoryDescriptionFileException if an error occurs in processing.
   *
   */
  public void setRepositoryName(String pName) throws RepositoryDescriptionFileException
  {

    //Attempt to update the Plugin Process Name by the following procedure:
    //  determine if the html file exists.  If it does, refresh to get the
    // contents into the model; otherwise set up an empty Object Model.
    //locate the Plugin Process Name object.  If it exists, update it's data.
    // If it does not exist, add it to the model.
    //Finally, modify the file contents by serializing the model back to disk.

    //Initialize the Object Model...
    if (theModel == null)
    {
      // Test for the existence of the HTML file.  If it exists,
      // build the Object Model from it.  Otherwise, create a new,
      // empty Object Model.
      if (theFile.getFile().exists())
        refresh(); //This will build the Object Model.
      else
      {
        // The new, empty model is handed to the file before the element is added to it.
        theModel = new RPWContentModel();
        theFile.setModel(theModel);
      }
    }

    //Locate the Plugin Process Name Element!
    if (theRepoObject == null)
    {
      // Element doesn't exist yet.  Create a new Comment.  Then modify
      // the fields accordingly.
      theRepoObject = new RPWListObject((byte) 0,
                                        PLUGIN_DESCRIPTION_LABEL, "");
      // Both setters create the element the same way, so whichever runs first leaves it with an
      // empty name attribute and empty data.
      theRepoObject.setAttribute(PLUGIN_NAME_LABEL, "");
      // The element is added to the model only when none was found.
      theModel.add(theRepoObject, false);
    }

    //Now, update the comment.
    theRepoObject.setAttribute(PLUGIN_NAME_LABEL, pName);

    //Resave the file...
    try
    {
      // Every setter writes the whole file back at once. A failure is rethrown as a
      // RepositoryDescriptionFileException with only the message kept.
      theFile.publishHTML();
    }
    catch (RPWHTMLFileException rhe)
    {
      throw new RepositoryDescriptionFileException(rhe.getMessage());
    }

  }

  /** Sets the Plugin Process Description
   *
   * @param pDesc java.lang.String Plugin Process Description
   * @throws a RepositoryDescriptionFileException if an error occurs in processing.
   *
   */
  public void setRepositoryDescription(String pDesc) throws RepositoryDescriptionFileException
  {

    //Initialize the Object Model...
    if (theModel == null)
    {
      // Test for the existence of the HTML file.  If it exists,
      // build the Object Model from it.  Otherwise, create a new,
      // empty Object Model.
      if (theFile.getFile().exists())
        refresh(); //This will build the Object Model.
      else
      {
        theModel = new RPWContentModel();
        theFile.setModel(theModel);
      }
    }

    //Locate the Plugin Process Description Element!
    if (theRepoObject == null)
    {
      // Element doesn't exist yet.  Create a new Comment.  Then modify
      // the fields accordingly.
      theRepoObject = new RPWListObject((byte) 0,
                                        PLUGIN_DESCRIPTION_LABEL, "");
      // Given an empty name so the element always carries the name attribute, even when only the
      // description has been set.
      theRepoObject.setAttribute(PLUGIN_NAME_LABEL, "");
      theModel.add(theRepoObject, false);
    }

    //Now, update the comment.
    theRepoObject.setData(pDesc);

    //Resave the file...
    try
    {
      theFile.publishHTML();
    }
    catch (RPWHTMLFileException rhe)
    {
      throw new RepositoryDescriptionFileException(rhe.getMessage());
    }

  }

  /** Refreshes the Object Model from the File Contents.
   *
   * @throws a RepositoryDescriptionFileException if an error occurs in processing.
   *
   */
  protected void refresh() throws RepositoryDescriptionFileException
  {
    //Clear the repository named object...
    theRepoObject  = null;

    //Build the Object Model...
    try
    {
      // If building fails, theRepoObject stays null and theModel keeps its earlier value.
      theFile.buildModel();
    }
    catch (RPWHTMLFileException rhe)
    {
      throw new RepositoryDescriptionFileException(rhe.getMessage());
    }
    theModel = theFile.getModel();
    Iterator theContents = theModel.getElements();
    // Every element must be an RPWListObject or the cast fails. Only the first RPW command with
    // the description label is used. If none is found, theRepoObject stays null and the setters
    // add a new element.
    while (theContents.hasNext())
    {
      RPWListObject theListObject = (RPWListObject)theContents.next();

      if (theListObject.isRPWCommand())
      {
        if (theListObject.getLabel().equals(PLUGIN_DESCRIPTION_LABEL))
        {
          //found it!  Save off.
          theRepoObject = theListObject;
          break;
        }
      }
    }
  }
}
