package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 *Class runs external tools
 */ 
public class RunToolCommand extends Command
{
	//CMOperations object to be used
	private CMOperations m_receiver;

	/**
	 *Constructor of the class<BR>
	 *Sets the image label etc. based on resources
	 */
	public RunToolCommand( CMOperations aProvider, int aGroup )
	{
		super( aGroup, aProvider );
		setImageFile("runtool");
		m_menuText = new String(ResourceClass.GetResourceString("IDS_RUNTOOL_MNU"));
		m_buttonText = new String(ResourceClass.GetResourceString("IDS_RUNTOOL_BTN"));
		m_promptText = new String(ResourceClass.GetResourceString("IDS_RUNTOOL_PROMPT"));
	}
	
	/**
	 *Run the required tool using the receiver's runTool() method
	 *@param models = Units to operate on
	 */
	public void execute(UnitStatusCache models ) 
	{
		// m_receiver is only set through setCommandReceiver, so it must be called before execute.
		m_receiver.runTool(models);
	}

	/**
	 *@param models = Units to operate on
	 *@return 4 (enabled), always
	 */
	public int queryStatus(UnitStatusCache models)
	{
		// Always enabled, even for a null or empty selection.
		int status = 0;
		status = 4;
		
		return status;
	}

	/**
	 *Set the receiver for the class
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver )
	{
		m_receiver =(CMOperations)receiver;
	}

	/**
	 *Get the receiver object
	 */
	public ICMCommandReceiver getCommandReceiver()
	{
 		return m_receiver;
	}
	
	public String getOp() {
		return "Explorer";
	}
}
