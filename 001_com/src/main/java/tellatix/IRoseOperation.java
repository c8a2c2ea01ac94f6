package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLOperation;
import com.bravoria.uml70.IUMLParameter;
import com.bravoria.uml70.IUMLStateMachine;
import com.bravoria.uml70.IUMLTypeUsage;

import java.io.IOException;

import tellatix.util.RMSClientAccess;
import tellatix.util.TVSException;
import tellatix.util.TVSHelper;

import rpw.util.Verifier;

/**
 * Represents an operation in Rational Rose
 */

public class IRoseOperation extends IRoseItem{

	/**
	 * Type string that marks the return entry among an operation's parameters; getParameters
	 * leaves such entries out.
	 */
	public static final String RETURN_TYPE = "return";
	
	protected IUMLOperation m_operation;
	
	private IUMLOperation getUMLOperation() {
		return m_operation;
	}
	
	
	public IRoseOperation(IRMSElement  operation) {
		
		super(operation);
		
		m_operation = (IUMLOperation)Convert.to(IUMLOperation.class, m_element);
		Verifier.assert__2( m_operation != null,
						 "Error: Invalid Rose object reference for {0}.",
						 "IUMLOperation");
		
	}


	public IRoseParameterCollection getParameters() throws IOException
	{
		IRoseParameterCollection parameters = new IRoseParameterCollection();
		
		IUMLOperation aOperation = getUMLOperation();
		
		try
		{
			Verifier.assert__2( aOperation != null,
							 "Error: Invalid Rose object reference for {0}.",
							 "IUMLModel");						
				
			RMSClientAccess.startAction(RMSClientAccess.READ);
				
			IRMSElements params = aOperation.GetParameters();
				
			for( int i=1; i <= params.getCount(); i++ )
				{	
					IRMSElement  element = params.Item(i);
					IRoseParameter roseParam = new IRoseParameter( element );
					// Each parameter is wrapped only to read its type, and the raw element is
					// added. Entries typed exactly "return" are dropped.
					if (!(roseParam.getType().equals(RETURN_TYPE)))
						parameters.AddElement(element);
			}
		}
		finally
		{
			RMSClientAccess.completeAction();
		}
		
		return parameters;
			
	}
	

	/**
	 * Get the semantics for this operation.
	 *
	 * @return the semantics for this operation  OR  "" if none found
	 * @exception java.io.IOException Thrown if Rose reports a failure.
	 */
	public String getSemantics() throws IOException {
		String theSemantic = "";

		try
		{
			// The value under "Tool Mentors" takes precedence. The embedded ClassicRose
			// "Semantics" tagged value is read only when that value is null or the lookup throws
			// TVSException.
			Object theValue = TVSHelper.getValue(m_operation,getStereotype(),"Tool Mentors");
		
			// If the TV does NOT already exist, then check for one embedded in the model
			if(theValue == null) {
				try
				{	
					RMSClientAccess.startAction(RMSClientAccess.READ);	
					theSemantic = ((IUMLExtensibleElement) m_operation).GetTaggedValueAsString("ClassicRose","Semantics");
				}
				finally 
				{
						RMSClientAccess.completeAction();
			 	}
			}
			else {
				// The cast throws ClassCastException if the stored value is not a String.
				theSemantic = (String) theValue;
			}
		}
		catch(TVSException tvs)
		{
			// If there was no TVS, then check for a tagged value embedded in the model
			try
			{	
				// Same fallback as the null case, used when the tagged value lookup itself fails.
				RMSClientAccess.startAction(RMSClientAccess.READ);	
				theSemantic = ((IUMLExtensibleElement) m_operation).GetTaggedValueAsString("ClassicRose","Semantics");
			}
			finally 
			{
					RMSClientAccess.completeAction();
			 }
		}
		
		return theSemantic;
	}


	/**
	 * Add a parameter to this operation
	 *
	 * @param name parameter name
	 * @param type parameter type
	 * @param defaultVal parameter default value (optional - set to
	 * blank string to skip)
	 * @param pos the position, 1-based, at which to add the parameter
	 *     (a pos of 0 will add the parameter to the end of the collection)
	 *
	 * @exception java.io.IOException Thrown if Rose reports a failure
	 */
	public IRoseParameter AddParameter(String name, String type, String defaultVal, short pos) throws IOException {
		IRoseParameter newParam = null;

		try {
			Verifier.assert__2( m_operation != null,
							 "Error: Invalid Rose object reference for {0}.",
							 "IUMLOperation");		
			
			RMSClientAccess.openUndoInterval();
			RMSClientAccess.startAction(RMSClientAccess.WRITE);
				
			IRMSElementCollection parameterCol = m_operation.GetParameterCollection();
									
			// create the element
			IUMLParameter umlParam =
				(IUMLParameter) Convert.to(IUMLParameter.class, parameterCol.CreateElementByKindAt((short)115,pos) );
			
			((IUMLNamedModelElement) umlParam).setName(name);
			
			// set the type and default value of the parameter
			  ((IUMLTypeUsage) umlParam).setTypeExpression(type);
			
			  ((IUMLTypeUsage) umlParam).setDefaultValueExpression(defaultVal);
		
			newParam= new IRoseParameter( (IRMSElement) Convert.to(IRMSElement.class, umlParam) );				  
		}
		finally {
			RMSClientAccess.completeAction();
			RMSClientAccess.closeUndoInterval();
		}
		
		return newParam;
	}


	/**
	 * Deletes the given parameter from this operation.
	 *
	 * @param parameter the parameter to delete.
	 *
	 * @return true if successful, false otherwise
	 */
	public boolean DeleteParameter(IRoseParameter parameter) throws IOException {

		boolean found = false;

		IUMLOperation anOperation = this.getUMLOperation();

		try {
			Verifier.assert__2( anOperation != null,
						 "Error: Invalid Rose object reference for {0}.",
						 "IUMLOperation");			
			
			RMSClientAccess.openUndoInterval();
			RMSClientAccess.startAction(RMSClientAccess.WRITE);

			IRMSElementCollection parameterCol = anOperation.GetParameterCollection();
			// Several parameters may share a name, so the name lookup is narrowed by unique ID
			// below.
			IRMSElements parameters = parameterCol.GetElementByName(parameter.getName());
							
			for( int i=1; i <= parameters.getCount(); i++ )
			{
				if( IRoseElement.GetUniqueID(parameters.Item(i))
						.equals(parameter.GetUniqueID()) )
				{
					found = true;
					// Only the first ID match is destroyed. With no match, found stays false and
					// nothing is removed.
					parameters.Item(i).Destroy();
					break;
				}			
			}
		}
		//any IOException is forwarded to the calling method as a part of the call
		//interface
		finally {
			RMSClientAccess.completeAction();
			RMSClientAccess.closeUndoInterval();
		}
		
		return found;	
	}



	/*
	*	Returns the IRoseClass which contains this IRoseOperation.
	*	@return The IRoseClass which contains this IRoseOperation
	*/
	public IRoseClass getParentClass() throws IOException {
		IRoseClass parentClass = null;
		try {
			RMSClientAccess.startAction(RMSClientAccess.READ);
			// The container is wrapped as a class without checking its kind; a null container
			// gives a null result.
			IRMSElement parentElement = m_element.getContainer();
			if (parentElement != null)
				parentClass = new IRoseClass(parentElement);
		} finally {
			RMSClientAccess.completeAction();
		}
		return parentClass;
	}

	/**
	 * Set the semantics for this operation
	 *
	 * @param semantics The semantics to set
	 * @exception java.io.IOException Thrown if Rose reports a failure
	 */
	public void setSemantics(String semantics) throws IOException {
		// Writes only under "Tool Mentors", which getSemantics reads before the embedded tagged
		// value.
		TVSHelper.setValue(m_operation,getStereotype(),"Tool Mentors",semantics);
	}
	

     public IRoseStateMachine addStateMachine() throws IOException {
      IRoseStateMachine result = null;
	
    try
    {
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction(RMSClientAccess.WRITE);  
        
      IRMSElementCollection machineColl = m_operation.GetStateMachineCollection();
      // The new state machine is created at position 0 of the operation's state machine
      // collection.
      IRMSElement createdMachine = machineColl.CreateElementByKindAt((short)6, (short)0); 
      IUMLStateMachine stateM = (IUMLStateMachine) Convert.to(IUMLStateMachine.class, createdMachine);
      // By default, the state machine is empty. So, we basically have to provide
      // some top level content within the state machine. For this, we will just add
      // a pseudo state activity node.
      stateM.CreateTopByKind( 37 );
      // set the state machine name
      ((IUMLNamedModelElement) stateM).setName("State/Activity Model");
      // Wraps the raw element rather than stateM, after the top content and the name are set.
      result = new IRoseStateMachine( createdMachine );
    }
    finally
    {
       RMSClientAccess.completeAction();
       RMSClientAccess.closeUndoInterval();
    } //finally
	
	return result;
    }	

}
