/*
 * Manages a repository directory that holds a base process, installed plugins, and template and
 * custom configuration folders. The root path is normalized to end in a separator and fixes every
 * other path. Two ConfigurationCollection objects are built from it, one for template
 * configurations and one for custom configurations. Plugins are unpacked from a zip file into
 * plugins/<name>/content_library and checked for a layout file. The plugin's process model is then
 * registered in the PathMap that FileLocation shares, and removePlugin deletes both the directory
 * and that entry. Each configuration is a serialized ConfigurationMemento in a .cfg file inside a
 * folder named after it, which ConfigurationFolder reads and writes; copyRepository and
 * deleteRepository walk the base process, then the plugins, then the template configurations.
 */
package com.bravoria.rpw.repository;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.IProgress;

import debug.TBD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the root path and a process name; both configuration collections are derived from the
 * root, so they must be rebuilt whenever the root changes, which the constructor and
 * setRepositoryLocation both do.
 */
public class Repository
{

  /**
   * The root directory of the repository, always ending with a separator.
   */
  private String repositoryRoot = null;

  /**
   * Subdirectory names resolved directly under the root, giving paths such as <root>base_process
   * and <root>plugins.
   */
  private final static String BASEPROCESS_DIR = "base_process";
  private final static String PLUGINS_DIR = "plugins";
  private final static String CUSTOM_CONFIGURATIONS_DIR = "custom_configurations";
  private final static String TEMPLATE_CONFIGURATIONS_DIR = "template_configurations";
  public final static String CONTENT_LIB_DIR = "content_library";
  /**
   * Extensions used to recognise stored files: .cfg marks the serialized configuration and .bkm
   * marks view files inside a configuration folder, while a plugin's layout lives at
   * plugins/<name>/layout/<name>.layout.
   */
  public final static String CFG_FILE_EXTENSION = ".cfg";
  public final static String VIEW_FILE_EXTENSION = ".bkm";
  public final static String LAYOUT_FILE_EXTENSION = ".layout";
  public final static String LAYOUT_SUB_DIR = "layout";

  /**
   * Name given to the RepositoryProcess that getBaseProcess returns, and the value returned by
   * getName.
   */
  private String _processName = null;

  /**
   * Each collection wraps one configuration root directory; it keeps the path it was built with,
   * so it goes stale if the root changes without being rebuilt.
   */
  private ConfigurationCollection templateConfigurations = null;
  private ConfigurationCollection customConfigurations = null;

  public Repository(String directory, String processName)
  {
    repositoryRoot = directory;
    _processName = processName;
    // Normalizing the root lets later code append a subdirectory name with no separator; for
    // example "/data/repo" becomes "/data/repo/", and BASEPROCESS_DIR then resolves to
    // "/data/repo/base_process".
    if (!repositoryRoot.endsWith(File.separator))
    {
      repositoryRoot += File.separator;
    }

    templateConfigurations = new ConfigurationCollection(
            repositoryRoot + File.separator + TEMPLATE_CONFIGURATIONS_DIR);
    customConfigurations = new ConfigurationCollection(
            repositoryRoot + File.separator + CUSTOM_CONFIGURATIONS_DIR);
    // Only the constructor creates the standard subdirectories; setRepositoryLocation does not.
    createRequiredDirectories();
  }

  /**
   * Method setRepositoryLocation.
   * @param directory
   * @param processName
   */
  public void setRepositoryLocation(String directory, String processName)
  {
    // Repoints this object at another root and rebuilds both configuration collections, but
    // creates no directories, so the new root's subdirectories must already exist or be created by
    // calling createRequiredDirectories.
    repositoryRoot = directory;
    _processName = processName;
    if (!repositoryRoot.endsWith(File.separator))
    {
      repositoryRoot += File.separator;
    }

    templateConfigurations = new ConfigurationCollection(
            repositoryRoot + File.separator + TEMPLATE_CONFIGURATIONS_DIR);
    customConfigurations = new ConfigurationCollection(
            repositoryRoot + File.separator + CUSTOM_CONFIGURATIONS_DIR);
  }

  /**
   * Method createRequiredDirectories.
   */
  public void createRequiredDirectories()
  {
    // Creates each of the four top-level subdirectories that is missing; mkdir creates only one
    // level, so if the root itself does not exist, nothing is created and no exception is raised.
    File baseDir = new File(repositoryRoot + BASEPROCESS_DIR);
    if (!baseDir.exists())
    {
      baseDir.mkdir();
    }

    File pluginDir = new File(repositoryRoot + PLUGINS_DIR);
    if (!pluginDir.exists())
    {
      pluginDir.mkdir();
    }

    File customConfig = new File(repositoryRoot + CUSTOM_CONFIGURATIONS_DIR);
    if (!customConfig.exists())
    {
      customConfig.mkdir();
    }

    File templateConfig = new File(repositoryRoot + TEMPLATE_CONFIGURATIONS_DIR);
    if (!templateConfig.exists())
    {
      templateConfig.mkdir();
    }
  }

  /**
   * Method putBaseProcess.
   * @param baseProcessLayout
   * @param sourceLib
   * @throws DuplicateProcessException
   * @throws IOException
   */
  public void putBaseProcess(Layout baseProcessLayout, ContentLibrary sourceLib)
          throws DuplicateProcessException, IOException
  {
    // mkdirs also creates any missing parents, so this step succeeds even when the root was never
    // created.
    String baseProcessDir = repositoryRoot + File.separator + BASEPROCESS_DIR;
    File directory = new File(baseProcessDir);

    if (!directory.exists())
    {
      directory.mkdirs();
    }

    // The layout is handed to a RepositoryProcess rooted at base_process and stored under the
    // layout's own name; the content library is copied separately, and copyRepository calls
    // copyContentLibrary before this method.
    RepositoryProcess baseRepository = new RepositoryProcess(baseProcessDir, baseProcessLayout.getName());
    baseRepository.putBaseLayout(baseProcessLayout, baseProcessLayout.getName());

  }

  public void copyContentLibrary(ContentLibrary sourceLib, IProgress theBar)
          throws IOException
  {
    // Copies the entire directory behind the given library into base_process/content_library and
    // reports progress to theBar.
    String sourceDirectory = sourceLib.getDirectoryPath();
    String baseContentDirectory = repositoryRoot + File.separator +
            BASEPROCESS_DIR + File.separator + CONTENT_LIB_DIR;

    File sourceDir = new File(sourceDirectory);
    File destinationDir = new File(baseContentDirectory);

    CommonFunctions.FolderCopy(sourceDir, destinationDir, true, theBar);

  }

  public void copyPluginContentLibrary(ContentLibrary sourceLib,
                                       String pluginName,
                                       IProgress theBar)
          throws IOException
  {
    // Copies a library into plugins/<pluginName>/content_library; this uses the FolderCopy
    // overload without a progress argument, so theBar receives no updates from this copy.
    String sourceDirectory = sourceLib.getDirectoryPath();
    String pluginContentDirectory = repositoryRoot + File.separator +
            PLUGINS_DIR + File.separator +
            pluginName + File.separator +
            CONTENT_LIB_DIR;

    File sourceDir = new File(sourceDirectory);
    File destinationDir = new File(pluginContentDirectory);

    CommonFunctions.FolderCopy(sourceDir, destinationDir, true);

  }


  /**
   * Method getBaseProcess.
   * @return RepositoryProcess
   * @throws FileNotFoundException
   */
  public RepositoryProcess getBaseProcess() throws FileNotFoundException
  {
    // Check to make sure there's a base process.
    File directory = new File(repositoryRoot + File.separator + BASEPROCESS_DIR);
    // Throws FileNotFoundException when base_process is missing. An existing but empty directory
    // also counts as having no base process, while any single entry, file or directory, is enough
    // to pass; no layout is checked here.
    if (!directory.exists())
    {
      throw new FileNotFoundException();
    }
    Vector subDirs = new Vector();
    File[] allFiles = directory.listFiles();

    if (allFiles.length == 0)
    {
      throw new FileNotFoundException();
    }

    return new RepositoryProcess(directory.getAbsolutePath(), _processName);
  }

  /**
   * Method addPlugin.
   * @param CFUInputFile
   * @throws DuplicateProcessException
   * @throws IOException
   * @throws InvalidUnitException
   */
  public void addPlugin(String CFUInputFile) throws DuplicateProcessException, IOException, InvalidUnitException, ClassNotFoundException
  {
    // The plugin name comes from the zip file's contents through getName, not from the input file
    // name, and it decides every path below.
    ConfigurationUnitZipFile theZipFile = new ConfigurationUnitZipFile(new File(CFUInputFile));

    String pluginName = theZipFile.getName();

    File pluginDirectory = new File(repositoryRoot + File.separator + PLUGINS_DIR);

    // The parent plugins directory is created first so the per-plugin mkdirs below only adds the
    // plugin folder.
    if (!pluginDirectory.exists())
    {
      pluginDirectory.mkdir();
    }

    pluginDirectory = new File(repositoryRoot + File.separator + PLUGINS_DIR + File.separator + pluginName);

    // An existing folder with the same plugin name counts as a duplicate and is rejected before
    // anything is unpacked, so the installed plugin is left untouched.
    if (pluginDirectory.exists())
    {
      throw new DuplicateProcessException();
    }
    else
    {
      pluginDirectory.mkdirs();
    }

    File contentLibDirectory = new File(pluginDirectory.getAbsolutePath() + File.separator + CONTENT_LIB_DIR);
    contentLibDirectory.mkdirs();
    // Unpacks the zip into the fresh content_library folder and wraps that folder as the library
    // whose path is registered below.
    theZipFile.unpackCFU(contentLibDirectory.getAbsolutePath(), pluginName);
    ContentLibrary theLibrary = new ContentLibrary(contentLibDirectory.getAbsolutePath());

    // Check to make sure that the builderfile is coming along
    File theBuilderLayoutLocation = new File(pluginDirectory.getAbsolutePath() + File.separator + LAYOUT_SUB_DIR + File.separator + pluginName + LAYOUT_FILE_EXTENSION);
    // The layout must exist at plugins/<name>/layout/<name>.layout after unpacking; if it does
    // not, the whole plugin folder is deleted recursively before throwing, so a failed install
    // leaves no directory behind.
    if (!theBuilderLayoutLocation.exists())
    {
      CommonFunctions.deleteFiles(pluginDirectory, true);
      throw new InvalidUnitException(Translations.getString("REPOSITORY_2"));
    }

    // We had better close the CFU file before we screw around with it too much
    theZipFile.closeCFU();

    // Now build PathMap entries for all the linked elements in the new process
    RepositoryProcess plugin = this.getPlugin(pluginName);
    // Walks every LayoutProcessModel node selected from the plugin's layout; only a model whose
    // name equals the plugin name gets a PathMap entry keyed by its unique ID.
    Layout theLayout = plugin.getLayout();
    CompositeNode.SelectedChildList theList = theLayout.new SelectedChildList(LayoutProcessModel.class);
    Iterator theIter = theList.iterator();
    while (theIter.hasNext())
    {
      LayoutProcessModel theModel = (LayoutProcessModel) theIter.next();
      if (theModel.getName().equals(pluginName))
      {
        PathMap theMap = FileLocation.getPathMap();
        String path = theMap.get(theModel.getUniqueID());
        // An empty path from the map is treated as no existing entry for this unique ID, and the
        // new library's formatted directory path is stored under it.
        if (path.equals(""))
        {
          theMap.put(theModel.getUniqueID(), CommonFunctions.formatPath(theLibrary.getDirectoryPath()));
        }
        else
        {
          // This process cannot be added as we have a duplicate process in the repository.
          // Remove the newly added plugin and its pathmap entry, then throw this exception.
          this.removePlugin(pluginName);
          // The ID is already mapped to another library, so the plugin is removed again through
          // removePlugin before throwing; no entry was added for it, so only the unpacked files
          // go.
          throw new InvalidUnitException(MessageFormat.format(Translations.getString("REPOSITORY_3"), new Object[]
          {
            pluginName
          }));
        }
      }
    }

  }

  /**
   * Method removePlugin.
   * @param pluginName
   */
  public void removePlugin(String pluginName) throws IOException
  {
    String pathMapEntry = null;
    // First deletes plugins/<name> recursively, then clears the PathMap entry that points at its
    // content library.
    File pluginPath = new File(repositoryRoot + PLUGINS_DIR + File.separator + pluginName);
    CommonFunctions.deleteFiles(pluginPath, true);

    // Delete the pathmap entry for this plugin
    PathMap theMap = FileLocation.getPathMap();
    Set theKeys = theMap.keySet();
    Iterator theIter = theKeys.iterator();


    StringBuffer tempBuffer = new StringBuffer();
    tempBuffer.append(repositoryRoot);
    tempBuffer.append(PLUGINS_DIR);
    tempBuffer.append(File.separator);
    tempBuffer.append(pluginName);
    tempBuffer.append(File.separator);
    tempBuffer.append(CONTENT_LIB_DIR);
    tempBuffer.append(File.separator);

    // Target is <root>plugins/<name>/content_library/; for root "/r/" and name "p" that is
    // "/r/plugins/p/content_library/".
    String targetDir = tempBuffer.toString();

    if (!targetDir.endsWith(File.separator))
    {
      targetDir += File.separator;
    }

    while (theIter.hasNext())
    {
      String candidateKey = (String) theIter.next();
      String candidatePath = theMap.get(candidateKey);
      // Map values may lack the trailing separator, so one is appended before comparing;
      // "/r/plugins/p/content_library" then matches the target above.
      if (!candidatePath.endsWith(File.separator))
      {
        candidatePath += File.separator;
      }
      if (candidatePath.equals(targetDir))
      {
        pathMapEntry = candidateKey;
        // Only the first matching key is kept, and it is removed after the loop ends, so the map
        // is not modified while its key set is being iterated.
        break;
      }
    }
    if (pathMapEntry != null)
    {
      theMap.removeKey(pathMapEntry);
    }
  }

  /**
   * Method hasPlugin.
   * @param pluginName
   * @return boolean
   */
  public boolean hasPlugin(String pluginName)
  {
    // Reports only whether the plugin directory exists; its contents are not validated.
    String pluginDirName = repositoryRoot + File.separator + PLUGINS_DIR + File.separator + pluginName;
    File pluginDirectory = new File(pluginDirName);

    return pluginDirectory.exists();
  }

  /**
   * Method getPlugin.
   * @param pluginName
   * @return RepositoryProcess
   * @throws FileNotFoundException
   */
  public RepositoryProcess getPlugin(String pluginName) throws FileNotFoundException
  {
    // Throws FileNotFoundException when the plugin directory is missing; addPlugin relies on this
    // lookup right after unpacking to load the new plugin's layout.
    String pluginDirName = repositoryRoot + PLUGINS_DIR + File.separator + pluginName;
    File pluginDirectory = new File(pluginDirName);

    if (!pluginDirectory.exists())
    {
      throw new FileNotFoundException();
    }

    return new RepositoryProcess(pluginDirName, pluginName);
  }

  /**
   * Method pluginProcesses.
   * @return Iterator
   */
  public Iterator pluginProcesses()
  {
    // Each subdirectory of plugins becomes a RepositoryProcess named after that directory, and
    // plain files are skipped. A missing plugins directory yields an empty iterator, and the
    // iterator runs over a snapshot taken at call time.
    Vector pluginDirs = new Vector();

    File pluginsDirectory = new File(repositoryRoot + File.separator + PLUGINS_DIR);
    if (pluginsDirectory.exists())
    {
      File[] allFiles = pluginsDirectory.listFiles();
      for (int ix = 0; ix < allFiles.length; ix++)
      {
        if (allFiles[ix].isDirectory())
        {

          RepositoryProcess plugin = new RepositoryProcess(allFiles[ix].getAbsolutePath(), allFiles[ix].getName());
          pluginDirs.add(plugin);
        }
      }
    }
    return pluginDirs.iterator();
  }

  /**
   * Method getRepositoryRoot.
   * @return String
   */
  public String getRepositoryRoot()
  {

    // The returned root always ends with a separator, set by the constructor or
    // setRepositoryLocation.
    return repositoryRoot;
  }

  public String getName()
  {
    return _processName;
  }

  /**
   * Method removeTemplateConfiguration.
   * @param templateName
   */
  public void removeTemplateConfiguration(String templateName) throws IOException
  {
    // Same effect as deleteTemplateConfiguration: a folder that does not exist is ignored.
    templateConfigurations.deleteConfiguration(templateName);
  }

  /**
   * Method removeCustomConfiguration.
   * @param customName
   */
  public void removeCustomConfiguration(String customName) throws IOException
  {
    customConfigurations.deleteConfiguration(customName);
  }

  /**
   * Method computeRepositorySize.
   * @return int
   */
  public int computeRepositorySize()
  {
    // Counts regular files, not bytes, found recursively under the root; for example, a root
    // holding base_process/a.txt and plugins/p/b.txt gives 2, and empty directories add nothing.
    File theRoot = new File(repositoryRoot);
    return countSubFiles(theRoot);
  }

  /**
   * Method countSubFiles.
   * @param file
   * @return int
   */
  private int countSubFiles(File file)
  {
    int total = 0;
    // The argument must be an existing, readable directory: list() returns null otherwise, and the
    // loop would then throw a NullPointerException. Recursion only ever passes directories.
    String[] subFiles = file.list();

    for (int i = 0; i < subFiles.length; i++)
    {
      String leadPath = file.getAbsolutePath();
      // An absolute directory path normally lacks a trailing separator, except at a filesystem
      // root such as "/", so the separator is added only when missing.
      if (!leadPath.endsWith(File.separator))
      {
        leadPath += File.separator;
      }
      File subFile = new File(leadPath + subFiles[i]);
      if (subFile.isDirectory())
      {
        total += countSubFiles(subFile);
      }
      else
      {
        total++;
      }
    }

    return total;
  }

  /**
   * Method copyRepository.
   * @param destinationRepository
   * @param theBar
   */
  public void copyRepository(Repository destinationRepository, IProgress theBar)
          throws IOException, ClassNotFoundException, DuplicateProcessException
  {
    // Copy all the base process contents
    RepositoryProcess baseProcess = getBaseProcess();
    // Copies in a fixed order: base content library, base layout, then each plugin's content
    // library and layout file, then every template configuration folder. Custom configurations are
    // not part of the copy, and a missing base process aborts the copy before anything is written.
    destinationRepository.copyContentLibrary(baseProcess.getContentLibrary(), theBar);
    destinationRepository.putBaseProcess(baseProcess.getLayout(), baseProcess.getContentLibrary());

    Iterator plugins = pluginProcesses();
    while (plugins.hasNext())
    {
      RepositoryProcess plugin = (RepositoryProcess) plugins.next();
      destinationRepository.copyPluginContentLibrary(plugin.getContentLibrary(), plugin.getName(), theBar);
      // The plugin layout is copied as raw bytes of its .layout file rather than written through a
      // RepositoryProcess.
      copyPluginLayout(destinationRepository, plugin.getName());
    }

    Iterator templates = getTemplateConfigurations();
    while (templates.hasNext())
    {
      ConfigurationFolder theTemplate = (ConfigurationFolder) templates.next();
      // Each template folder lands at the destination's template_configurations/<folder name>.
      String destinationPath = destinationRepository.getRepositoryRoot() + File.separator +
              TEMPLATE_CONFIGURATIONS_DIR + File.separator +
              theTemplate.getName();
      theTemplate.copyConfigurationFolder(destinationPath, theBar);
    }
  }

  /*
   * This is useful for creating a plugin layout when copying repositories.
   */
  private void copyPluginLayout(Repository destinationRepository, String pluginName)
  {
    // Source and target share the relative path plugins/<name>/layout/<name>.layout, which is the
    // same file addPlugin checks for.
    File source = new File(repositoryRoot + File.separator + PLUGINS_DIR + File.separator + pluginName + File.separator + LAYOUT_SUB_DIR + File.separator + pluginName + LAYOUT_FILE_EXTENSION);
    File target = new File(destinationRepository.getRepositoryRoot() + File.separator + PLUGINS_DIR + File.separator + pluginName + File.separator + LAYOUT_SUB_DIR + File.separator + pluginName + LAYOUT_FILE_EXTENSION);

    CommonFunctions.byteFileCopy(source, target);
  }

  /**
   * Method deleteRepository.
   */
  public void deleteRepository() throws IOException
  {
    // getBaseProcess throws before anything is deleted when there is no base process. Each plugin
    // and template configuration is then removed, while custom configurations, PathMap entries and
    // the root directory itself are left in place.
    RepositoryProcess baseProcess = getBaseProcess();
    baseProcess.delete();

    Iterator plugins = pluginProcesses();
    while (plugins.hasNext())
    {
      RepositoryProcess plugin = (RepositoryProcess) plugins.next();
      plugin.delete();
    }

    Iterator templates = getTemplateConfigurations();
    while (templates.hasNext())
    {
      ConfigurationFolder theTemplate = (ConfigurationFolder) templates.next();
      deleteTemplateConfiguration(theTemplate.getName());
    }
  }

  /**
   * Returns true if the validity of a repository can be verified.
   * <p>
   * We perform a shallow check here: the base process directory and its
   * layout directory must exist, and there must be at most one layout.
   * </p>
   * @param theRepositoryRoot
   * @return whether the repository looks valid
   */
  public static boolean isValid(String theRepositoryRoot)
  {
    // For example, "/r" becomes "/r/", and "/r/base_process/layout" must then exist and list zero
    // or one entries; an empty layout directory passes.
    if (!theRepositoryRoot.endsWith(File.separator))
    {
      theRepositoryRoot += File.separator;
    }

    File baseProcessDir = new File(theRepositoryRoot + BASEPROCESS_DIR);
    if (!baseProcessDir.exists())
    {
      return false;
    }
    File baseLayoutDir = new File(theRepositoryRoot + BASEPROCESS_DIR + File.separator + LAYOUT_SUB_DIR);

    if (!baseLayoutDir.exists())
    {
      return false;
    }
    else
    {
      String[] layouts = baseLayoutDir.list();
      if (layouts.length > 1)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Method createNewTemplateConfigurationFolder.
   * @param name
   * @return ConfigurationFolder
   */
  public ConfigurationFolder createNewTemplateConfigurationFolder(String name)
  {
    // Only builds the folder object; nothing is created on disk, so the directory must be made
    // before putConfiguration writes into it, as createConfiguration does with mkdirs.
    return new ConfigurationFolder(
            repositoryRoot + File.separator +
            TEMPLATE_CONFIGURATIONS_DIR + File.separator + name);
  }

  /**
   * Method createNewCustomConfigurationFolder.
   * @param name
   * @return ConfigurationFolder
   */
  public ConfigurationFolder createNewCustomConfigurationFolder(String name)
  {
    return new ConfigurationFolder(
            repositoryRoot + File.separator +
            CUSTOM_CONFIGURATIONS_DIR + File.separator + name);
  }

  /**
   * Wraps one directory whose immediate subdirectories are configurations, one per name. Every
   * lookup rescans the disk, so the results follow external changes but cost a directory listing
   * each call.
   */
  private class ConfigurationCollection
  {
    private File rootDirectory = null;

    public ConfigurationCollection(String dirName)
    {
      rootDirectory = new File(dirName);
    }

    public Iterator configurationFolders()
    {
      // Plain files at the top level are ignored, and a missing root directory yields an empty
      // iterator.
      Vector configurationFolders = new Vector();
      if (rootDirectory.exists())
      {
        File[] allFiles = rootDirectory.listFiles();

        for (int ix = 0; ix < allFiles.length; ix++)
        {
          if (allFiles[ix].isDirectory())
          {

            String dirName = allFiles[ix].getName();
            ConfigurationFolder cfgFolder = new ConfigurationFolder(rootDirectory.getAbsolutePath() + File.separator + dirName);
            configurationFolders.add(cfgFolder);
          }
        }
      }
      return configurationFolders.iterator();
    }

    /**
     * Linear scan with an exact, case-sensitive name comparison against each folder's directory
     * name.
     */
    public boolean hasConfiguration(String name)
    {
      // Have to check them all, since they're a list of directories
      Iterator folders = configurationFolders();
      while (folders.hasNext())
      {
        ConfigurationFolder folder = (ConfigurationFolder) folders.next();
        if (folder.getName().equals(name))
        {
          return true;
        }
      }
      return false;
    }

    public ConfigurationFolder getConfiguration(String name)
    {
      // Have to check them all, since they're a list of directories
      Iterator folders = configurationFolders();
      while (folders.hasNext())
      {
        ConfigurationFolder folder = (ConfigurationFolder) folders.next();
        if (folder.getName().equals(name))
        {
          return folder;
        }
      }
      return null;
    }

    public void createConfiguration(ConfigurationMemento cfgMemento, String cfgName, ConfigurationFolder originalCfgFolder) throws IOException
    {
      // Create directory
      File directory = new File(rootDirectory + File.separator + cfgName);
      // mkdirs reuses an existing folder of the same name, and FileOutputStream then truncates any
      // existing <cfgName>.cfg, so creating a configuration that already exists overwrites it.
      directory.mkdirs();

      // Route this to ConfigurationFolder for final disposition
      ConfigurationFolder cfgFolder = new ConfigurationFolder(directory.getAbsolutePath());
      try
      {
        cfgFolder.putConfiguration(cfgMemento, cfgName);
      }
      catch (IOException io_e)
      {
        // TODO handle this with alacrity
        TBD tbd = new TBD("Handling of IOException in cration of cfg");
        // The IOException is rethrown unchanged after the TBD marker object is constructed.
        throw io_e;
      }
    }
    public void deleteConfiguration(String cfgName) throws IOException
    {
      // Delete the configuration's folder, if it exists.
      File directory = new File(rootDirectory + File.separator + cfgName);
      // A missing folder is a silent no-op; otherwise the folder is deleted recursively.
      if (!directory.exists())
      {
        return;
      }

      CommonFunctions.deleteFiles(directory, true);
    }

  }

  public boolean hasCustomConfiguration(String name)
  {
    return customConfigurations.hasConfiguration(name);
  }

  public boolean hasTemplateConfiguration(String name)
  {
    return templateConfigurations.hasConfiguration(name);
  }

  public ConfigurationFolder getCustomConfiguration(String name)
  {
    // Returns null when no subdirectory with exactly that name exists; otherwise the folder is
    // located by a second scan.
    if (!customConfigurations.hasConfiguration(name))
    {
      return null;
    }

    return customConfigurations.getConfiguration(name);
  }

  public ConfigurationFolder getTemplateConfiguration(String name)
  {
    if (!templateConfigurations.hasConfiguration(name))
    {
      return null;
    }

    return templateConfigurations.getConfiguration(name);
  }

  public void createTemplateConfiguration(ConfigurationMemento cfgMemento, String cfgName, ConfigurationFolder originalCfgFolder) throws IOException
  {
    // Let collection handle creation
    templateConfigurations.createConfiguration(cfgMemento, cfgName, originalCfgFolder);
  }

  public void createCustomConfiguration(ConfigurationMemento cfgMemento, String cfgName, ConfigurationFolder originalCfgFolder) throws IOException
  {
    // Let collection handle creation
    customConfigurations.createConfiguration(cfgMemento, cfgName, originalCfgFolder);
  }

  public void deleteCustomConfiguration(String cfgName) throws IOException
  {
    customConfigurations.deleteConfiguration(cfgName);
  }

  public void deleteTemplateConfiguration(String cfgName) throws IOException
  {
    templateConfigurations.deleteConfiguration(cfgName);
  }

  public Iterator getCustomConfigurations()
  {
    return customConfigurations.configurationFolders();
  }

  public Iterator getTemplateConfigurations()
  {
    return templateConfigurations.configurationFolders();
  }

  /**
   * One configuration directory, holding the serialized memento as a .cfg file and any .bkm view
   * files alongside it.
   */
  public class ConfigurationFolder
  {
    private File configurationFolder = null;

    public ConfigurationFolder(String folderLocation)
    {
      configurationFolder = new File(folderLocation);
    }

    public ConfigurationMemento getConfiguration() throws IOException
    {
      // Deserializes the first .cfg file found. File.listFiles has no defined order, so if several
      // .cfg files exist, which one is read is not defined. A class that cannot be loaded, or a
      // folder with no .cfg file, is reported as an IOException with a translated message.
      File[] allFiles = configurationFolder.listFiles();
      for (int ix = 0; ix < allFiles.length; ix++)
      {
        String filename = allFiles[ix].getName();
        if (filename.endsWith(CFG_FILE_EXTENSION))
        {
          FileInputStream fis = new FileInputStream(allFiles[ix].getAbsolutePath());
          ObjectInputStream ois = new ObjectInputStream(fis);
          try
          {
            Object configurationObject = ois.readObject();
            fis.close();
            ois.close();

            ConfigurationMemento configurationMemento =
                    (ConfigurationMemento) configurationObject;
            return configurationMemento;
          }
          catch (ClassNotFoundException cfnf_e)
          {
            throw new IOException(Translations.getString("REPOSITORY_4"));
          }
        }
      }
      // There's no configuration file in this folder!
      throw new IOException(Translations.getString("REPOSITORY_5"));
    }
    public boolean hasConfiguration() throws IOException
    {
      // getConfiguration reports a missing .cfg by throwing IOException, so false is returned only
      // when the stored object itself is null.
      if (getConfiguration() == null)
      {
        return false;
      }
      else
      {
        return true;
      }
    }

    public String getName()
    {
      return configurationFolder.getName();
    }

    public String getConfigurationDirectory()
    {
      return configurationFolder.getAbsolutePath();
    }

    public void renameConfiguration(String newName)
    {
      // Renames the folder within its parent and does nothing if the new name is taken. This
      // object keeps the old path, so getName and later reads still see the previous location.
      File renamedFile = new File(configurationFolder.getAbsoluteFile().getParent() + File.separator + newName);
      if (renamedFile.exists())
      {
        return;
      }

      configurationFolder.renameTo(renamedFile);
    }

    public File getFolderFile()
    {
      return configurationFolder;
    }

    public void putConfiguration(ConfigurationMemento cfgMemento, String cfgName) throws IOException
    {
      // Writes <folder>/<cfgName>.cfg with Java serialization, so the folder must already exist.
      // Any Throwable from writeObject is printed and rethrown as an IOException carrying its
      // toString, and both streams are closed in finally.
      String cfgFileName = configurationFolder.getAbsolutePath() + File.separator + cfgName + CFG_FILE_EXTENSION;
      FileOutputStream fos = new FileOutputStream(cfgFileName);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      try
      {
        oos.writeObject(cfgMemento);
      }

      catch (Throwable e)
      {
        e.printStackTrace();
        throw new IOException(e.toString());
      }
      finally
      {
        oos.close();
        fos.close();
      }
    }

    public void copyConfigurationFolder(String destination, IProgress theBar) throws IOException
    {
      // Copies this configuration folder's whole tree to the destination path, reporting progress
      // to theBar.
      CommonFunctions.FolderCopy(new File(this.getFolderFile().getAbsolutePath()), new File(destination), true, theBar);
    }

    public Iterator getViews() throws IOException
    {
      Vector viewFiles = new Vector();
      // Collects only .bkm files directly inside this folder, not in subfolders, and returns them
      // as File objects.
      File[] allFiles = configurationFolder.listFiles();

      for (int ix = 0; ix < allFiles.length; ix++)
      {
        String filename = allFiles[ix].getName();
        if (filename.endsWith(VIEW_FILE_EXTENSION))
        {
          viewFiles.add(allFiles[ix]);
        }
      }
      return viewFiles.iterator();
    }
  }
  /**
   * Thrown by addPlugin when a plugin directory with the same name already exists.
   */
  public static class DuplicateProcessException extends Exception
  {
  }                                       // class DuplicateProcessException

} // class Repository
