package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLClassifier;
import com.bravoria.uml70.IUMLObjectFlowState;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * This class represents an instance of an IRoseClass within Rose.
 *
 * @see IRoseClass
 *
 */

public class IRoseObjectInstance extends IRoseItem {

	protected IUMLObjectFlowState m_object;

	public IRoseObjectInstance(IRMSElement  obj) {
		super(obj);

		// Converts the element set by the superclass constructor; only elements that convert to an
		// object flow state are accepted.
		this.m_object = (IUMLObjectFlowState) Convert.to(IUMLObjectFlowState.class,  this.m_element);
		Verifier.assert__2( this.m_object != null,
						 "Unable to create {0}.  Constructor argument is not an object.",
						 "IRoseObjectInstance");
	}


  /**
   * Returns the IRoseClass associated to this object instance.
   *
   * @return The Rose Class for this instance
   *
   * @exception java.io.IOException Thrown if Rose reports a failure
   */
  public IRoseClass GetClass() throws IOException {
	  // Stays null when no classifier resolves or the classifier cannot be converted to an
	  // element, so callers must handle null.
	  IRoseClass aClass = null;
	  IUMLClassifier cl;
	  IRMSElement  clElement;

      try {
		Verifier.assert__2( this.m_object != null,
						 "Error: Invalid Rose object reference for {0}.",
						 "IUMLObjectInstance");

		RMSClientAccess.startAction(RMSClientAccess.READ);
		cl = this.m_object.ResolveClass();

		// Only wrap the classifier if one was resolved
		if ( cl != null ) {
			clElement = (IRMSElement ) Convert.to(IRMSElement.class, cl);
			if ( clElement != null ) {
				aClass = new IRoseClass(clElement);
			}
		}
	  }
	  finally
	  {
 		RMSClientAccess.completeAction();
	  }

      return aClass;
  }


} // end IRoseObjectInstance
