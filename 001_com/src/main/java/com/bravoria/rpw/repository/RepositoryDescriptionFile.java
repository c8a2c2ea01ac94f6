package com.bravoria.rpw.repository;

import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWListObject;

import java.io.File;
import java.util.Iterator;

/**
 * This class represents the Repository Description file.  The description
 * file is a list object based HTML file.  The single list object includes two
 * pieces of information.  One is as attribute that represents the name of
 * the matching repository.  The data represents the description of the
 * repository.
 */
public class RepositoryDescriptionFile
{
    /** Used to locate the repository name */
    public static final String REPO_NAME_LABEL = "RepositoryName";

    /** Used to locate the repository description */
    public static final String REPO_DESCRIPTION_LABEL = "RepositoryDescription";

    /** The html file that represents the description file */
    protected RPWHTMLFile theFile;

    /** List object that represents the repository description. */
    protected RPWListObject theRepoObject = null;

    /** Model that is produced from the html file */
    protected RPWContentModel theModel = null;

    /**
     * Creates an instance of a RepositoryDescriptionFile given it's file
     * name.
     *
     * @param pFile the fully qualified name of the file.
     */
    public RepositoryDescriptionFile(String pFile)
    {
        // Create HTML file accessor
        theFile = new RPWHTMLFile(pFile);
    }

    /**
     * Creates an instance of a RepositoryDescriptionFile given it's file.
     *
     * @param pFile the file that exists.  It has to be a description file
     * otherwise an exception will be thrown during processing.
     */
    public RepositoryDescriptionFile(File pFile)
    {
        // Create HTML file accessor
        theFile = new RPWHTMLFile(pFile);
    }

    /**
     * Returns the stored repository name.
     *
     * @return the repository name.
     * @throws RepositoryDescriptionFileException if the file cannot be
     *                                            parsed.
     */
    public String getRepositoryName() throws RepositoryDescriptionFileException
    {
        // If we don't have a repo yet, we need to refresh:
        if (theRepoObject == null & theFile.getFile().exists())
        {
            // Refreshes only while nothing is cached and the file exists. Once found, the cached
            // object is reused and later edits to the file are not reread. If the file has no
            // matching object, each call parses it again.
            refresh();
        }

        // If we don't have a repo, we just pass back a ""
        if (theRepoObject == null) return "";

        // We have a repo.  Return the attribute
        return theRepoObject.getAttribute(REPO_NAME_LABEL);
    }

    /**
     * Returns the stored repository description.
     *
     * @return the repository description.
     * @throws RepositoryDescriptionFileException if the file cannot be
     *                                            parsed.
     */
    public String getRepositoryDescription() throws RepositoryDescriptionFileException
    {
        // If we don't have a repo yet, we need to refresh:
        if (theRepoObject == null & theFile.getFile().exists())
        {
            // Same lazy load as getRepositoryName, so both getters share one parsed object.
            refresh();
        }

        // If we don't have a repo, we just pass back a ""
        if (theRepoObject == null) return "";

        // We have a repo.  Return the data
        return theRepoObject.getData();
    }

    /**
     * Creates/updates the repository name stored in the description file.
     *
     * @param pName the new name of the repository.
     * @throws RepositoryDescriptionFileException if the file cannot be
     *                                            written.
     */
    public void setRepositoryName(String pName) throws RepositoryDescriptionFileException
    {
        // if we don't have a model yet, load it or create a new one:
        if (theModel == null)
        {
            // if the file exists, get the model:
            if (theFile.getFile().exists())
            {
                // refresh sets theModel from the file but may leave theRepoObject null when no
                // matching list object exists; the block below then adds one to the loaded model.
                refresh();
            }
                // Create a new model
            else
            {
                theModel = new RPWContentModel();
                // The new model must be attached to the file, or publishHTML below would not write
                // it.
                theFile.setModel(theModel);
            }
        }

        // if we don't have a list object, then we are creating a new one:
        if (theRepoObject == null)
        {
            // A new object starts with empty data and an empty name attribute, so the field not
            // being set still reads back as "" after publishing.
            theRepoObject = new RPWListObject((byte) 0, REPO_DESCRIPTION_LABEL, "");
            theRepoObject.setAttribute(REPO_NAME_LABEL, "");
            theModel.add(theRepoObject, false);
        }

        // set the attribute
        theRepoObject.setAttribute(REPO_NAME_LABEL, pName);

        // republish the model to the file.
        try
        {
            // The whole model is written, so the description is saved again with its current
            // value.
            theFile.publishHTML();
        }
        catch (RPWHTMLFileException rhe)
        {
            // Only the message is carried over; the original exception is not kept as a cause.
            throw new RepositoryDescriptionFileException(rhe.getMessage());
        }
    }

    /**
     * Creates/updates the repository description stored in the description
     * file.
     *
     * @param pDesc the new description of the repository.
     * @throws RepositoryDescriptionFileException if the file cannot be
     *                                            written.
     */
    public void setRepositoryDescription(String pDesc) throws RepositoryDescriptionFileException
    {
        // if we don't have a model yet, load it or create a new one:
        if (theModel == null)
        {
            // if the file exists, get the model:
            if (theFile.getFile().exists())
            {
                refresh();
            }
                // Create a new model
            else
            {
                theModel = new RPWContentModel();
                theFile.setModel(theModel);
            }
        }

        // if we don't have a list object, then we are creating a new one:
        if (theRepoObject == null)
        {
            theRepoObject = new RPWListObject((byte) 0, REPO_DESCRIPTION_LABEL, "");
            theRepoObject.setAttribute(REPO_NAME_LABEL, "");
            theModel.add(theRepoObject, false);
        }

        // set the data
        theRepoObject.setData(pDesc);

        // republish the model to the file.
        try
        {
            // Writes the whole model, including the current repository name.
            theFile.publishHTML();
        }
        catch (RPWHTMLFileException rhe)
        {
            throw new RepositoryDescriptionFileException(rhe.getMessage());
        }
    }

    /**
     * Returns the file that is used to read/write data.
     *
     * @return the internal file used to populate the class.
     */
    public File getFile()
    {
        // Return the file.
        return theFile.getFile();
    }

    /**
     * Replaces the model with the newest file representation
     */
    protected void refresh() throws RepositoryDescriptionFileException
    {
        // Cleared first so that a failed parse, or a file without a matching object, leaves the
        // getters returning "".
        theRepoObject = null;
        // populate the model with the new information
        try
        {
            theFile.buildModel();
        }
        catch (RPWHTMLFileException rhe)
        {
            throw new RepositoryDescriptionFileException(rhe.getMessage());
        }
        theModel = theFile.getModel();
        Iterator theContents = theModel.getElements();
        while (theContents.hasNext())
        {
            // look for an repo description list object
            RPWListObject theListObject = (RPWListObject) theContents.next();
            // The first matching command object wins; later ones with the same label are ignored.
            if (theListObject.isRPWCommand() && theListObject.getLabel().equals(REPO_DESCRIPTION_LABEL))
            {
                theRepoObject = theListObject;
                break;
            }
        }
    }
}
