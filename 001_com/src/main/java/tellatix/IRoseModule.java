package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLComponent;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;
import com.bravoria.uml70.IUMLDependency;
import com.bravoria.uml70.IUMLElementResidence;
import com.bravoria.uml70.IUMLNamedModelElement;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
* An IRoseModule corresponds to a Rose UML Component.
*/
public class IRoseModule extends IRoseItem {
	/**
	* The IUMLComponent Rose wrapper handle
	*/
	protected IUMLComponent m_module;

    /**
    * A Module is constructed by supplying an IRMSElement which has the
    * IUMLComponent interface.
    */
	public IRoseModule(IRMSElement  module_element) {
		super(module_element);
		// Converts m_element, which the superclass constructor set from the argument; the check
		// below requires that element to be a component.
		m_module = (IUMLComponent)Convert.to(IUMLComponent.class, m_element);
		Verifier.assert__2( m_module != null,
						 "Error: Invalid Rose object reference for {0}.",
						 "IUMLComponent");
	}

    /**
	* Identify the classes assigned (by relation) to this module
	*
	* Collection of IRoseClass assigned to this IRoseModule
	*
    * @return Collection of IRoseClass of the classes assigned to this module.
	* @exception IOException if a RMS call Fails.
	*/
	public IRoseClassCollection GetAssignedClasses() throws IOException {
	 	// An empty collection, not null, is returned when the module has no residence
	 	// relationships.
	 	IRoseClassCollection result = new IRoseClassCollection();
		int index;
	 	try {
		  RMSClientAccess.startAction(RMSClientAccess.READ);
		  // Only continue if the module object reference is good.
		  Verifier.assert__2( m_module != null,
						 "Error: Invalid Rose Element reference for {0}.",
						 "IUMLComponent");
		  IRMSElements RMSNeighbors = ((IUMLNamedModelElement) m_module).GetRelationships();
		  // Relationship collections are 1-based, so the loop runs from 1 through getCount
		  // inclusive.
		  for (index=1; index<=RMSNeighbors.getCount(); index++) {
			  IRMSElement  RMSNeighbor = RMSNeighbors.Item(index);
			  // Only residence relationships (kind 58) are kept.
			  if (RMSNeighbor.getLanguageElementKind() == 58) {
				  IUMLElementResidence residence = (IUMLElementResidence)Convert.to(IUMLElementResidence.class, RMSNeighbor);
				  // addAssignedClass sets the class as the supplier of a residence, so the
				  // supplier end is the assigned class.
				  IRMSElement  assignedClass = (IRMSElement ) Convert.to(IRMSElement.class, ((IUMLConsumerSupplierRelationship)residence).getSupplier());
				  result.AddElement(assignedClass);
			  }
		  } //for
		} finally {
 		  // Placed in finally so every startAction is paired with completeAction, even when an RMS
 		  // call throws.
 		  RMSClientAccess.completeAction();
		}
	  return result;
	}
	
    /**
    * Tells this module is no longer to be assigned to the argument IRoseClass
	*
    * @param removeClass	This argument is the class for which
	*						the assignment is to be removed
    */
	public void unAssignClass(IRoseClass removeClass) throws IOException {
		  IRMSElement  residence;
		  short numElements,currentSlot;
		  boolean found;
		  try {
			  // The undo interval opens before the write action and closes after completeAction,
			  // so the whole write sits inside the interval.
			  RMSClientAccess.openUndoInterval();
			  RMSClientAccess.startAction(RMSClientAccess.WRITE);
			  IRMSElements RMSElems = ((IUMLNamedModelElement) m_module).GetRelationships();
			  currentSlot = 1;
		      // The count is read once before the loop and narrowed to short to match the short
		      // slot index.
		      numElements = (short)RMSElems.getCount();
			  found = false;
			  while(!found && (currentSlot <= numElements)) {
				  residence = (IRMSElement)RMSElems.Item(currentSlot);
				  IUMLElementResidence rezz = (IUMLElementResidence)Convert.to(IUMLElementResidence.class, residence);
				  // Relationships that do not convert to a residence come back null and are
				  // skipped.
				  if (rezz != null) {
					  //
					  // The supplier and the argument class are taken to be the same element
					  // when their fully qualified names are identical.
					  //
					  if (((IUMLConsumerSupplierRelationship)rezz).getSupplier().
						  GetFullyQualifiedName().equals(removeClass.GetQualifiedName())) {
						  // Only the first matching residence is removed, and found ends the loop
						  // so the collection is not read again. If nothing matches, nothing
						  // changes and no error is raised.
						  RMSElems.RemoveAt(currentSlot);
						  found = true;
					  }
				  }
				  currentSlot++;
			  }
			} finally {
			  RMSClientAccess.completeAction();
			  RMSClientAccess.closeUndoInterval();
		 	}
	}

    /**
    * Assigns the module to the supplied class by creating a new relationship.
    *
    * @param addClass	This argument is the class to be assigned
	*					to this module
    */
	public void addAssignedClass(IRoseClass addClass) throws IOException {
		try {
			RMSClientAccess.openUndoInterval();
 			RMSClientAccess.startAction(RMSClientAccess.WRITE);
			// Kind 58 is the kind GetAssignedClasses keeps, so once its supplier is set, the new
			// relationship is listed there.
			IRMSElement  newIRMSElement = ((IUMLNamedModelElement) m_module).
						GetRelationshipCollection().
                        CreateElementByKindAt((short)58, (short)0);
			IUMLElementResidence newResidence = (IUMLElementResidence)Convert.to(IUMLElementResidence.class, newIRMSElement);
			((IUMLConsumerSupplierRelationship) newResidence).setSupplierByRef(
                     addClass.m_nmElement );
		} finally {
			RMSClientAccess.completeAction();
			RMSClientAccess.closeUndoInterval();
		}
	}

	/**
	* Creates a new dependency relationship from this module to a supplier module
	*
	* @param dependOnModule the supplier module to depend on
	* @return the dependency relationship from this module to dependOnModule
	*
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseModuleVisibilityRelationship addDependencyTo(IRoseModule dependOnModule) throws IOException {
		IRoseModuleVisibilityRelationship result = null;
        try {
			RMSClientAccess.openUndoInterval();
			RMSClientAccess.startAction(RMSClientAccess.WRITE);
            // A new relationship of kind 49 is created on this module, and dependOnModule is set
            // as its supplier end.
            IRMSElement  newDep = ((IUMLNamedModelElement)m_module).GetRelationshipCollection().CreateElementByKindAt((short)49,
                    (short)0);
            ((IUMLConsumerSupplierRelationship) (IUMLDependency)Convert.to(IUMLDependency.class, newDep)).
                setSupplierByRef((IUMLNamedModelElement)Convert.to(IUMLNamedModelElement.class, dependOnModule.getRMSElement()));
			// A normal return always gives a wrapper; result stays null only when an exception
			// leaves the method.
			result = new IRoseModuleVisibilityRelationship(newDep);
        } finally {
			RMSClientAccess.completeAction();
			RMSClientAccess.closeUndoInterval();
		}
		return result;
	}

    /**
     * Returns null rather than an empty collection when the element reports no dependencies, so
     * callers must check.
     */
    public IRoseModuleVisibilityRelationshipCollection GetDependencies() throws IOException {
		IRoseModuleVisibilityRelationshipCollection msrCol = null;
		IRMSElements dependencies = null;
        try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			// Only continue if the module object reference is good.
			Verifier.assert__2( m_module != null,
							 "Error: Invalid Rose Module reference for {0}.",
							 "IUMLComponent");
			dependencies = ((IUMLNamedModelElement) m_module).GetDependencies();
			if(dependencies != null)
				msrCol = new IRoseModuleVisibilityRelationshipCollection(dependencies);
		} finally {
			RMSClientAccess.completeAction();
		}
 	 	return msrCol;
	} // GetDependencies


	/**
	*	Returns the collection of sub-modules in this IRoseModule.
	*	@return The collection of sub-modules in this IRoseModule
	*/
	public IRoseModuleCollection getSubModules() throws IOException {
		IRoseModuleCollection result = new IRoseModuleCollection();
        try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			//getIncomingDeps() creates and populates a collection supplied by RMS
			IRoseModuleVisibilityRelationshipCollection roseDeps = getIncomingDeps();
			int i;
			for (i = 1; i <= roseDeps.getCount(); i ++) {
				// The loop index is narrowed to short to fit GetAt.
				IUMLDependency dep = ((IUMLDependency)roseDeps.GetAt((short)i).m_dependency);
				// The consumer end of each incoming dependency is taken as a sub-module, in the
				// order of the dependency collection.
				IRMSElement  cons = (IRMSElement )Convert.to(IRMSElement.class, ((IUMLConsumerSupplierRelationship)dep).getConsumer());
				result.AddElement(cons);
			}
		}
		finally {
			RMSClientAccess.completeAction();
		}
		return result;
	}


    /*
	*	Returns the subsystem which contains this IRoseModule.
	* Searches for a container which is a subsystem, and if it does not
	* find one it will return null.
	*	@return The subsystem containing this IRoseModule, or null
	*/
	public IRoseSubsystem getParentSubsystem() throws IOException {
		IRoseSubsystem subsystem = null;
		boolean found = false;
		IRMSElement  parentElement = null;
		try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			// Only continue if the module object reference is good.
			Verifier.assert__2( m_module != null,
							 "Error: Invalid Rose Module reference for {0}.",
							 "IUMLComponent");
			// Walks up the containment chain and stops at the nearest subsystem, so an inner
			// subsystem wins over an outer one. Running out of containers returns null.
			parentElement = m_element.getContainer();
			while ((parentElement != null) && !found) {
				if (IRoseSubsystem.IsSubsystem(parentElement)) {
					found = true;
				}
				else {
					parentElement = parentElement.getContainer();
				}
			}
			if (found)
				subsystem = new IRoseSubsystem(parentElement);
		} finally {
			RMSClientAccess.completeAction();
		}
		return subsystem;
	}
}
