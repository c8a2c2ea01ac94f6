package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.api.MigrationService;
import com.ibm.rmc.migration.api.PluginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.Phase;

/**
 * This class organizes the process migrated from RUP by moving the contents
 * of each phase into an iteration, and grouping child activities by their
 * associated disciplines.
 */
public class ProcessOrganizer {

  MigrationProcessor processor;

  PluginService pluginService;

  public ProcessOrganizer(MigrationProcessor processor) {
    this.processor = processor;
    pluginService = MigrationService.INSTANCE
        .getPluginService(processor.getPlugin());
  }

  /**
   * All failures are caught and printed, so a partially reorganized process is left as it is and
   * the caller is not told.
   */
  public void execute() {
    try {
      reOrganizeProcesses();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void reOrganizeProcesses() {
    List processes = TngUtil.getAllProcesses(processor.getPlugin());

    if (processes == null || processes.size() == 0) {
      return;
    }

    for (Iterator it = processes.iterator(); it.hasNext();) {
      org.eclipse.epf.uma.Process p = (org.eclipse.epf.uma.Process) it.next();

      List items = p.getBreakdownElements();
      for (Iterator ite = items.iterator(); ite.hasNext();) {
        Object e = ite.next();
        // Phase is tested before Activity because a Phase is also an Activity and would otherwise
        // take the plain grouping branch. Only top-level breakdown elements of each process are
        // visited.
        if (e instanceof Phase) {
          reOrganizePhase((Phase) e);
        } else if (e instanceof Activity) {
          groupChildActivitiesByDiscipline((Activity) e);
        }
      }

    }
  }

  /**
   * Move all breakdownElements in the phase to an iteration which has a name as
   * "Iteration 1", and group breakdownElements in the iteration by associated
   * disciplines.
   * 
   * @param p
   */
  private void reOrganizePhase(Phase p) {
    // The children are copied before the clear, since clearing the live list would lose them. They
    // are then moved under one new iteration that always gets the fixed name "Iteration 1".
    // Running this again on the same phase nests one more iteration level.
    List items = new ArrayList(p.getBreakdownElements());
    p.getBreakdownElements().clear();

    Iteration e = pluginService.createIteration(p);
    e.getBreakdownElements().addAll(items);
    e.setName("Iteration 1"); //$NON-NLS-1$
    e.setPresentationName(e.getName());

    groupChildActivitiesByDiscipline(e);
  }

  /**
   * Group all of child activities of <code>element</code> by their discipline
   * association.
   * 
   * @param element
   */
  private void groupChildActivitiesByDiscipline(Activity element) {
    // The map is created per call, so each parent gets its own group activity per discipline.
    Map disciplineMap = new HashMap();
    List items = element.getBreakdownElements();
    // The loop walks a snapshot because items is changed inside it. Activities added during the
    // loop, such as new group activities, are not in the snapshot and are not regrouped. Child
    // activities with no discipline stay directly under element.
    for (Iterator it = new ArrayList(items).iterator(); it.hasNext();) {
      Object e = it.next();
      if (e instanceof Activity) {
        Activity a = (Activity) e;
        Discipline d = processor.getDiscipline(a.getGuid());
        if (d != null) {
          Activity g = getActitity(element, d, disciplineMap);
          items.remove(e);
          g.getBreakdownElements().add((Activity) e);
        }
      }
    }
  }

  /**
   * Get or create an activity related with the discipline <code>d</code>.
   * 
   * @param superActivity
   * @param d
   * @param disciplineMap
   * @return
   */
  private Activity getActitity(Activity superActivity, Discipline d,
      Map disciplineMap) {
    // The group activity is created only on the first lookup for a given discipline and takes that
    // discipline's name and presentation name.
    Activity g = (Activity) disciplineMap.get(d);
    if (g == null) {
      g = pluginService.createActivity(superActivity);
      g.setName(d.getName());
      g.setPresentationName(d.getPresentationName());
      disciplineMap.put(d, g);
    }
    return g;
  }
}
