package com.bravoria.rpw.dnd.datatransfer;

import java.io.File;

/**
 * Pairs a file with the name of its process model.
 */
public class ProcessFile {

    private File _theFile;
    private String _processModelName;

    /**
     * Both values are stored as given; null is not checked.
     */
    public ProcessFile(File theFile, String processModelName)
    {
        _theFile = theFile;
        _processModelName = processModelName;
    }

    public File getFile()
    {
        return _theFile;
    }

    public String getModelName()
    {
        return _processModelName;
    }
}
