package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.osgi.util.NLS;

/**
 * Merges all relationships in the contributors to its base.
 * The relationshiops are done on the new UMA model.
 */
public class ContributorMerger {

	List mergedElements = new ArrayList();
	
	MigrationProcessor processor;
	
	public ContributorMerger(MigrationProcessor processor) {
		this.processor = processor;		
	}
	
	public void execute() {
		try {
			mergedElements.clear();
			
			MethodPlugin plugin = processor.getPlugin();
			
			// merge relationships for all contributors
			mergeContributors(plugin);
			
			// Removal waits until the whole tree has been walked, so the eContents lists used
			// during recursion do not change under it.
			for(Iterator it = mergedElements.iterator(); it.hasNext();){
				EObject e = (EObject)it.next();
				
				// need special handling on contributor capability pattern
				if(e instanceof CapabilityPattern) {
					// The container is read before removal, because removing the pattern clears
					// its container. The pattern's process component is then removed as well.
					EObject parent = e.eContainer();
					EcoreUtil.remove(e);
					EcoreUtil.remove(parent);
					removeAllReferences((MethodElement)parent);	
				} else {
					EcoreUtil.remove(e);
					removeAllReferences((MethodElement)e);
				}
				
			}
		} catch(Exception ex) {
			processor.getLogger().logError(MigrationResources.ContributorMerger_MSG0, ex);
		}
	}
	
	/**
	 * Clears references for every contained element, then for the element itself.
	 */
	private void removeAllReferences(MethodElement e) {
		TreeIterator iterator = e.eAllContents();
			
		for (; iterator.hasNext();) {
			MethodElement element = (MethodElement) iterator.next();

			TngUtil.removeReferences(element);
		}		
		
		TngUtil.removeReferences(e);
	}	
	
	private boolean needMerging(MethodElement e) {
		if(e instanceof CapabilityPattern 
				|| e instanceof Discipline 
				|| e instanceof Tool
				|| e instanceof Role) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * This method need to handle for following tasks:
	 * 	1. need to remove presentation name
	 *  2. relationship processing (merge and remove)
	 *  3. processor.setMergedElementMapping(element.getGuid(), base.getGuid()); // add new relation
	 *  
	 * 
	 * @param element
	 */
	private void mergeContributors(MethodElement element) {
		if (element == null) {
			return;
		}
		
		// process its child contributors so that the relationship will
		// be copied from the inner most contributors upwards to parent base
		List children = element.eContents();
		if(children != null && children.size() > 0) {
			for(Iterator it = children.iterator(); it.hasNext();) {
				mergeContributors((MethodElement)it.next());
			}
		}				
		
		if (!processor.isContributor(element)) {
			return;
		}
		
		// remove presentation name so that later on when the duplicated tasks are removed
		// and a default name suffix ( like "Assign Goal (2)" ) is generated 
		// it will not be mistaken as a custom name
		if(element instanceof ContentElement) {
			((ContentElement)element).setPresentationName(null);
		}
		
		// for performer, need to clear its content first
		if(element instanceof Task) {
			((Task)element).getPerformedBy().clear();
			((Task)element).getAdditionallyPerformedBy().clear();			
		} else if(element instanceof WorkProduct) {
			
		}
			
		// do relationship merging first
		if (needMerging(element)) {
			MethodElement base = processor.getContributorBase((VariabilityElement)element, true);
			if(base != null && base != element) {
				try {
					// A contributing capability pattern merges its whole process component into
					// the base's component. Both containers must be ProcessComponents.
					if(element instanceof CapabilityPattern) {
						mergeProcessComponent((ProcessComponent)element.eContainer(),
								(ProcessComponent)base.eContainer());
					} else if(element instanceof Role) {
						mergeRoleTasks((Role)element, (Role)base);
					} else {				
						mergeElement(element, base);
					}	
				} catch(Throwable th) {
					String msg = NLS.bind(MigrationResources.ContributorMerger_MSG1, processor.getFullName(element), processor.getFullName(base));
					processor.getLogger().logError(msg, th);
				}
				
				// Roles are neither mapped nor removed, so they stay in the model.
				if(!(element instanceof Role)) {
					// process the reference mapping
					processor.setMergedElementMapping(element.getGuid(), base.getGuid());
				
					// add element to the list so that we can process team process
					mergedElements.add(element);				
				}						
			}
		}		
	}
	
	private void mergeProcessComponent(ProcessComponent pkg, ProcessComponent mergeToPkg ) {
		List breakdowns = pkg.getProcessElements();
		if(breakdowns != null && breakdowns.size() > 0) {
			// Elements and child packages are moved, not shared. The source lists end up empty.
			mergeToPkg.getProcessElements().addAll(breakdowns);
			breakdowns.clear();
		}
		
		List childPackages = pkg.getChildPackages();
		if(childPackages != null && childPackages.size() > 0) {
			List targerPackages = mergeToPkg.getChildPackages();
			targerPackages.addAll(childPackages);
			childPackages.clear();
		}
		
		mergeElement(pkg.getProcess(), mergeToPkg.getProcess());
	}
	
	public void mergeRoleTasks(Role element, Role base) {
		
		List responsibleFor = element.getResponsibleFor();
		// Tasks are re-pointed only when the contributing role lists no responsibleFor work
		// products.
		if(responsibleFor == null || responsibleFor.size() == 0) {
		
			List tasks = AssociationHelper.getPrimaryTasks(element);
			
			if(tasks != null && tasks.size() > 0) {
				for(Iterator it = tasks.iterator(); it.hasNext();) {
					org.eclipse.epf.uma.Task t = (org.eclipse.epf.uma.Task)it.next();
					if(t == null) {
						continue;
					}					
					
					List performedBy = t.getPerformedBy();
					for(Iterator role = performedBy.iterator(); role.hasNext();) {
						org.eclipse.epf.uma.Role r = (org.eclipse.epf.uma.Role)role.next();
						// The base is added alongside the contributor. The break right after the
						// add keeps the iterator from advancing over the changed list.
						if(r == element) {
							t.getPerformedBy().add(base);
							break; // we have done. Next task
						} else {
							System.out.println("Something wrong");
						}
					}
				}
			}
			
			tasks = AssociationHelper.getSecondaryTasks(element);
			if(tasks != null && tasks.size() > 0) {
				for(Iterator it = tasks.iterator(); it.hasNext();) {
					org.eclipse.epf.uma.Task t = (org.eclipse.epf.uma.Task)it.next();
					if(t == null) {
						continue;
					}
					
					List performedBy = t.getAdditionallyPerformedBy();
					// For secondary tasks the contributor is replaced by the base.
					if(performedBy.contains(element)) {
						performedBy.remove(element);
						performedBy.add(base);
					} else {
						System.out.println("Something wrong");
					}
				}	
			}
		}
	}

	/**
	 * merging element.
	 * 
	 * @param element
	 * @param mergeTo
	 */
	public void mergeElement(MethodElement element, MethodElement mergeTo) {

		List properties = LibraryUtil.getStructuralFeatures(element);
		if(properties == null) {
			return;
		}
		
		for (int i=0; i<properties.size(); i++) {
			EStructuralFeature feature = (EStructuralFeature)properties.get(i);			

			// Only changeable list-valued features are merged. Features where both sides are not
			// lists are left untouched.
			if (feature.isChangeable()) {
				Object value = element.eGet(feature);
				Object mergeToValue = mergeTo.eGet(feature);

				if (value instanceof List && mergeToValue instanceof List) {
					if (((List)value).size() > 0) {				
						List baseList = (List)mergeToValue;
						// Iterates over a snapshot because adding a contained object to the base's
						// containment list takes it out of this list. Items the base already has
						// are not added twice, and the source list is emptied afterwards.
						for (Iterator it=new ArrayList((List)value).iterator(); it.hasNext();) {
							Object o = it.next();
							if (!baseList.contains(o))
								baseList.add(o);
						}
						((List)value).clear();				
					}
				}
			}
		}
	}
}
