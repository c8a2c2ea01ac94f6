/*
 * Supplies install, repository, temp and application directories plus a viewer program for Unix,
 * starting from the INSTALL_DIRECTORY system property. Key lookups go through getValue: on first
 * use it reads every name/value pair from builder.conf in the install directory into a map, then
 * answers later lookups from that map. Several getters simply return an empty string.
 * getBuilderApplicationDirectory and getTempDirectory create their directories as a side effect.
 */
package com.bravoria.rpw.environment;

import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWMetaData;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class UnixRegistry implements IRegistryService
{
  private String INSTALL_DIR_ID = "INSTALL_DIRECTORY";
  private String theInstallDir = null;
  private String CONFIG_FILE = "builder.conf";
  /**
   * Cache of name-to-value pairs filled by load. It stays empty when there is no install
   * directory.
   */
  private HashMap _RegistryValues = new HashMap();
  private RPWMetaData theResourceFile;

  public UnixRegistry()
  {
    theInstallDir = System.getProperty(INSTALL_DIR_ID);
    // A missing trailing separator is added, so /opt/rup becomes /opt/rup/ and later code can
    // append names directly. A null value is left as null.
    if(theInstallDir != null && !theInstallDir.endsWith(File.separator))
        theInstallDir += File.separator;
  }

  private void load()
  {
    if (theInstallDir==null)
    {
      return;
    }

    // The file is assigned before the read loop, so a read failure still counts as loaded and is
    // not retried. Any values copied before the failure stay in the map.
    theResourceFile = new RPWMetaData(theInstallDir+CONFIG_FILE);
    try
    {
      for (Iterator theValues = theResourceFile.getMetaNames().iterator();theValues.hasNext();)
      {
        String theName = (String)theValues.next();
        String theValue = theResourceFile.getValue(theName);
        _RegistryValues.put(theName,theValue);
      }
    }
    catch (RPWHTMLFileException rhe)
    {
      System.out.println("Registry Loading Exception: "+rhe.getMessage());
    }
  }

  private String getValue(String pKey) throws EnvironmentException
  {
    if (theResourceFile==null)
    {
      // Without an install directory, load returns early and theResourceFile stays null. Each
      // lookup then reloads, finds the map empty and throws.
      load();
    }

    Object theValue = _RegistryValues.get(pKey);
    if (theValue==null)
    {
      throw new EnvironmentException("Could not get system dependent inormation for key "+pKey);
    }
    return (String)theValue;
  }

  public String getRepositoryDirectory() throws EnvironmentException
  {
    String REPOSITORY_DIRECTORY = "REPOSITORY_DIR";
    // With install directory /opt/rup/ and REPOSITORY_DIR = repo, this returns /opt/rup/repo.
    return theInstallDir+getValue(REPOSITORY_DIRECTORY);
  }

  public String getProcessLibrary() throws EnvironmentException
  {
    return "";
  }

  public String getViewer(String fileEnding) throws EnvironmentException
  {
    // the callers run the viewer by its path: a program name alone is looked up in the PATH
    String theViewer = getValue("VIEWER");
    String thePath = System.getenv("PATH");
    // Only a bare program name is searched for. With VIEWER = xview and PATH /usr/bin:/bin, it
    // tries /usr/bin/xview and then /bin/xview, and the first regular file wins; StringTokenizer
    // skips empty PATH entries. If nothing matches, the value comes back unchanged.
    if (theViewer.indexOf(File.separator) == -1 && thePath != null)
    {
      for (StringTokenizer theDirs = new StringTokenizer(thePath, File.pathSeparator); theDirs.hasMoreTokens();)
      {
        File theProgram = new File(theDirs.nextToken(), theViewer);
        if (theProgram.isFile())
        {
          return theProgram.getPath();
        }
      }
    }
    return theViewer;
  }

  public String getEditor(String fileEnding) throws EnvironmentException
  {
    return "";
  }

  public String getBuilderApplicationDirectory() throws EnvironmentException
  {
    String applicationDirectory = System.getProperty("user.home") + File.separator + StringConstants.BUILDER_USER_STORAGE + File.separator;
    // The directory is created on each call if absent. The mkdirs result is not checked, so the
    // path is returned either way.
    new File(applicationDirectory).mkdirs();
    return applicationDirectory;
  }

  public String getModellerApplicationDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getStandaloneOrganizerApplicationDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getExtendedHelpApplicationDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getBuilderInstallDirectory() throws EnvironmentException
  {
    if (theInstallDir ==null)
    {
      throw new EnvironmentException("Install Directory could not be determined");
    }
    return theInstallDir;
  }

  public String getModellerInstallDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getStandaloneOrganizerInstallDirectory() throws EnvironmentException
  {
    return getBuilderInstallDirectory();
  }

  public String getExtendedHelpInstallDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getTempDirectory() throws EnvironmentException
  {
    String tempDirectory = theInstallDir + "tmp"; // theInstallDir already includes trailing File.separator
    File tempFile = new File(tempDirectory);
    // Unlike the install directory, this path has no trailing separator, for example /opt/rup/tmp.
    // If creating it fails, an EnvironmentException is thrown.
    if (!tempFile.exists())
    {
        boolean result = tempFile.mkdirs();
        if (!result) throw new EnvironmentException("Failed to create the temp directory.");
    }
    return tempDirectory;
  }

  public String getRUPInstallDirectory() throws EnvironmentException
  {
    // The value is returned as stored, without the install-directory prefix that
    // getRepositoryDirectory adds.
    return getValue("RUP_DIR");
  }

  public String getRUPEclipseInstallDirectory() throws EnvironmentException
  {
    return "";
  }

  public String getRUPDotNetInstallDirectory() throws EnvironmentException
  {
    return "";
  }

}
