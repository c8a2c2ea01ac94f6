/*
 * Lets a caller pick a layout from a process library and migrate its process models into the
 * current method library. The constructor sets the registry's application context and loads the
 * layouts found under the registry's process library. selectLayout turns a path into a
 * LayoutReference, reusing a known one when possible. setSelectedLayout stores that reference and
 * validates it, which fills modelsToMigrate. migrateSelectedLayout then resolves the layout,
 * passes its process models and the shared options to a MigrationProcessor, and reopens the
 * library; it does nothing unless a validation has left modelsToMigrate non-empty.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationPlugin;
import com.ibm.rmc.migration.MigrationResources;
import com.bravoria.rpw.abstractelements.visitors.ActivateClosureVisitor;
import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.ResolverVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.visitors.EstablishConfigurationVisitor;
import com.bravoria.rpw.configuration.visitors.ImplementConfigurationVisitor;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layoutsynchronization.LayoutLocator;
import com.bravoria.rpw.layoutsynchronization.LayoutReference;
import com.bravoria.rpw.organizer.OrganizerWorkspace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Class which represents the RUP layout manager.<p>
 * This class allows the user to select an RUP layout and
 * migrate the contents within that layout.
 */

public class RUPLayoutManager {

  private static RUPLayoutManager instance = null;

  /**
   * Holds LayoutReference objects: those found at construction plus any appended by selectLayout.
   */
  List layouts = new ArrayList(); 

  private LayoutReference currentLayoutRef;

  /**
   * Filled by validateSelectedLayout with the layout's models that have no plugin of the same guid
   * in the current library.
   */
  private List modelsToMigrate = new ArrayList();
  
  /**
   * The same object is returned by getMigrationOptions and handed to the processor, so a caller's
   * changes to it reach the migration.
   */
  MigrationOptions options = new MigrationOptions();

    /**
     * Any exception here is swallowed, leaving the manager usable with whatever layouts were
     * loaded, possibly none.
     */
    public RUPLayoutManager() {
      try {
         RegistryService.setApplicationContext( 3 );
         loadExistingLayouts();
      }
      catch (Exception ex) {
      }
   }

  /**
   * The reference is stored before validation, so it stays set even when validation throws.
   */
  public void setSelectedLayout(LayoutReference layoutRef) throws Exception {
    this.currentLayoutRef = layoutRef;
    validateSelectedLayout();
  }

  public Object[] getLayouts() {
    return layouts.toArray();
  }
  
  /**
   * Logs the failure and falls back to an empty string when the registry lookup throws.
   */
  public String getLayoutRoot() {
    try {
      return RegistryService.getInstance().getProcessLibrary();
    } catch (Exception ex) {
      MigrationPlugin.getDefault().getLogger().logError(ex);
    }
    return ""; //$NON-NLS-1$
  }
  
  /**
   * Replaces the list's contents; a null or empty result from the locator leaves the list empty.
   */
  private void loadExistingLayouts() {
    try {
      RegistryService theService = RegistryService.getInstance();
      String libraryRoot = theService.getProcessLibrary();
      LayoutLocator theLocator = new LayoutLocator( libraryRoot );
      Collection layoutList = theLocator.getListOfFoundLayouts();
      layouts.clear();
      if ( layoutList != null && layoutList.size() > 0 ) {
        layouts.addAll( layoutList );
      }
    }
    catch (Exception ex ) {
    }
  }

  /**
   * The path is split so that the last segment is the layout name and the grandparent directory is
   * the library root, e.g. "/lib/x/L" gives name "L" and root "/lib". An already-known reference
   * with the same name and root is returned instead of the new one; otherwise the location is
   * recorded in user preferences and the new reference is appended.
   */
  public LayoutReference selectLayout(String selectedLayoutPath) {
    LayoutReference userSelectedLayout = null;
    File theFile = new File( selectedLayoutPath );
    File firstParent = theFile.getParentFile();
    File libRoot = firstParent.getParentFile();
    // With no separator, lastIndexOf gives -1, so shortName is the whole string.
    int index = selectedLayoutPath.lastIndexOf( File.separator );
    String shortName = selectedLayoutPath.substring( index + 1 );
    try {
      ContentLibrary theLib = new ContentLibrary( libRoot.getAbsolutePath() );
      userSelectedLayout = new LayoutReference( shortName, theLib );

      for (Iterator it = layouts.iterator(); it.hasNext();) {
        LayoutReference ref = (LayoutReference) it.next();
        if (sameLayout( ref, userSelectedLayout )) {
          return ref;
        }
      }
      
      UserPreferences thePref = UserPreferences.getInstance();      
      thePref.addLayoutLocation( theLib.getLayoutDirectory() + shortName );
      thePref.setMostRecentlyUsedLayout( theLib.getLayoutDirectory() + shortName );
    }
    catch (Exception tklPrefEx) {
      MigrationPlugin.getDefault().getLogger().logError(tklPrefEx );
    }
    // If the preference update throws, the reference is still appended; if the ContentLibrary
    // constructor throws, null is returned and nothing is added.
    if ( null != userSelectedLayout ) {
      layouts.add( userSelectedLayout );
    }
    return userSelectedLayout;
  }

  /**
   * Builds a workspace for the target layout and checks its dependencies against the other known
   * layouts, returning null when they are unresolved. Otherwise it installs a path map from the
   * workspace's model and name lists and runs five visitors over the compiled layout in a fixed
   * sequence.
   */
  private Layout resolveLayout(LayoutReference layoutToUse) {
    List layoutList = new ArrayList(this.layouts);
    // The target is taken out of the copy so that only the other layouts serve as dependency
    // candidates.
    layoutList.remove(layoutToUse);
    OrganizerWorkspace.WorkspaceProcess target = new OrganizerWorkspace.WorkspaceProcess(layoutToUse.getLayout(),
        new File(layoutToUse.getLibraryRoot()));
    OrganizerWorkspace theWorkspace = new OrganizerWorkspace(target,
        layoutToUse.getLayoutFilePath());
    LayoutDependencyResolver theResolver = new LayoutDependencyResolver(
        theWorkspace, layoutToUse, layoutList);
    if (!theResolver.isDependencyResolved()) {
      return null;
    }
    HashMap processModelList = theWorkspace.compileModelList();
    HashMap nameList = theWorkspace.compileNameList();
    PathMap theMap = new PathMap(processModelList, nameList);
    // A static setter, so the path map applies beyond this manager instance.
    FileLocation.setPathmap(theMap);
    Layout theLayout = theWorkspace.getCompiledLayout();
    theLayout.acceptVisitor(new ActivateComponentVisitor(true, true));
    theLayout.acceptVisitor(new EstablishConfigurationVisitor(theLayout));
    theLayout.acceptVisitor(new ImplementConfigurationVisitor());
    theLayout.acceptVisitor(new ResolverVisitor(true));
    theLayout.acceptVisitor(new ActivateClosureVisitor(false));

    return theLayout;
  }

  /**
   * Requires an open method library. For each process model, it scans the library's plugins for
   * one whose guid equals the model's base id and one whose guid equals its own id. A model with a
   * non-empty base id but no matching base plugin aborts validation with a message naming both
   * models. A model with no plugin of its own id is queued, and an empty queue also throws.
   */
  private void validateSelectedLayout() throws Exception {

    MethodLibrary library = LibraryService.getInstance()
        .getCurrentMethodLibrary();

    if (library == null) {
      throw new Exception(MigrationResources.RUPLayoutManager_MSG0);
    }

    Layout layout = currentLayoutRef.getLayout();
    List modelsInLayout = getProcessModels(layout);

    this.modelsToMigrate.clear();

    // Models are visited from last to first, so for children A, B, C the queue order is C, B, A.
    int size = modelsInLayout.size();
    for (int i = 0; i < size; i++) {
      LayoutProcessModel model = (LayoutProcessModel) modelsInLayout
          .get(size - i - 1);
      String modelId = model.getUniqueID();
      String baseModelId = model.getBaseModelID();
      MethodPlugin plugin = null;
      MethodPlugin basePlugin = null;
      List plugins = library.getMethodPlugins();
      if (plugins != null) {
        for (Iterator it = plugins.iterator(); it.hasNext();) {
          MethodPlugin p = (MethodPlugin) it.next();
          String guid = p.getGuid();
          if (guid != null) {
            if (guid.equals(baseModelId)) {
              basePlugin = p;
              // A plugin matching the base id is not also compared with the model id.
              continue;
            }
            if (guid.equals(modelId)) {
              plugin = p;
            }
          }
        }
      }
      // A null or empty base id means the model has no base requirement.
      if (baseModelId != null && !baseModelId.equals("")) { //$NON-NLS-1$
        if ( basePlugin == null ) {
          String[] paras = { model.getName(), model.getBaseModelName()};
          String msg = NLS.bind(MigrationResources.RUPLayoutManager_MSG1, paras);
          throw (new Exception(msg));
        }
      }
      if (plugin == null) {
        modelsToMigrate.add(model);
      }
    }

    if (modelsToMigrate.size() == 0) {
      String msg =MigrationResources.RUPLayoutManager_MSG2;
      throw (new Exception(msg));
    }

  }

  /**
   * Returns silently when nothing was queued or when the layout's dependencies cannot be resolved.
   */
  public void migrateSelectedLayout(IProgressMonitor monitor) {
    if (modelsToMigrate.size() == 0) {
      return;
    }
    monitor.setTaskName(MigrationResources.RUPLayoutManager_MSG3);
    
    Layout layout = resolveLayout(currentLayoutRef);
    if (layout == null) {
      return;
    }

    // Models come from the resolved layout, and all of them go to the processor; modelsToMigrate
    // only decides whether migration runs.
    List modelsInLayout = getProcessModels(layout);

    ILibraryManager libProc = LibraryService.getInstance()
        .getCurrentLibraryManager();
    File path = new File(currentLayoutRef.getLibraryRoot());
    MigrationProcessor proc = new MigrationProcessor(libProc, modelsInLayout,
        path, options);
    proc.performMigration(monitor);
    
    try {
      // The library is reopened after migration; a failure is logged, not thrown.
      LibraryService.getInstance().reopenCurrentMethodLibrary();
    } catch (Exception e) {
      MigrationPlugin.getDefault().getLogger().logError(e);
    }
  }

  /**
   * Collects only direct children that are LayoutProcessModel instances, in enumeration order.
   */
  public static List getProcessModels(Layout layout) {
    List models = new ArrayList();
    Enumeration children = layout.children();
    while (children.hasMoreElements()) {
      CompositeNode childNode = (CompositeNode) children.nextElement();
      if (childNode instanceof LayoutProcessModel) {
        models.add(childNode);
      }
    }
    return models;
  }

  /**
   * @return the options
   */
  public MigrationOptions getMigrationOptions() {
    return options;
  }
  
  /**
   * Two references match when both layout name and library root are equal; no other fields are
   * compared.
   */
  public boolean sameLayout (LayoutReference ref1, LayoutReference ref2) {
    if (ref2.getLayoutName().equals(ref1.getLayoutName()) &&
        ref2.getLibraryRoot().equals(ref1.getLibraryRoot())) 
      return true;
    return false;
  }
}
