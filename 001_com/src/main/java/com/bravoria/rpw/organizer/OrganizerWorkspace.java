package com.bravoria.rpw.organizer;

import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The organizer's workspace: a target process (a layout and the content library it belongs to)
 * and the base processes its process model depends on, added nearest first. From them it compiles
 * where each process model's content library is and the layout the target is resolved on.
 */
public class OrganizerWorkspace {

  private WorkspaceProcess targetProcess;

  /**
   * Nearest first, so the last element is the base farthest from the target.
   */
  private Vector baseProcesses = new Vector();

  public OrganizerWorkspace(WorkspaceProcess target, String layoutFile) {
    this.targetProcess = target;
  }

  public WorkspaceProcess getTargetProcess() {
    return targetProcess;
  }

  /**
   * Adds the process the last process added (or the target) depends on.
   */
  public void addBaseProcess(WorkspaceProcess base) {
    baseProcesses.add(base);
  }

  private Vector getProcesses() {
    // A copy, so the target can be put at index 0 without changing baseProcesses.
    Vector theProcesses = new Vector(baseProcesses);
    theProcesses.add(0, targetProcess);
    return theProcesses;
  }

  /**
   * Returns the content library path of each process's model, under its name and its unique ID.
   */
  public HashMap compileModelList() {
    HashMap theList = new HashMap();
    for (Iterator it = getProcesses().iterator(); it.hasNext();) {
      WorkspaceProcess theProcess = (WorkspaceProcess) it.next();
      LayoutProcessModel theModel = theProcess.getProcessModel();
      // Each model gives two entries, one under its name and one under its ID. Later processes
      // overwrite earlier ones on the same key.
      theList.put(theModel.getName(), theProcess.getLibraryRoot().getAbsolutePath());
      theList.put(theModel.getUniqueID(), theProcess.getLibraryRoot().getAbsolutePath());
    }
    return theList;
  }

  /**
   * Returns the name of each process's model under its unique ID.
   */
  public HashMap compileNameList() {
    HashMap theList = new HashMap();
    for (Iterator it = getProcesses().iterator(); it.hasNext();) {
      LayoutProcessModel theModel = ((WorkspaceProcess) it.next()).getProcessModel();
      // A base whose model shares an ID with an earlier one overwrites its name.
      theList.put(theModel.getUniqueID(), theModel.getName());
    }
    return theList;
  }

  /**
   * Returns the layout of the first base process, with the layout of each process depending on it
   * overlaid in turn, up to the target's.
   */
  public Layout getCompiledLayout() {
    Vector theProcesses = getProcesses();
    // The farthest base's own Layout is changed in place. Example: for target T and bases B1 then
    // B2, B2's layout is overlaid with B1's, then with T's. With no bases, the target's layout is
    // returned as it is.
    Layout theLayout = ((WorkspaceProcess) theProcesses.lastElement()).getLayout();
    for (int i = theProcesses.size() - 2; i >= 0; i--) {
      theLayout.overlay(((WorkspaceProcess) theProcesses.get(i)).getLayout());
    }
    return theLayout;
  }

  /**
   * A process of the workspace: a layout and the root of its content library. Its process model is
   * the layout's last one; a plug-in's model depends on the model it is based on.
   */
  public static class WorkspaceProcess {

    private Layout layout;

    private File libraryRoot;

    public WorkspaceProcess(Layout layout, File libraryRoot) {
      this.layout = layout;
      this.libraryRoot = libraryRoot;
    }

    public Layout getLayout() {
      return layout;
    }

    public File getLibraryRoot() {
      return libraryRoot;
    }

    LayoutProcessModel getProcessModel() {
      // Vector.lastElement throws NoSuchElementException when the layout has no process model.
      Vector theModels = new Vector(layout.new SelectedChildList(LayoutProcessModel.class));
      return (LayoutProcessModel) theModels.lastElement();
    }

    public boolean hasDependentProcessModel() {
      String theID = getDependentProcessModelID();
      // A null or empty base model ID means the model depends on no other.
      return theID != null && !theID.equals("");
    }

    public String getDependentProcessModelName() {
      return getProcessModel().getBaseModelName();
    }

    public String getDependentProcessModelID() {
      return getProcessModel().getBaseModelID();
    }
  }
}
