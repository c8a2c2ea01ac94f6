package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmscc.SccCallbackHandler;
import com.bravoria.resourcemanagement.cmui.ClearCaseDialogProgressMechanism;
import com.bravoria.resourcemanagement.cmui.DefaultProgressMechanism;
import com.bravoria.resourcemanagement.cmui.DialogProgressMechanism;
import com.bravoria.resourcemanagement.cmui.ProgressMechanism;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * The CMOperation class provides a thin wrapper for 
 * performing actions on models and units which interact 
 * with the source control provider.  This wrapper provides
 * simpler progress monitoring capabilities.
 * <p>
 */
public abstract class CMOperation implements Runnable 
{
	/**
	 * Static, so one setting applies to every operation. It is read when execute chooses the
	 * progress mechanism, so it must be set before that call.
	 */
	private static boolean cancelable = false;
	
	private UnitStatusCache cache;
	private String comment;
	private ProgressMechanism progressMechanism;

	/**
	 * Constructor for CMOperation.
	 * @param cache The models that the action will be performed
	 * 			      upon.
	 */
	public CMOperation(UnitStatusCache cache) 
	{
		setModel(cache);
	}
	
	/**
	 * Constructor for CMOperation.
	 * @param cache The models that the action will be performed
	 * 			      upon.
	 */
	public CMOperation(UnitStatusCache cache, String comment) 
	{
		setModel(cache);
		setComment(comment);
	}

	/**
	 * The "final" method used to execute the operation.  This method
	 * hands the operation to a progress mechanism, which runs the
	 * individual execute method of each model either synchronously
	 * or asynchronously (based on the progress mechanism and 
	 * configuration).  Once all models are processed, the operation 
	 * fires the progress mechanism's "stop" method.
	 */
	public final void execute() 
	{
		// This count picks the singular or plural start message and sizes the progress mechanism.
		int units = cache.sizeUnits();
		 
		// Define the "start" message
		String message = getStartMessage(units);
		
		// Choose the progress mechanism: ClearCase 4.2 dialog, cancelable dialog or the default one
		String clearcaseVersion = ((RSCMService) ClearCasePlugin.getCMService()).getClearCaseVersion();
		// An exact string match, so a version such as "4.2.1" does not select the 4.2 dialog. The
		// version check outranks the cancelable flag.
		if( clearcaseVersion.compareTo( "4.2" ) == 0 )
			progressMechanism = new ClearCaseDialogProgressMechanism(message, units);
		else if( CMOperation.cancelable )
			progressMechanism = new DialogProgressMechanism(message, units);
		else
			progressMechanism = new DefaultProgressMechanism(message, units);
		
		// Execute the action
		progressMechanism.execute(this);
	}
	
	/**
	 * Returns the units/models upon which this operation 
	 * will be executed.
	 * @return UnitStatusCache
	 */
	public UnitStatusCache getCache() 
	{
		return cache;
	}

	/**
	 * Performs the action for the given model/units implicitly
	 * or explicitly passed with the CMOperation constructor.
	 * @param model The model to perform the operation upon.
	 * @throws CMException
	 * @return boolean
	 */
	protected abstract boolean execute(UnitStatusCache.CMModel model) throws CMException;

	/**
	 * Returns the comment to be placed on the units/models
	 * if the implementation of execute uses it.
	 * @return String
	 */
	protected String getComment() 
	{
		return comment;
	}

	/**
	 * Returns the prefix to be used with the
	 * resource key index.
	 * @return String
	 */
	public abstract String getResourcePrefix();

	/**
	 * Returns the "start" message for the action.  The message is
	 * pulled from the resources file based on the prefix returned 
	 * by the abstract method <code>getResourcePrefix()</code> appended 
	 * with ".start" or ".start.plural".  The ".plural" version of the 
	 * message is used if more than one unit or model is to be acted upon.
	 * 
	 * @param units The number of units which are to be acted upon
	 * @return String
	 */
	private String getStartMessage(int units) 
	{
		String message = null;
		
		// A count of 0 or 1 uses the ".start" key. Above 1, the count fills the plural pattern, so
		// 3 units puts 3 into its {0} placeholder.
		if (units > 1)
		{
			Object[] args = { new Integer(units) };
			String pattern = ResourceClass.GetResourceString(getResourcePrefix() + ".start.plural");
			MessageFormat elementForm = new MessageFormat(pattern);
			message = elementForm.format(args);
		}
		else
		{
			message = ResourceClass.GetResourceString(getResourcePrefix() + ".start");
		}
		
		return message;
	}
	
	/**
	 * Returns an indication of whether or not the current 
	 * operation is canceled.
	 * @return boolean
	 */
	public synchronized boolean isCanceled() 
	{
		// With no progress mechanism, run called without execute() counts as canceled, so the loop
		// processes no models.
		if (progressMechanism == null)
		{
			return true;
		}
		else
		{
			return progressMechanism.isCanceled();
		}
	}
	
	/**
	 * Logs the execute to the current logger
	 * @param prefix The string prefix to use for 
	 * 					the log message
	 * @param model The model about which the log
	 * 				 message is being logged.
	 */
	protected final void logExecute(String prefix, UnitStatusCache.CMModel model) 
	{
		String path = model.getRootUnit().getName();
		ClearCasePlugin.logTrace(prefix + model.size() + 
								   " units from model \"" + path + "\"", null);
	}
	
	/**
	 * Passes the message to the current progress mechanism 
	 * if one is set.
	 * @param message The message to pass to the 
	 * 				    progress mechanism if set.
	 */
	public void message(String message, int length) 
	{
		if (progressMechanism != null)
		{
			progressMechanism.message(message);
		}
	}
	
	/**
	 * Queries the current status of the model's units.  Exceptions 
	 * are caught and simply logged.
	 * @param model
	 */
	private void queryStatus(UnitStatusCache.CMModel model) 
	{
		// Only CMException is caught and logged. Other exceptions propagate to run's outer
		// handler.
		try
		{
			if (model == null)
				return;
			
			CMModelSettings cmMS = model.getSettings();
			ICMImplementor cm = cmMS == null ? null : cmMS.getImplementor();  
			if (cm == null)
			{
				return;
			}
			else
			{
				cm.queryStatusOnly(model.getAllUnits(), model.getSettings());
			}
		} 
		catch (CMException exception)
		{
			ClearCasePlugin.logError(exception.getMessage(), exception);
		}
	}	
	
	/**
	 * The implementation of the Runnable interface.  This 
	 * run performs the execute operation on each model, and 
	 * queries the status of each model afterwards.
	 */	
	public void run() 
	{
		// handler.start and handler.stop bracket the whole loop. Both the normal path and the
		// Exception path stop the progress mechanism first and the handler second.
		SccCallbackHandler handler = SccCallbackHandler.getInstance();
		
		handler.start(this);

		try
		{
			UnitStatusCache.CMModel model;
			// Cancellation is checked only between models, so a model already started still
			// finishes its execute and status query.
			for (Enumeration e = cache.elements(); !isCanceled() && e.hasMoreElements();)
			{
				model = (UnitStatusCache.CMModel)e.nextElement();
				boolean result = false;
				try
				{
					// A CMException from one model is logged and the loop moves on. The result is
					// not used, and the status is queried whether or not execute succeeded.
					result = execute(model);
				} 
				catch (CMException exception)
				{
					ClearCasePlugin.logError(exception.getMessage(), exception);
				}
				queryStatus(model);
			}
			
			stop();
		
		}
		catch( Exception e )
		{
			stop();
			handler.stop( this );
			
			e.printStackTrace();
			return;
		}
		
		handler.stop(this);
	}
	
	/**
	 * Sets whether or not the progress mechnanism is 
	 * cancelable.  This value must be set BEFORE an 
	 * action is performed.
	 * 
	 * @param b Indicates whether or not the 
	 * 				      progress mechanism is cancelable.  
	 */
	public static void setCancelable(boolean b)
	{
		cancelable = b;
	}	
	
	/**
	 * Sets the current comment to the specified value.
	 * @param comment
	 */
	public void setComment(String comment) 
	{
		this.comment = comment;
	}
	    
	/**
	 * Sets the current models, and units implicitly from 
	 * the models, to the specified value.
	 * @param cache The models to set.
	 */
	public void setModel(UnitStatusCache cache) 
	{
		this.cache = cache;
	}
	
	/**
	 * Starts the the current progress mechanism 
	 * if it is not null.
	 */
	public void start() 
	{
		if (progressMechanism != null)
		{
			progressMechanism.start();
		}
	}	
	
	/**
	 * Stops the the current progress mechanism 
	 * if it is not null.
	 */
	public void stop() 
	{
		if (progressMechanism != null)
		{
			progressMechanism.stop();
		}
	}
}
