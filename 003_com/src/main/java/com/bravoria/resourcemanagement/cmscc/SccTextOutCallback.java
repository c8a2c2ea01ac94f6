package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;

/**
 * Logs every known command kind as a trace message and always returns 0, so it never asks to
 * cancel. Unknown command codes are not logged.
 */
public class SccTextOutCallback implements ICallBackHandler
{
	/**
	 * 'message' is a text message the SCC server passes to the caller. An 
	 * example might be a progress message of the form 'Checking out file A'. 
	 * Messages with no text (TRACE) are sent periodically during lengthy operations 
	 * and each provides a single '.' character as message. 
	 */
	public int callBack(String message, int cmd)
	{
		switch(cmd)
		{
			// cascade down to the default handlers
			case ICallBackHandler.ERROR:
			case ICallBackHandler.INFO:
			case ICallBackHandler.STATUS:
			case ICallBackHandler.STOPCANCEL:
			case ICallBackHandler.STARTCANCEL:
			case ICallBackHandler.TRACE:
			case ICallBackHandler.WARNING:
			{
				ClearCasePlugin.logTrace("SccTextOutCallback::callback:" + message + "::" + cmd,null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			break;
			
		}
		
		return 0;
	}
}
