package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;

/**
 * This class is a collection of IRoseStateMachine objects.
 */
public class IRoseStateMachineCollection extends RoseCollection  {

  /**
   * Creates a default IRoseStateMachineCollection with no elements.
   */
  public IRoseStateMachineCollection() { }

  /**
   * Creates a new IRoseStateMachineCollection from an IRMSElements object.  Normally,
   * the elements contained in the collection are those which have resolved
   * to a <b>statemachine</b> object within Rose.
   * @param elements com.bravoria.rms.IRMSElements
   */
  public IRoseStateMachineCollection( IRMSElements elements ) {
    super( elements );
  }
  /**
  * Gets the state machine at position "pos" (First will be 1st)
  * If there is no element, returns NULL
  */
  public IRoseStateMachine GetAt( short pos )
	  throws java.io.IOException {
	  // Positions are 1-based. A null element yields null instead of a wrapper, and each call
	  // builds a new IRoseStateMachine.
	  IRMSElement element = GetElementAt(pos);
	  IRoseStateMachine stateMachine = null;
	  if (element != null)
		  stateMachine =  new IRoseStateMachine(element);

	  return stateMachine;
  }
}
