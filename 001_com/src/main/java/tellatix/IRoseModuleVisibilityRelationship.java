package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLDependency;
import com.bravoria.uml70.IUMLNamedModelElement;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
* This class is the IRoseRelation subclass for Dependency relationships between IRoseModules
* in Rose, stored as IUMLDependencys.
*
*/
public class IRoseModuleVisibilityRelationship extends IRoseRelation {
    /**
	*   The Rose object handle to the relation
	*/
	protected IUMLDependency m_dependency;

    /**
    * An IRoseModuleVisibilityRelationship is constructed by supplying an IRMSElement which has the
    * IUMLDependency properties and interface
	* @exception java.io.IOException Thrown if Rose reports a failure
	*/
	public IRoseModuleVisibilityRelationship(IRMSElement  mvr_element) throws IOException {
		super(mvr_element);
		// Converts the element set by the superclass constructor; the check requires it to be a
		// dependency.
		m_dependency = (IUMLDependency)
						Convert.to(IUMLDependency.class, m_element);
		Verifier.assert__2( m_dependency != null,
						 "Error: Invalid Rose object reference for {0}.",
						 "IUMLDependency");
	}

    /**
	* Return the IRoseModule which is the dependency supplier
	*
	* @return The IRoseModule which is the target/dependee of this relationship
	*
	*/
	public IRoseModule getSupplierModule() throws IOException {
		IRoseModule supplier = null;
		IUMLNamedModelElement supplierElement = null;
        try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			supplierElement = getSupplierElement();
			// The supplier is wrapped as a module without checking its kind, so a supplier that is
			// not a component fails the IRoseModule constructor check.
			supplier = new IRoseModule((IRMSElement )Convert.to(IRMSElement.class, supplierElement));
        } finally {
			RMSClientAccess.completeAction();
		}
 	 	return supplier;	
	} //getSupplierModule
} //IRoseModuleVisibilityRelationship
