/*
 * Wraps a model element as a UML state machine and reads or edits the contents of its top
 * composite state: owned diagrams, activities, object instances and transitions. Every model
 * access sits between RMSClientAccess.startAction and completeAction, with completeAction in a
 * finally block. Every edit is also wrapped in an undo interval that opens before the write action
 * and closes after it, so each write method forms one undoable step. Reflected UML interface
 * classes are looked up lazily and cached in static fields shared by all methods. Child
 * collections are read by index from 1 through getCount inclusive.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLClass;
import com.bravoria.uml70.IUMLClassifier;
import com.bravoria.uml70.IUMLCompositeState;
import com.bravoria.uml70.IUMLDiagram;
import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLObjectFlowState;
import com.bravoria.uml70.IUMLStateMachine;
import com.bravoria.uml70.IUMLTransition;

import java.util.Hashtable;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseStateMachine extends IRoseItem {
  /**
   * Typed view of the inherited m_element, set once by the constructor; the methods below
   * dereference it, and only getDiagrams and getActivities check it through Verifier first.
   */
  protected IUMLStateMachine m_stateMachine;
  
  /**
   * Each of these Class fields starts null and is filled on first use by Class.forName, so later
   * calls skip the lookup; a missing class is rethrown as NoClassDefFoundError.
   */
  static Class /* com.bravoria.uml70.IUMLStateMachine */ stateMachineClass;
  static Class /* com.bravoria.uml70.IUMLDiagram */ diagramClass;
  static Class /* com.bravoria.uml70.IUMLCompositeState */ compositeStateClass;
  static Class /* com.bravoria.uml70.IUMLObjectFlowState */ objectFlowStateClass;
  static Class /* com.bravoria.uml70.IUMLTransition */ transitionClass;

public IUMLStateMachine getIUMLStateMachine() {
  return m_stateMachine;
}
/**
 * @param element com.bravoria.rms.IRMSElement
 */
public IRoseStateMachine(IRMSElement element) {
  super(element);
  
  Class cls = stateMachineClass;
  if (cls == null) {
    try {
      cls = Class.forName("com.bravoria.uml70.IUMLStateMachine");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    stateMachineClass = cls;
  }
  
  m_stateMachine = (IUMLStateMachine) Convert.to( cls, m_element );
  
}
/**
 * Reads the diagrams owned by the state machine inside one read action and wraps them in a
 * collection; the action is completed even if a step throws.
 */
public IRoseStateDiagramCollection getDiagrams() throws java.io.IOException
{
	IRMSElements newDiagram = null;
	IRoseStateDiagramCollection diagrams = null;
	  
	try {
		Verifier.assert__2(m_stateMachine != null, "Error: Invalid Rose stateMachine reference for {0}.", "IRoseStateMachine");
		RMSClientAccess.startAction( RMSClientAccess.READ );
		newDiagram = ( (IUMLNamedModelElement) m_stateMachine ).GetOwnedDiagrams();
		diagrams = new IRoseStateDiagramCollection(newDiagram);
	} finally {
		RMSClientAccess.completeAction();
	}

	return diagrams;
}
/**
 * Creates a new diagram as a child of the State Machine
 */
public IRoseStateDiagram addNewDiagram(String name) throws java.io.IOException
{
	IRoseStateDiagram result = null;
	
	try {
		// The undo interval opens before the write action and closes after it in the finally
		// block, so the creation, typing and naming below undo as one step.
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		
		// The diagram is created by kind code at position 0 of the owned diagram collection, then
		// converted, typed and named; the returned wrapper holds the raw element, not the
		// converted view.
		IRMSElementCollection diags = 
			(( IUMLNamedModelElement) m_stateMachine ).GetOwnedDiagramCollection();
		// and create the wanted diagram type
		IRMSElement newDiag = diags.CreateElementByKindAt( (short) 52 , (short) 0 );
	   	
		Class cls = diagramClass;
		if (cls == null) {
	     try {
	       cls = Class.forName("com.bravoria.uml70.IUMLDiagram");
	     } catch (ClassNotFoundException e) {
	       throw new NoClassDefFoundError(e.getMessage());
	     }
	     diagramClass = cls;
	   }
		IUMLDiagram umlDiag= (IUMLDiagram) Convert.to( cls, newDiag );
		umlDiag.setType( 5 );
		
		(( IUMLNamedModelElement ) umlDiag).setName( name );
		result = new IRoseStateDiagram(newDiag);

	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
	
	return result;
}
/**
 * Collects activities one nesting level deep. Kind 5 elements directly under the top state are
 * added, along with every subvertex of each kind 37 element, whatever that subvertex's kind; kind
 * 37 elements are converted to composite states for this. Deeper levels are not visited. Example:
 * if the top state holds activity A and a kind 37 state S containing X and Y, the result holds A,
 * X, Y in that order.
 */
public IRoseActivityCollection getActivities() throws java.io.IOException
{
	IRoseActivityCollection activities = new IRoseActivityCollection();
	
	try {
		Verifier.assert__2(m_stateMachine != null, "Error: Invalid Rose stateMachine reference for {0}.", "IRoseStateMachine");
		RMSClientAccess.startAction( RMSClientAccess.READ );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElements subVertices = cState.GetSubvertices();
		for(int i=1; i<=subVertices.getCount(); i++)
		{
			IRMSElement element = subVertices.Item(i);	
			if(element.getLanguageElementKind() == 37)
			{
				Class cls = compositeStateClass;
				if (cls == null) {
				try {
					cls = Class.forName("com.bravoria.uml70.IUMLCompositeState");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				compositeStateClass = cls;
				}
				IUMLCompositeState nestedState = (IUMLCompositeState)Convert.to( cls, element );
				IRMSElements nestedVerts = nestedState.GetSubvertices();
				for(int j=1; j<=nestedVerts.getCount(); j++)
				{	
					activities.AddElement(nestedVerts.Item(j));
				}
			}
			else
			{
				if(element.getLanguageElementKind() == 5)
				{	
					activities.AddElement(element);
				}
			}
		}
	} finally {
		RMSClientAccess.completeAction();
	}
	
	return activities;
}
/**
 * Returns only direct children of the top state with kind 111; nested states are not searched.
 */
public IRoseObjectInstanceCollection getObjectInstances() throws java.io.IOException
{
	IRoseObjectInstanceCollection instances = new IRoseObjectInstanceCollection();
	
	try {
		RMSClientAccess.startAction( RMSClientAccess.READ );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElements subVertices = cState.GetSubvertices();
		for(int i=1; i<=subVertices.getCount(); i++)
		{
			IRMSElement element = subVertices.Item(i);	
			if(element.getLanguageElementKind() == 111)
				instances.AddElement(element);
		}
	} finally {
		RMSClientAccess.completeAction();
	}
	
	return instances;
}
/**
 * Destroys the first vertex whose ID string equals the item's, searching top-level children and
 * the children of each kind 37 state; kind 37 states themselves are never compared. If nothing
 * matches, no change is made, though the undo interval is still opened and closed.
 */
public void deleteUnneededElement( IRoseItem item )
	throws java.io.IOException
{
				
	try {
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		String compIDStr = item.getRMSElement().getIdStr();
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElementCollection subV = cState.GetSubvertexCollection();
		short total = subV.getCount();
		boolean found = false;
		
		// The found flag ends both loops after the first destroy, so no index is read after a
		// removal has shifted the collection.
		for(short counter=1; !found && counter<=total; counter++)
		{
			IRMSElement element = subV.GetElementAt(counter);	
			if(element.getLanguageElementKind() == 37)
			{
				Class cls = compositeStateClass;
				if (cls == null) {
				try {
					cls = Class.forName("com.bravoria.uml70.IUMLCompositeState");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				compositeStateClass = cls;
				}
				IUMLCompositeState nestedState = (IUMLCompositeState)Convert.to( cls, element );
				IRMSElementCollection nestedVerts = nestedState.GetSubvertexCollection();
				short nestedTotal = nestedVerts.getCount();
				for(short nestedCounter=1; !found && nestedCounter<=nestedTotal; nestedCounter++)
				{	
					IRMSElement nestedElement = nestedVerts.GetElementAt(nestedCounter);	
					if(compareID(nestedElement, compIDStr))
					{
						nestedVerts.DestroyElementAt(nestedCounter);
						found = true;
					}
				}
			}
			else
			{
				if(compareID(element, compIDStr))
				{
					subV.DestroyElementAt(counter);
					found = true;
				}
			}
		}
	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
}
/**
 * Creates a kind 5 element at position 0 among the top state's subvertices and names it; this is
 * the kind getActivities picks up at the top level.
 */
public IRoseActivity addActivity( String name )
	throws java.io.IOException
{
	IRoseActivity result = null;
	
	try {
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElementCollection subV = cState.GetSubvertexCollection();
		IRMSElement element = subV.CreateElementByKindAt((short) 5, (short) 0);
	
		element.setName( name );
		result = new IRoseActivity(element);

	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
	
	return result;
}
/**
 * Creates a kind 111 vertex in the top state, names it after the given class and links it to that
 * class through its object flow state view; removeTransitionlessOIs later resolves that link to
 * decide whether to keep the vertex.
 */
public IRoseObjectInstance addObjectInstance( IRoseClass rClass )
	throws java.io.IOException
{
	IRoseObjectInstance result = null;
	
	try {
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElementCollection subV = cState.GetSubvertexCollection();
		IRMSElement element = subV.CreateElementByKindAt((short) 111, (short) 0);
		IUMLClass umlClass = rClass.getUMLClass();
		element.setName( ((IUMLNamedModelElement)umlClass).getName() );
		
		Class cls = objectFlowStateClass;
		if (cls == null) {
		try {
			cls = Class.forName("com.bravoria.uml70.IUMLObjectFlowState");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		objectFlowStateClass = cls;
		}
		IUMLObjectFlowState oState = (IUMLObjectFlowState)Convert.to( cls, element );
		oState.SetClass(umlClass);
		result = new IRoseObjectInstance(element);

	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
	
	return result;
}
/**
 * Adds a kind 169 element to the top state's nested transitions and sets its source and target
 * from the two items' named model elements.
 */
public void addTransition( IRoseItem from, IRoseItem to )
	throws java.io.IOException
{
	
	try {
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElementCollection transitions = cState.GetNestedTransitionCollection();
		
		Class cls = transitionClass;
		if (cls == null) {
		try {
			cls = Class.forName("com.bravoria.uml70.IUMLTransition");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		transitionClass = cls;
		}
		IUMLTransition transition = (IUMLTransition)Convert.to( cls, transitions.CreateElementByKindAt((short) 169, (short) 0) );
		transition.SetFrom( from.getNamedModelElement() );
		transition.SetTo( to.getNamedModelElement() );

	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
	
}
/**
 * Removes kind 111 vertices of the top state that no transition reaches, keeping any whose class
 * carries the given stereotype name. The first pass records class names at both ends of every
 * transition. The second pass destroys a kind 111 vertex when its class does not resolve, or when
 * the stereotype differs and its class name was not recorded.
 */
public void removeTransitionlessOIs(String classifierStereotype)
	throws java.io.IOException
{
	try {
		RMSClientAccess.openUndoInterval();
		RMSClientAccess.startAction( RMSClientAccess.WRITE );
		IUMLCompositeState cState = m_stateMachine.getTop();
		IRMSElementCollection transitions = cState.GetNestedTransitionCollection();
		
		// Each transition is stored in both directions, so a class name is found whether it was at
		// the source or the target; later transitions may overwrite values, but only key presence
		// is tested.
		Hashtable ends = new Hashtable();
		short total = transitions.getCount();
		for(short counter=1; counter<=total; counter++)
		{
			Class cls = transitionClass;
			if (cls == null) {
			try {
				cls = Class.forName("com.bravoria.uml70.IUMLTransition");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			transitionClass = cls;
			}
			IUMLTransition transition = (IUMLTransition)Convert.to( cls, transitions.GetElementAt(counter) );
			String fromName = "";
			String toName = "";
			
			IRMSElement fromE = transition.getFrom().Resolve();
			if(fromE.getLanguageElementKind()==111)
			{
				Class cls1 = objectFlowStateClass;
				if (cls1 == null) {
				try {
					cls1 = Class.forName("com.bravoria.uml70.IUMLObjectFlowState");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				objectFlowStateClass = cls1;
				}
				IUMLObjectFlowState fState = (IUMLObjectFlowState)Convert.to( cls1, fromE );
				fromName=((IUMLNamedModelElement)fState.ResolveClass()).getName();
			}
			IRMSElement toE = transition.getTo().Resolve();
			if(toE.getLanguageElementKind()==111)
			{
				Class cls1 = objectFlowStateClass;
				if (cls1 == null) {
				try {
					cls1 = Class.forName("com.bravoria.uml70.IUMLObjectFlowState");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				objectFlowStateClass = cls1;
				}
				IUMLObjectFlowState fState = (IUMLObjectFlowState)Convert.to( cls1, toE );
				toName=((IUMLNamedModelElement)fState.ResolveClass()).getName();
			}
			
			// Example: a transition from an instance of class Order to an activity stores Order
			// mapped to the activity side's unset name and the reverse, so an Order instance is
			// then kept.
			ends.put(fromName,toName);
			ends.put(toName,fromName);
		}
		IRMSElementCollection vertexes = cState.GetSubvertexCollection();
		// The bound is re-read on each pass because destroying a vertex shrinks the collection.
		for(short counter=1; counter<=vertexes.getCount(); counter++)
		{
			IRMSElement temp = vertexes.GetElementAt(counter);
			if(temp.getLanguageElementKind()==111)
			{
				Class cls = objectFlowStateClass;
				if (cls == null) {
				try {
					cls = Class.forName("com.bravoria.uml70.IUMLObjectFlowState");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				objectFlowStateClass = cls;
				}
				IUMLObjectFlowState tempFlow = (IUMLObjectFlowState)Convert.to( cls, temp );
				IUMLClassifier classifier = tempFlow.ResolveClass();
				if(classifier!=null)
				{
					if(!((IUMLExtensibleElement)classifier).getStereotypeName().equals(classifierStereotype)
						&& ends.get(((IUMLNamedModelElement)classifier).getName())==null)
					{
						vertexes.DestroyElementAt(counter);
						// Stepping back makes the next pass read the vertex that moved into this
						// slot, which would otherwise be skipped. Example: destroying index 3 of 5
						// moves the old 4 to 3, and counter goes 3, 2, then 3 again.
						counter--;
						// step back to reflect removal of the OI
					}
				}
				else
				{
					// An instance whose class does not resolve is removed whatever the stereotype.
					vertexes.DestroyElementAt(counter);
					counter--;
					// step back to reflect removal of the OI
				}
			}
		}
	} finally {
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	}
	
}
/**
 * True only when the element's ID string equals compIDStr; compIDStr must be non-null because
 * equals is called on it.
 */
private boolean compareID(IRMSElement element, String compIDStr) throws java.io.IOException
{
	boolean result = false;
	if(compIDStr.equals(element.getIdStr()))
	{
		result = true;
	}
	return result;
}
}
