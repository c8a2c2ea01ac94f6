/*
 * Converts between the collections the CM code passes around: Vectors of Eclipse resources, CMUnit
 * lists, a UnitStatusCache and java.io.File objects, and maps a filesystem path to a workspace
 * resource. The cache converters wrap each resource in a CMUnit going in and read it back with
 * getResource coming out.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmservices.CMOpFlags;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CMTypeConverter {

    /**
     * Walks each CMModel in the cache and flattens all its units into one Vector of resources, in
     * enumeration order.
     */
    public static Vector getVectorFromUSCache( UnitStatusCache uSC ) {
        Vector v = new Vector();
        Enumeration e = uSC.elements();
        while ( e.hasMoreElements() ) {
            UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) e.nextElement();
            Vector vTemp = model.getAllUnits();
            Enumeration e2 = vTemp.elements();
            while ( e2.hasMoreElements() ) {
                CMUnit uTemp = (CMUnit) e2.nextElement();
                v.add( uTemp.getResource() );
            }
        }
        return v;
    }

    /**
     * Takes resources directly or inside Vectors one level deep; anything else is dropped, and all
     * units go to the cache in a single addUnits call.
     */
    public static UnitStatusCache getUSCacheFromVector( Vector vec ) { // maybe we should add CMOpFlags
        UnitStatusCache uSC = new UnitStatusCache();
        Enumeration e = vec.elements();
        Vector v = new Vector();
        while ( e.hasMoreElements() ) {
            Object o = e.nextElement();
            if ( o instanceof IResource ) {
                IResource resource = (IResource) o;
                CMUnit u = new CMUnit( resource );
                v.add( u );
            } else if ( o instanceof Vector ) {
                Vector v2 = (Vector) o;
                Enumeration e2 = v2.elements();
                while ( e2.hasMoreElements() ) {
                    Object o2 = e2.nextElement();
                    if ( o2 instanceof IResource ) {
                        IResource resource = (IResource) o2;
                        CMUnit u = new CMUnit( resource );
                        v.add( u );
                    } else if ( o instanceof CMOpFlags ) {
                        
                    }
                }
            }
        }
        uSC.addUnits( v );
        return uSC;
    }

    /**
     * Resolves the path in three steps: a project whose location equals it, then a file at that
     * location, then a container if no existing file was found.
     */
    public static IResource getResourceFromPath( String filePath ) {
        IResource resource = null;
        IPath changedFile = new Path( filePath );
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject[] projs = root.getProjects();
        for ( int i = 0; i < projs.length; i++ ) {
            IProject proj = projs[i];
            if ( proj.getLocation().equals( changedFile ) ) {
                resource = proj;
                break;
            }
        }
        if ( resource == null )
            resource = root.getFileForLocation( changedFile );
        // getFileForLocation can return a handle to a file that does not exist, so a folder path
        // falls through to getContainerForLocation; the result can still be null.
        if ( resource == null || (!resource.exists()) ) {
            resource = root.getContainerForLocation( changedFile );
        }
        return resource;
    }

    /**
     * Returns null, not an empty Vector, for null or empty input; non-resource elements are
     * skipped and each resource becomes its local file.
     */
    public static Vector getFilesFromResources( Vector resV ) {

        if ( resV == null || resV.isEmpty() ) {

            return ( null );
        }
        Vector fileV = new Vector();
        for ( int i = 0; i < resV.size(); i++ ) {
            Object o = resV.get( i );
            if ( o instanceof IResource ) {
                IResource res = (IResource) o;

                if ( res != null )
                    fileV.add( res.getLocation().toFile() );

            }
        }
        return fileV;
    }

    public static Vector getResourceListFromCMUnitList( Vector units ) {
        Vector resources = new Vector();
        if ( units == null || units.size() == 0 )
            return resources;
        CMUnit unit = null;
        // Each element is cast to CMUnit, so any other type throws ClassCastException; only units
        // whose content changed are kept.
        for ( int i = 0; i < units.size(); i++ ) {
            unit = (CMUnit) units.elementAt( i );
            if ( unit.hasContentChanged() )
                resources.add( unit.getResource() );
        }
        return resources;
    }
}
