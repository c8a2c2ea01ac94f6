package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.core.ProviderBasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The CMImageProvider class extends LabelProvider to add the ClearCase status icons and
 * status text to the resource tree.
 * The base images come from a delegate WorkbenchLabelProvider.
 */
public class CMImageProvider extends LabelProvider implements ILabelDecorator, IUpdateUIListener {
	
	/**
	 * Evaluated once when the class loads. Any os.name beginning with "win", in any case, counts
	 * as Windows.
	 */
	private static final boolean IsWindows = System.getProperty ("os.name").toLowerCase().startsWith ("win");
	protected Image check = null;
	protected Image unknown = null;
	protected Image hijack = null;
	protected Image vob = null;
	protected WorkbenchLabelProvider delegate = null;
	protected RSCMService cmService = null;
	protected HashMap imageTable = null;
	protected HashMap resourceTable = null;
	private Object[] elements = null;
/**
 * Creates the provider, loads the overlay images and registers for UI updates.
 */
public CMImageProvider() {
	super();
	
	// Get the RSCMService
	ICMService service = ClearCasePlugin.getCMService();
	setCmService( (RSCMService) service );
	
	loadImages();
	
	setDelegate( new WorkbenchLabelProvider() );
	
	// Requires cmService to be set above. From here on the service may call update().
	getCmService().registerUpdateUIListener( this );
	
	setImageTable( new HashMap() );
	setResourceTable( new HashMap() );
	
}
/**
 * Returns the image overlaid for the given status, cached per base image and status.
 */
protected Image createImage( Image image, int status, IResource resource ) {

	// Unlisted statuses share the "uncontrolled" key, under which nothing is ever cached, so each
	// lookup misses.
	String cachedStatus = "uncontrolled";
					
	// Check if we support this status; if not, we'll have to come up with a
	// non-ClearCase icon
	if ( status == 8 ) {
		cachedStatus = "checkedIn";
	} else if ( status == 32 ) {
		cachedStatus = "checkedOut";
	} else if ( status == 16 ) {
		cachedStatus = "uncontrolled";
	} else if ( status == 64 ) {
		cachedStatus = "hijacked";
	} else if ( status == 4 ) {
		cachedStatus = "unknown";
	}
	
	String imageKey = "";
		
	// A null resource or path skips the cache and returns the base image unchanged.
	if ( resource != null ) {
	
		IPath iPath = resource.getFullPath();
		
		if ( iPath != null ) {
		
			imageKey = iPath.toString();
			
			// See if the image passed in is mapped already
		
			Image prevImage = (Image)getResourceTable().get( imageKey );
		
			// If not the exact same image previously put in or one is not in the
			// table, then put one in the table
		
			if ( prevImage == null || prevImage != image ) {
				getResourceTable().put( imageKey, image );
				prevImage = image;
			}
		
			// Now we should have an image associated with this resource even
			// if only the default image.  If there is no cache for this
			// image yet then create a new one; otherwise, use the existing cache
			// of images
		
			HashMap cachedImages = (HashMap)getImageTable().get( prevImage );
		
			if ( cachedImages == null ) {
				cachedImages = new HashMap();
				getImageTable().put( prevImage, cachedImages );
			} 
			
			Image cachedImage = (Image)cachedImages.get( cachedStatus );
			
			if ( cachedImage != null ) {
				return cachedImage;
			} 
		
			// For statuses other than 8, 32, 64 and 4 (16, 2 or anything unlisted), the base image
			// is returned and nothing is cached.
			Image newImage = prevImage;
		
			if ( status == 8 ) {
				// The first argument is the base, so the vob image lies underneath and the
				// resource icon is drawn over it.
				newImage = overlayImage( vob, prevImage );
				cachedImages.put( cachedStatus, newImage );
			} else if ( status == 32 ) {
				Image tempImage = overlayImage( vob, prevImage );
				newImage = overlayImage( tempImage, check );
				// The intermediate vob-plus-icon composite is disposed because only the final
				// image with the check mark is kept.
				tempImage.dispose();
				cachedImages.put( cachedStatus, newImage );
			} else if ( status == 64 ) {
				Image tempImage = overlayImage( vob, prevImage );
				newImage = overlayImage( tempImage, hijack );
				tempImage.dispose();
				cachedImages.put( cachedStatus, newImage );
			} else if ( status == 4 ) {
				// Unknown status gets no vob layer, only the unknown mark over the resource icon.
				newImage = overlayImage( prevImage, unknown );
				cachedImages.put( cachedStatus, newImage );
			} 
		
			return newImage;
		}
	}
		
	return image;
}
/**
 * Decorate the image with the ClearCase icon
 */
public Image decorateImage( Image image, Object element ) {

	// If we are not going to add the decorations, then return the base image
	// passed to us
	if ( cmService.isClearCaseMode() == false ) {
		return image;
	} else if ( image == null ) {
		return image;
	}

 	IResource resource = null;
	IProject project = null;

	// Get preferences

	Integer result = (Integer)cmService.getPreference( "com.bravoria.resourcemanagement.cmui.DecorationIconsText", new Integer( 4 ) );

	if ( result == null ) {
		return image;
	}

	// Preference value 1 turns icons off. A value of 0 turns text off in decorateText, so each
	// decoration can be disabled separately.
	if ( result.intValue() == 1 ) {
		return image;
	}

	// If no element is passed in, then the base image is returned.
	if ( element == null )  {
		return image;
	}
            
	// If the element is not an IResource or an IAdaptable resolvable to an IResource,
	// then do nothing.
	if ( element instanceof IResource ) {
		resource = (IResource)element;
	} else if ( element instanceof IAdaptable ) {
		IAdaptable a = (IAdaptable)element;
		Object adapter = a.getAdapter( IResource.class );
		if ( adapter instanceof IResource ) {
			resource = (IResource)adapter;
		}
	} else {
		return image;
	}
            
	// If there is still no resource, then return the base image.
	if ( resource == null ) {
		return image;
	}

	// Get the project.
	if ( resource instanceof IProject ) {
		project = (IProject)resource;
		// Closed projects keep the base image, and no unit is created for them.
		if ( project.isOpen() == false ) {
			return image;
		}
	} else {
		project = resource.getProject();
	}	

	// The project is only used to verify that we are really looking
	// at a project resource.
	if ( project == null ) {
		return image;
	}
			
	// Create a unit for this resource to get its status.

	int status = 16;
	
	CMUnit unit = new CMUnit( resource );

	if ( unit == null ) {
		return image;
	}
	
	// Get the current ClearCase status
	status = unit.getCMStatus();

	// If resource is uncontrolled then do nothing
	if ( status == 16 )	 {
		return image;
	} else if ( status == 4 ) {
		// Only statuses 4 and 2 register the resource with the service. This happens before the
		// provider check below, so it applies even to projects owned by another provider.
		cmService.registerVisibleDirectory( project, resource, false, "CMImageProvider:decorateImage" );
	} else if ( status == 2 ) {
		// Make sure we have the latest on the data
		cmService.registerVisibleDirectory( project, resource, false, "CMImageProvider:decorateImage" );
	}

	// Check provider type
	RepositoryProvider provider = RepositoryProvider.getProvider( project, ProviderBasePlugin.getTypeId() );
	    
	// Icons are added only to projects mapped to this team provider. Status alone is not enough.
	if ( provider == null ) {
		return image;
	}
	
	Image returnImage = createImage( image, status, resource );
            
	return returnImage;
}
/**
 * Add the ClearCase status and, for projects, the view tag to the text decoration
 * @return String
 */
public String decorateText( String text, Object element ) {
	
	// If we are not going to add the decorations, then return the base text
	// passed to us
	if ( cmService.isClearCaseMode() == false ) {
		return text;
	}
      
 	IResource resource = null;
	String statusText = null;
              
	// If no element is passed in, then the base text is returned.
	if ( element == null )  {
		return text;
	}
			
	// If the element is not an IResource or an IAdaptable resolvable to an IResource,
	// then do nothing.
	if ( element instanceof IResource ) {
		resource = (IResource)element;
	}
	else if ( element instanceof IAdaptable ) {
		IAdaptable a = (IAdaptable)element;
		Object adapter = a.getAdapter( IResource.class );
		if ( adapter instanceof IResource ) {
			resource = (IResource)adapter;
		}
	} else {
		return text;
	}

	// Get the system preference for displaying type tag and status

	Integer result = (Integer)cmService.getPreference( "com.bravoria.resourcemanagement.cmui.DecorationIconsText", new Integer( 4 ) );

	// A missing preference adds no status text, while any non-zero value adds it.
	if ( result != null && result.intValue() != 0 ) {
		statusText = addStatusToString( text, resource );
	} else {
		statusText = text;
	}

	Boolean isOn = (Boolean)cmService.getPreference( "com.bravoria.resourcemanagement.cmui.ViewTag", new Integer( 1 ) );
	
	if ( isOn == true && resource instanceof IProject ) {
	
		RepositoryProvider provider = RepositoryProvider.getProvider( (IProject)resource, ProviderBasePlugin.getTypeId() );
	    
		// The view tag is appended only for project resources owned by this provider while the
		// service mode is 1. The result reads like "Proj [tag]".
		if ( provider != null && cmService.getMode() == 1 ) {
			// Append the view tag of the project's view
			CMUnit unit = new CMUnit( resource );
			String viewTag = (String)unit.getProperty( RSCMService.VIEW_TAG );
				
			return statusText + " [" + viewTag + "]";
		}
	} 

	return statusText;
}
/**
 * Process the element to see if should have ClearCase status returned.
 * @return String
 */
public String addStatusToString( String text, IResource resource ) {

	IProject project = null;
	String viewTag = "";
	int status = 16;

	if ( resource == null ) {
		return text;
	}
		
	if ( resource instanceof IProject ) {
		project = (IProject)resource;
		if ( project.isOpen() == false ) {
			return text;
		}
	} else {
		project = resource.getProject();
	}

	// The project is only used to verify that we are really looking
	// at a project resource.
	if ( project == null ) {
		return text;
	}
			
	// Create a unit for this resource to get its status.
		
	CMUnit unit = new CMUnit( resource );

	if ( unit == null ) {
		return text;
	}
	
	// Get the current ClearCase status for this unit
	status = unit.getCMStatus();

	// If resource is uncontrolled then do nothing
	if ( status == 16 ) {
		return text;
	} else if ( status == 4 ) {
		cmService.registerVisibleDirectory( project, resource, false, "CMImageProvider:decorateText" );
	} else if ( status == 2 ) {
		// Make sure we have the latest on the data
		cmService.registerVisibleDirectory( project, resource, false, "CMImageProvider:decorateText" );
	}

	// Check provider type
	RepositoryProvider provider = RepositoryProvider.getProvider( project, ProviderBasePlugin.getTypeId() );
	    
	if ( provider == null ) {
		return text;
	}
	
	String returnText = createText( text, status, resource );
            
	return returnText;	
}
/**
 * Appends the localized status suffix for the given status to the text.
 */
protected String createText( String text, int status, IResource resource ) {
	// Statuses with no suffix (16, 2 or unlisted) return the text unchanged.
	if ( status == 8 )
		text = text + ResourceClass.GetResourceString( "CMImageProvider.Element" );
	else if ( status == 32 )
		text = text + ResourceClass.GetResourceString( "CMImageProvider.CheckedOut" );
	else if ( status == 64 )
		text = text + ResourceClass.GetResourceString( "CMImageProvider.Hijacked" );
	else if ( status == 4 )
		text = text + ResourceClass.GetResourceString( "CMImageProvider.Unknown" );
			
	return text;
}
/**
 * Unregisters from the service and releases the delegate and all images.
 */
public void dispose() {
	// Unregistering first stops the service from scheduling update() calls on a provider whose
	// images are being disposed.
	getCmService().unregisterUpdateUIListener( this );
	getDelegate().dispose();
	disposeImages();
}
/**
 * Disposes all cached overlaid images.
 */
protected void disposeCache() {

	// Only overlaid images are disposed here. The base images used as keys come from the delegate
	// or the caller and are not disposed.
	Iterator iterator = getImageTable().values().iterator();
	
	while ( iterator.hasNext() == true ) {
		HashMap cachedImages = (HashMap)iterator.next();
		Iterator imageIterator = cachedImages.values().iterator();
		while ( imageIterator.hasNext() == true ) {
			Image cachedImage = (Image)imageIterator.next();
			// The isDisposed check lets this run again after images were already released.
			if ( cachedImage.isDisposed() == false ) {
				cachedImage.dispose();
			}
		}
	}
}
/**
 * Disposes the overlay images and the image cache.
 */
protected void disposeImages() {
	// All four overlay images must have been loaded, or this throws before the cache is disposed.
	getCheck().dispose();
	getVob().dispose();
	getHijack().dispose();
	getUnknown().dispose();		
	disposeCache();
}
/**
 * @return org.eclipse.swt.graphics.Image
 */
public Image getCheck() {
	return check;
}
/**
 * @return org.eclipse.swt.graphics.Image
 */
public Image getHijack() {
	return hijack;
}
/**
 * @return com.bravoria.clearcase.RSCMService
 */
public RSCMService getCmService() {
	return cmService;
}
/**
 * @return org.eclipse.ui.model.WorkbenchLabelProvider
 */
public WorkbenchLabelProvider getDelegate() {
	return delegate;
}
/**
 * Returns the icon for the CMUnit.
 * @return Image
 * @param unit com.bravoria.resourcemanagement.cmframework.CMUnit
 */
public Image getImageFromUnit( CMUnit unit ) 
{
	Image icoImage = null;
	
	// A unit whose resource data has a non-empty logical root that is registered in the plug-in
	// image registry uses that image. Otherwise it falls back to the decorated resource image.
	if ( unit.getResourceData() != null ) 
	{
		String logicalName = unit.getResourceData().getLogicalRoot();

		if ( logicalName != null && logicalName.compareTo( "" ) != 0 ) 
		{
    			icoImage = ClearCasePlugin.getPlugin().getImageRegistry().get( logicalName );
    			if ( icoImage != null)
    			{
    				return icoImage;
    			}
		}
	} 

	return getImage( unit.getResource() );
} 
/**
 * @return java.util.HashMap
 */
public HashMap getImageTable() {
	return imageTable;
}
/**
 * Gets the resourceTable attribute of the CMImageProvider object
 *
 * @return The resourceTable value
 */
public HashMap getResourceTable() {
	return resourceTable;
}
/**
 * @return org.eclipse.swt.graphics.Image
 */
public Image getUnknown() {
	return unknown;
}
/**
 * @return org.eclipse.swt.graphics.Image
 */
public Image getVob() {
	return vob;
}
/**
 * Load the overlay image from the plug-in's icons directory
 */
private Image loadImage( String fileName ) {
	Image image;
	
	Path install = ClearCasePlugin.getInstallLocation();
	String pluginName = install.append("/icons/ovr16/" + fileName).toOSString();
			
	// Non-Windows paths get a leading '/'. Windows paths keep the form toOSString produced.
	if ( !IsWindows ) {
		pluginName = "/" + pluginName;
	}

	ImageDescriptor imageDescriptor = ImageDescriptor.createFromFile(null, pluginName);
	image = imageDescriptor.createImage();
	return image;
}
/**
 * Loads the overlay images.
 */
private void loadImages() {
	setCheck( loadImage( "check.gif" ) );
	setVob( loadImage( "vob.gif" ) );
	setHijack( loadImage( "small_hijack.gif" ) );
	setUnknown( loadImage( "unknown.gif" ) );
}
/**
 * Overlay the decorator on the base image
 */
Image overlayImage( Image image, Image overlay )	{

	if( image == null || overlay == null ) {
		return image;
	}

	OverlayImage newImage = new OverlayImage( image.getImageData(), overlay.getImageData() );
	return newImage.createImage();
}
/**
 * @param newCheck org.eclipse.swt.graphics.Image
 */
public void setCheck( Image newCheck ) {
	check = newCheck;
}
/**
 * @param newHijack org.eclipse.swt.graphics.Image
 */
public void setHijack( Image newHijack ) {
	hijack = newHijack;
}
/**
 * @param newCmService com.bravoria.clearcase.RSCMService
 */
public void setCmService( RSCMService newCmService ) {
	cmService = newCmService;
}
/**
 * @param newDelegate org.eclipse.ui.model.WorkbenchLabelProvider
 */
public void setDelegate( WorkbenchLabelProvider newDelegate ) {
	delegate = newDelegate;
}
/**
 * @param newImageTable java.util.HashMap
 */
public void setImageTable( HashMap newImageTable ) {
	imageTable = newImageTable;
}
/**
 * Sets the resourceTable attribute of the CMImageProvider object
 *
 * @param newResourceTable The new resourceTable value
 */
public void setResourceTable( HashMap newResourceTable ) {
	resourceTable = newResourceTable;
}
/**
 * @param newUnknown org.eclipse.swt.graphics.Image
 */
public void setUnknown( Image newUnknown ) {
	unknown = newUnknown;
}
/**
 * @param newVob org.eclipse.swt.graphics.Image
 */
public void setVob( Image newVob ) {
	vob = newVob;
}
/**
 * This method causes the ILabelProviderChangeListeners to refresh their (visible) resources.
 */
public void update() {

	// A null elements array refreshes every label, and a non-null one refreshes only those
	// elements.
	if ( elements == null ) {	
		// Inform the listeners that we have changed.
        fireLabelProviderChanged( new LabelProviderChangedEvent( this ) );	
    }
    
	if ( elements != null ) {
     	// Inform the listeners that we have changed.
        fireLabelProviderChanged( new LabelProviderChangedEvent( this, elements ) );	
    }
}
/**
 * Sets the elements to refresh on the next update.
 */
private void setElements( Object[] elements ) {
	this.elements = elements;
}
/**
 * This method is called when the SelectionMapToCMUnits in the CMService change.
 * Ie The map translates between the selected elements and those in ClearCase.
 */
public void update( SelectionMapToCMUnits map, boolean justProjects ) {

	// Without a display there is nothing to refresh
	Display dis = ClearCasePlugin.getCurrentDisplay();
	if ( dis == null ) {
		return;
	}

	IResource[] resources = new IResource[0];
	
	// With justProjects set, or when the cache holds no units, elements stays null and the next
	// update refreshes everything.
	if ( justProjects == false ) {
		Vector units = map.getCache().getAllUnits();
		resources = new IResource[ units.size() ];
		for ( int i = 0; i < units.size(); i++ ) {
			resources[i] = ((CMUnit)units.get(i)).getResource();
		}
	}
	
	if ( justProjects == false && resources.length > 0 ) {
		setElements( resources );
	} else {
		setElements( null );
	}

	// Label listeners update widgets, so the event is fired on the SWT UI thread rather than on
	// the caller's thread.
	ClearCasePlugin.getCurrentDisplay().asyncExec( new Runnable() {
		public void run() {
			update();
		}
	} );
}
/**
 * Gets the image attribute of the CMImageProvider object
 *
 * @param element Description of the Parameter
 * @return The image value
 */
public Image getImage(Object element) {
	Image image = getDelegate().getImage(element);	

	// If we are not going to add the decorations, then return the base image
	// passed to us
	if ( cmService.isClearCaseMode() == false ) {
		return image;
	}

	// Unlike decorateImage, adaptables are not resolved here and no provider check or registration
	// is done. Only IResource elements get status icons.
	if ( element == null || ( element instanceof IResource == false ) )  {
		return image;
	}

	if ( element instanceof IProject ) {
		IProject project = (IProject) element;
		if ( project.isOpen() == false )
			return image;
	}

	IResource resource = (IResource)element;
			
	if ( resource == null ) {
		return image;
	}

	int status = 16;
	
	CMUnit unit = new CMUnit( resource );
	
	// Get the current ClearCase status
	status = unit.getCMStatus();
		
	// If resource is uncontrolled then do nothing
	if (status == 16){
		return image;
	}
	      
	Image returnImage = createImage( image, status, resource );
	
	return returnImage;
}
}
