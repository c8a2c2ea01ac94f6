/*
 * Delivers a stream through an ICMClearCase receiver using the first unit of the given cache. When
 * ClearCaseConnection reports ccPatch2002GorLater, the deliver runs on a low-priority daemon
 * thread and then calls updateProjectResources. That method refreshes each view-type model root
 * and turns each changed path returned by deliverStream into a CMUnit, trying a dynamic-view path
 * if needed. It then refreshes changed folders and passes the results to the service's op
 * listeners and status cache. Otherwise the deliver runs synchronously with no refresh.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * 
 * This command is used to deliver a stream.
 */
public class Deliver extends Command {
  private ICMClearCase  m_receiver = null;
  /**
   * Replaced with a new Vector each time updateProjectResources has changed paths. Only units
   * whose resource could be resolved are kept.
   */
  private Vector unitsToRefresh = new Vector();
  
  public Deliver( ICMClearCase aProvider, int aGroup ) {
    super( aGroup, aProvider );
    
    setImageFile("cc_deliver");
    m_menuText = new String( ResourceClass.GetResourceString("IDS_DELIVER_MNU"));
    m_buttonText = new String( ResourceClass.GetResourceString("IDS_DELIVER_BTN"));
    m_promptText = new String( ResourceClass.GetResourceString("IDS_DELIVER_PROMPT"));
  }
  
  public void execute( UnitStatusCache models ) {
	  final CMUnit unit;
	  // Only the first element is used, and only if it is a CMUnit. A null cache, an empty list or
	  // a first element of another type all pass null to deliverStream.
	  if(models != null) {
		// Only the first unit is used for the deliver.
		Vector units = models.getAllUnits();
		    if ( units.size() > 0 && units.get( 0 ) instanceof CMUnit ) {
			    	unit = (CMUnit)units.get( 0 );
		    }
	    else 
	    	unit=null;
	    	
	  }
	  else
		  unit = null;
	  
	  if ( ClearCaseConnection.ccPatch2002GorLater() ) {
		  // deliver in a background thread and refresh the workspace afterwards
		  final CMUnit unitF=unit; 
		  Runnable deliverRunnable = new Runnable()
		  {
		  	public void run()
		  	{
				ClearCasePlugin.logTraceOptional("Deliver::execute: THREAD-START(MIN)", 3, false, null);
			  	try
			  	{	
						    // The returned Vector holds changed file paths as Strings, which
						    // updateProjectResources casts one by one.
						    Vector ssvResources = m_receiver.deliverStream(unitF);
						    updateProjectResources(ssvResources);
					}
					catch ( CMException e )
					{
						// A CMException is logged with the localized update-view message. Any
						// other exception, including a CoreException rethrown by
						// updateProjectResources, goes to the next catch.
						ClearCasePlugin.logError( 
							ResourceClass
								.GetResourceString( "UpdateView.Information" ,
								new String[] {
									ResourceClass
										.GetResourceString("UpdateView.Update_view_changed_files_log_file_error") }),
							null
						);
					} catch(Exception e) {
						ClearCasePlugin.logError("Error occured while updating the Delivered workspace:"+e.getMessage(),null);
						
					}
					ClearCasePlugin.logTraceOptional("Deliver::execute: THREAD-END", 3, false, null);
			  	}
		  };

		  Thread thread = new Thread(deliverRunnable, "Deliver.execute");
		  // Minimum priority and daemon status keep this background deliver from competing with
		  // the UI or holding the JVM open.
		  thread.setPriority(Thread.MIN_PRIORITY);
		  thread.setDaemon(true);
		  thread.start();
	  }
	  else{
		  try {
			  
			  // The synchronous path discards the returned paths, so no workspace refresh or
			  // listener notification follows.
			  m_receiver.deliverStream(unit);
			} catch ( CMException e ) {
				ClearCasePlugin.logError("CM Error occured during Delivered workspace:"+e.getMessage(),null);
			}
	  }
  }
  
  public int queryStatus( UnitStatusCache models )
  {
      int status = 4;

      return status;

  }
  
  public void notifyContentChange( Vector units ) {
	  //Nothing to be done here
  }
  
  private void updateProjectResources(Vector updateResources)throws CoreException 
  {
	try {
		UnitStatusCache cache    = RSCMService.getInstance().getAllWorkSpaceResources();
	
		// If no model has the view-type property, nothing is refreshed or notified, even when
		// changed paths were returned.
		Vector list = cache.getModelsBasedOnViewProperty( RSCMService.VIEW_TYPE );
		
		if(list.size() > 0)
		{
			String tag = null;
			CMUnit unit = null;
			UnitStatusCache.CMModel model = null;
			
			for (int i=0; i<list.size(); i++)
			{
			    model = (UnitStatusCache.CMModel)list.elementAt( i );
				// Each view root is refreshed in full before the individual changed paths are
				// handled.
				model.getRootUnit().refreshLocal(IResource.DEPTH_INFINITE, null);
			}
			
		
	        // With no changed paths, the root refresh is the only effect.
	        if(!updateResources.isEmpty())
	        {	    	
				Iterator changeIterator = updateResources.iterator();
				unitsToRefresh = new Vector();
				
				while(changeIterator.hasNext())
				{
				    String changedFilePath= (String)changeIterator.next();
				    
				    ClearCasePlugin.logTrace("clearmrgman -cha -cfl Changed File Element: "+changedFilePath,null);
				     
				    // try to get Filesystem resources.
				    IResource resource= com.bravoria.resourcemanagement.cmutil.CMTypeConverter.getResourceFromPath(changedFilePath);
					CMUnit cmu = new CMUnit( resource );
					// When the path maps to no resource, its dynamic-view form is tried. If that
					// also resolves to nothing, the path is skipped.
					if (cmu.getResource() == null){
						String dynamicViewPath = ClearCaseConnection.getDynPath(changedFilePath);
						if (dynamicViewPath != null) {
							IResource dynResource= com.bravoria.resourcemanagement.cmutil.CMTypeConverter.getResourceFromPath(dynamicViewPath);
							cmu = new CMUnit( dynResource );
						}
						ClearCasePlugin.logTrace("clearmrgman -cha -cfl Changed File Element: "+changedFilePath,null);
					}
					// Only units with a resource are refreshed.
					if ( cmu.getResource() != null )
						unitsToRefresh.add(cmu);
				}

				//Refresh the delivered workspace
				IResource resource=null;   
				CMUnit unitTemp=null;
				
				Vector resourcesToRefresh = new Vector();
	            for (int i = 0; i < unitsToRefresh.size(); i++)
	            {
	            	unitTemp = (CMUnit) unitsToRefresh.elementAt(i);
					 resource = unitTemp.getResource();
					 
					 boolean gotFoldertoRefresh = false;
					 
					String checkDir ="";
					try
					{
						// Probes for a directory by appending the separator and ".". For example a
						// unit at "/v/src/pkg" checks "/v/src/pkg/.", which exists as a directory
						// only when pkg is a folder.
						checkDir = ((CMUnit) unitsToRefresh.elementAt(i)).getFullyQualifiedName() + System.getProperty("file.separator") + ".";
						File changedFileDirTest= new File( checkDir );
						if(changedFileDirTest.exists() && changedFileDirTest.isDirectory())
							gotFoldertoRefresh = true;
						}catch(Exception e)
						{
							ClearCasePlugin
							.logError("clearmrgman -cha -cfl Refresh Directory Exists Error",null);
							
						}

					 if(gotFoldertoRefresh)
					 {
						String fName="";
						// A unit without a resource, or with an empty project-relative path, is
						// skipped before any folder refresh.
						if(resource==null) continue ;
						IPath iPath=resource.getProjectRelativePath();
						if(iPath==null || iPath.isEmpty()) continue;
						fName=iPath.toString();
					
						// The folder handle is looked up on the unit's project by its
						// project-relative path and refreshed. A failure is wrapped in CMException
						// and caught by the outer catch, which ends processing of the remaining
						// units.
						resource = ((CMUnit) unitsToRefresh.elementAt(i)).
						getProject().getFolder(fName);	
						try
						{
							resource.refreshLocal(IResource.DEPTH_INFINITE, null);
							
						} catch(Throwable e) {
								throw new CMException(e.getMessage());
							} 
			            }	             
	                
	                // For a plain file, resource is still the unit's own resource. Only resources
	                // that exist are passed to the status update.
	                if(resource.exists())
	                {
	                	resourcesToRefresh.add(resource);
	                }
	            }
	        
		// Op listeners get the resources of every resolved unit, while updateStatus below gets
		// only the ones that exist.
		Vector resources = CMTypeConverter.getResourceListFromCMUnitList( unitsToRefresh );
		if (resources!=null && resources.size()>0) {		
			RSCMService.getInstance().notifyCMOpListener(128,this,resources);
		}
		RSCMService.getInstance().updateStatus( CMTypeConverter.getUSCacheFromVector(resourcesToRefresh), RSCMService.UPDATE_UNITS );
        }
		}
	} catch(Exception e) { 
		
		ClearCasePlugin.logError("Error occured while updating the workspace:"+e.getMessage(),null);
		// A CoreException is logged and rethrown to the caller. Any other exception is only
		// logged.
		if (e instanceof CoreException){  
			CoreException excep=(CoreException)e;
			throw excep;
		}
	} 
  }

  public void setCommandReceiver(ICMCommandReceiver receiver) {
    m_receiver = (ICMClearCase)receiver;
  }
  
  public ICMCommandReceiver getCommandReceiver() {
    return m_receiver;
  }
  /**
   * The operation name is the fixed string "Deliver".
   */
  public String getOp(){
  	return "Deliver";
  }
}
