/*
 * Forwards messages from a source-control callback to the CMOperation currently registered, and
 * logs each one by its command kind. A single shared handler is built in the static block; start
 * registers one operation at a time, and stop must then be called with that same operation. Error
 * messages are added to a shared buffer. The first error after a reset starts a background thread
 * that waits about a second. It then shows the whole batch in one dialog on the display thread, or
 * logs it if there is no display, and clears the buffer and count.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmcommands.CMOperation;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;

public class SccCallbackHandler implements ICallBackHandler
{
	//inner class timer that collects the error messages
    //and shows them together after a short delay
	private class MyErrorTimer implements Runnable{
		/**
		 * Elapsed wait in milliseconds. run sets it back to zero because each new timer thread
		 * reuses this one Runnable.
		 */
		private long time = 0;
		private long tic = 100;
		private long max = 1000;
		private SccCallbackHandler sccCb = null;
	
		public MyErrorTimer(SccCallbackHandler sccCb){
			this.sccCb = sccCb;
		}
		public void run(){
			time = 0;
			// Sleeps in steps of tic until max is reached: 10 steps of 100 ms, about one second,
			// while later errors join the same batch. An interrupted sleep still counts as a full
			// step.
			while( time < max){
				try {
					Thread.sleep(tic);
				} catch (InterruptedException interrExc) {
				}
				time += tic;
			}
			
			// Holds the handler's lock, the same one log takes to add errors, so no error can be
			// added between reading the buffer and clearing it; the next error after this starts a
			// new timer thread.
			synchronized(sccCb){
				doPopTheError(); 
		   	
				//resets error count
		   
				sccCb.resetErrorCount();
				sccCb.resetAccumulatedMessageString();
			}
		}
		
		public void doPopTheError(){
			Display d = Display.getCurrent();
			// The text is read here, before asyncExec, so the dialog shows this batch even after
			// the buffer is reset.
			final String scc_callback_msg = sccCb.getAccumulatedMessageString();
			if(d == null)
			{
				d = Display.getDefault();
			}
			if (d != null){
		    	final Display dFinal = d;
		    	
		    	// asyncExec queues the dialog on the UI thread and returns at once, so the timer
		    	// thread never waits for the user.
		    	dFinal.asyncExec(new Runnable(){
			    	public void run(){
			    		CMDetialDialog.detailErrorDialog(dFinal.getActiveShell(),
			                    ResourceClass.GetResourceString("SccCallbackHandler.title"), //$NON-NLS-1$
			                    scc_callback_msg, 
			                    false);
			    		}
				});
			}else{
				ClearCasePlugin.logError(ResourceClass.GetResourceString("SccCallbackHandler.title", //$NON-NLS-1$
				                                             new String[] {scc_callback_msg}), 
										null);
			}
		}
	}
	private MyErrorTimer errorTimer = null;
	
	private static final SccCallbackHandler instance;
	private CMOperation operation;
	private static int error_count = 0;
	private String accumulated_message = new String(""); //$NON-NLS-1$
	
	static
	{
		instance = new SccCallbackHandler();
	}
	
	private SccCallbackHandler()
	{
		 errorTimer = new MyErrorTimer(this);
	}
	
	/**
	 * Every message is logged first, even with no operation registered. Message kinds go to
	 * operation.message, and STARTCANCEL and STOPCANCEL go to start and stop; TRACE and unknown
	 * kinds are only logged.
	 */
	public int callBack(String message, int command)
	{
		log(message, command);
		if(operation == null)
		{
			return isCanceled(); 
		}
		
		switch(command)
		{
			case ICallBackHandler.ERROR:
			case ICallBackHandler.INFO:
			case ICallBackHandler.STATUS:
			case ICallBackHandler.WARNING:
				operation.message(message, command);
				break;
				
			case ICallBackHandler.STARTCANCEL:
				operation.start();
				break;
				
			case ICallBackHandler.STOPCANCEL:
				operation.stop();
				break;
		}
		return isCanceled();
	}
	
	/**
	 * Returns the singleton instance of SccCallbackHandler.
	 */
	public static SccCallbackHandler getInstance()
	{
		return instance;
	}
	
	private int isCanceled()
	{
		// Returns 0 to continue; with no operation there is nothing to cancel.
		if(operation == null)
			return 0;
		else if(operation.isCanceled())
			return -1;		// special value defined by ClearCase API for canceling
		else
			return 0;
	}
	
	private void log(String message, int command)
	{
		String commandName = null;
		switch(command)
		{
			case ICallBackHandler.INFO:
				commandName = "INFO"; //$NON-NLS-1$
				break;
				
			case ICallBackHandler.WARNING:
				commandName = "WARNING"; //$NON-NLS-1$
				break;
			
			case ICallBackHandler.ERROR:
				commandName = "ERROR"; //$NON-NLS-1$
				break;
				
			case ICallBackHandler.STATUS:
				commandName = "STATUS"; //$NON-NLS-1$
				break;
				
			case ICallBackHandler.TRACE:
				//Trace messages are special in that each message is just a '.'
				ClearCasePlugin.logTrace(".", null); //$NON-NLS-1$
				return;
				
			case ICallBackHandler.STARTCANCEL:
				commandName = "STARTCANCEL"; //$NON-NLS-1$
				break;
				
			case ICallBackHandler.STOPCANCEL:
				commandName = "STOPCANCEL"; //$NON-NLS-1$
				break;
				
			default:
				commandName = "UNKNOWN(" + command + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				break;
		}
		// For example, an ERROR with message x gives "ERROR:x>".
		String status = commandName + ":" + message + ">";   //$NON-NLS-2$ //$NON-NLS-3$
		switch (command){
		//Only errors are counted and collected
		case ICallBackHandler.INFO:
			ClearCasePlugin.logTrace(status, null);
			break;
		case ICallBackHandler.WARNING:
			ClearCasePlugin.logWarning(status, null);
			break;
		case ICallBackHandler.ERROR:{
			synchronized(this){
				// A count of zero means no timer is pending, so only the first error of a batch
				// starts a thread.
				if (error_count == 0){
					//begin timer thread
					Thread et = new Thread(errorTimer);
					et.start();
				}
				accumulated_message += status + "\n"; //$NON-NLS-1$
				error_count+=1;
			}
		ClearCasePlugin.logTrace(status, null);
		break;
		}
		case ICallBackHandler.TRACE:
		case ICallBackHandler.STATUS:
		case ICallBackHandler.STARTCANCEL:
		case ICallBackHandler.STOPCANCEL:
		default:			
			ClearCasePlugin.logTrace(status, null);
			break;
		}
		
		
	}
	
	
	/**
	 * Registers the operation that later callbacks are forwarded to; the assert fails if another
	 * operation is still registered.
	 */
	public void start(CMOperation operation)
	{	
		Assert.isTrue(this.operation == null, "An operation is already in progress."); //$NON-NLS-1$
		this.operation = operation;
	}
	
	public void stop(CMOperation operation)
	{
		// Only the operation that was started may stop it; once it is cleared, callBack stops
		// forwarding and returns 0.
		Assert.isTrue(this.operation == operation, ""); //$NON-NLS-1$
		this.operation = null;
	}
	
	public synchronized void resetErrorCount(){
		error_count = 0;
	}
	
	//gets the accumulated message so far
	public synchronized String getAccumulatedMessageString(){
		return accumulated_message;
	}
	
	public synchronized void resetAccumulatedMessageString(){
		accumulated_message = new String(""); //resets string
	}
}
