/*
 * Before a checkin, this class asks the workbench's saveables lifecycle service to treat the open
 * saveables as about to close, so they can be saved first or the close can be vetoed. The
 * IResource entry point stores the resources and then runs the window-based check, either directly
 * or on the display thread through AcWkb. The window-based check loads the listener, list and
 * event classes by name and gets the listener from the window's getService. It reads the open
 * models and the non-part sources, and fireSaveablesEvents then sends a PRE_CLOSE event whose
 * source is an empty MyWorkbenchPart. The fields saveables and vetoed carry state between these
 * steps, so the steps must run in this order.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings({"unchecked","rawtypes"})
public class CheckinCommandCheckSaveables
{
    // Starts as the open models and is replaced by the first non-part source's saveables when one
    // exists; this is what the fired event carries.
    private Object[] saveables = new Object[0];
    private IResource[] res = new IResource[0];
    // Set from the event's isVeto after it is handled; the window-based check returns its
    // negation.
    private boolean vetoed = false;

    // Prefix put on every trace message logged from this class.
    private static String cms = "Class: CheckinCommandCheckSavables - ";

    // Runnable for Display.syncExec, so the check runs on the display thread and its result can be
    // read back by the calling thread.
    private class AcWkb implements Runnable
    {
        private IWorkbenchWindow acwkb = null;
        private CheckinCommandCheckSaveables ciccs = null;
        private boolean result = false;

        /**
         * Keeps the outer instance so run reaches the same res, saveables and vetoed fields as the
         * caller.
         */
        AcWkb(CheckinCommandCheckSaveables ciccs) {
            super();
            this.ciccs = ciccs;
        }

        /**
         * Runs the check against the active workbench window.
         */
        public void run()
        {
            // The active window is looked up inside run so that it is read on the display thread.
            acwkb = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            result = ciccs.doCheckSavables(acwkb);
        }

        /**
         * Return result
         * @return boolean
         */
        public boolean getResult( )
        {
            return result;
        }
    }

    /**
     * Gives the open saveables a chance to be saved before checkin,
     * running on the UI thread when called from another thread.
     * @return boolean
     */
    public boolean doCheckSavables( IResource[] resources )
    {
        boolean success = false;
        res = resources;

        IWorkbench wkb = PlatformUI.getWorkbench();

        // A thread named "main" runs the check directly. Any other thread uses syncExec, which
        // blocks until AcWkb.run returns, so getResult is read only after the check has finished.
        if ( Thread.currentThread().getName().toLowerCase().equals("main") ) {
            IWorkbenchWindow window = wkb.getActiveWorkbenchWindow();
            success = doCheckSavables( window );
        }
        else
        {
            AcWkb acwkb = new AcWkb( this );
            wkb.getDisplay().syncExec( acwkb );
            success = acwkb.getResult();
        }

        return success;
    }

    /**
     * Fires a pre-close lifecycle event for the open saveables of the window,
     * located through reflection, so they may be saved before checkin.
     * @return boolean
     */
    public boolean doCheckSavables( IWorkbenchWindow window )
    {
        // Stays false on every early return and on the two exceptions that are logged but not
        // rethrown. It becomes true only when no veto is reported.
        boolean  success = false;

        final String sllName = "org.eclipse.ui.ISaveablesLifecycleListener";
        final String slName = "org.eclipse.ui.internal.SaveablesList";
        final String sleName = "org.eclipse.ui.SaveablesLifecycleEvent";

        Class SLLClazz;
        Class SLClazz;
        Class SLEClazz;

        ClassLoader cLoader = null;

        try {
            // Classes are loaded through this class's own loader, because the three types are
            // found by name and not linked at compile time.
            cLoader = this.getClass().getClassLoader();
        }

        catch ( SecurityException secExc ) {
            return false;
        }

        if (cLoader == null) {
            return false;
        }

        try {
            SLLClazz = cLoader.loadClass( sllName );
            SLClazz = cLoader.loadClass( slName );
            SLEClazz = cLoader.loadClass( sleName );

            Object sll = null;

            if (SLLClazz == null)
                return false;

            // The listener is fetched from the window's service lookup using the listener
            // interface as the key.
            sll = getSLLByReflectionServiceLocator( SLLClazz, window );

            if ( sll == null )
            {
                return false;
            }

            if ( sll != null && SLLClazz.isInstance(sll) )
            {
                Class[] argsget = null;
                Object[] argsinvoke = new Object[0];

                // A null parameter-type array matches the no-argument getOpenModels.
                Method getOpenModels = SLClazz.getMethod("getOpenModels", argsget);
                saveables = (Object[])getOpenModels.invoke(sll, argsinvoke);
                // arr is used only to decide whether to fire. The event itself carries the
                // saveables field, which this call may have replaced.
                Object[] arr = getSaveableFromSources( sll, res, SLClazz, argsget, argsinvoke );
                // vetoed is cleared here, so a veto from an earlier call cannot leak in. When arr
                // is empty no event is sent and the check succeeds.
                vetoed = false;
                if ( SLEClazz != null && arr.length > 0 )
                {
                    fireSaveablesEvents( SLClazz, SLEClazz, sll, arr );
                }
                success = !vetoed;
            }
            else
            {
                return false;
            }
        }
        catch (ClassNotFoundException e1) {
            return false;
        }
        catch ( NoSuchMethodException nsme ) {
            ClearCasePlugin.logTraceOptional( nsme.getMessage(), 3, false, nsme );
            return false;
        }
        catch ( InvocationTargetException itexc ) {
            ClearCasePlugin.logTraceOptional( itexc.getMessage(), 3, false, itexc );
        }
        catch ( IllegalAccessException iaexc ) {
            ClearCasePlugin.logTraceOptional( iaexc.getMessage(), 3, false, iaexc );
        }
        return success;
    }

    // Builds a lifecycle event by reflection, passes it to handleLifecycleEvent on the listener,
    // and records whether a handler vetoed it. Every failure is logged or printed and ends the
    // method early, leaving vetoed unchanged.
    private void fireSaveablesEvents( Class SLClazz, Class SLEClazz, Object sll, Object[] arr )
    {
        // This is read before any reflection, so it reflects the saveables chosen in the
        // window-based check.
        Object[] saveablearray = saveables;
        Class saveableClass = null;
        Class[] params = null;

        try
        {
            saveableClass = Class.forName("org.eclipse.ui.Saveable");
        }
        catch ( ClassNotFoundException cnf )
        {
            cnf.printStackTrace();
            return;
        }

        try
        {
            // These are the constructor's parameter types: (Object, int, Saveable[], boolean).
            // Array.newInstance with length 0 is used only to obtain the Saveable[] array class.
            Class[] pparams = {Object.class, Integer.TYPE, Array.newInstance(saveableClass, 0).getClass(), Boolean.TYPE};
            params = pparams;
        }
        catch( IllegalArgumentException e1 )
        {
            ClearCasePlugin.logTraceOptional( cms + e1.getMessage(), 2, false, e1 );
        }

        Constructor saveableLifecycleEventConstructor = null;

        int field = 0;
        try
        {
            saveableLifecycleEventConstructor = SLEClazz.getConstructor( params );
            // PRE_CLOSE is a static int, so it is read with a null instance.
            Field f = SLEClazz.getField( "PRE_CLOSE" );
            field = f.getInt(null);
        }
        catch ( SecurityException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
        }
        catch ( NoSuchMethodException e )
        {
            e.printStackTrace();
            // When no constructor matches the parameter types, the fallback is the class's first
            // public constructor together with the fixed value 2.
            field = 2;
            saveableLifecycleEventConstructor = SLEClazz.getConstructors()[0];
        }
        catch ( NoSuchFieldException e )
        {
            field = 2;
        }
        catch ( IllegalAccessException e )
        {
            field = 2;
        }

        Object [] initargs = new Object[4];

        // Event source: a placeholder part whose methods all do nothing or return null.
        initargs[0] = (IWorkbenchPart)new MyWorkbenchPart();
        initargs[1] = new Integer(field);
        initargs[2] = saveablearray;

        // The event is always created as cancellable
        initargs[3] = (Boolean)new Boolean(true);

        Object saveableLE = null;
        try
        {
            saveableLE = saveableLifecycleEventConstructor.newInstance(initargs);
        }
        catch ( IllegalArgumentException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
        }
        catch ( InstantiationException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
        }
        catch ( IllegalAccessException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
        }
        catch ( InvocationTargetException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
        }

        if ( saveableLE == null) {
            return;
        }

        // The lookup uses the event's exact runtime class as the parameter type.
        Class[] parms = { saveableLE.getClass() };
        Method handleEvent = null;
        try
        {
            handleEvent = SLClazz.getMethod( "handleLifecycleEvent", parms );
        }
        catch ( SecurityException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            return;
        }

        catch ( NoSuchMethodException e )
        {
            ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            return;
        }

        if ( handleEvent != null ) {
            try
            {
                // The handler may set the veto on the event; it is read back right after handling.
                handleEvent.invoke( sll, saveableLE );
                Method isVeto = SLEClazz.getMethod( "isVeto", (Class[])null );
                // isVeto takes no arguments, so null is passed for both the type list and the
                // argument list.
                vetoed = ((Boolean)isVeto.invoke( saveableLE, (Object[])null )).booleanValue();
            }
            catch ( NoSuchMethodException e )
            {
                ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            }
            catch ( IllegalArgumentException e )
            {
                ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            }
            catch ( IllegalAccessException e )
            {
                ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            }
            catch ( InvocationTargetException e )
            {
                ClearCasePlugin.logTraceOptional(cms + e.getMessage(), 2, false, e);
            }
        }

    }

    // Gets the listener's non-part sources. When there is at least one, the saveables field is
    // replaced by the first source's getSaveables result. The source array itself is returned, and
    // it is empty when the lookup fails.
    private Object[] getSaveableFromSources( Object sll, IResource[] res, Class SLClazz, Class[] argsget, Object[] argsinvoke )
    {
        Object[] arr = new Object[0];

        try
        {
            Method getNonPartSources = SLClazz.getMethod( "getNonPartSources", argsget );
            arr = (Object[])getNonPartSources.invoke( sll, argsinvoke );
            int arlen = arr.length;
            if ( arlen > 0 )
            {
                // The method is looked up on the runtime class of the first source only; any other
                // sources are not read.
                Method getSaveables = arr[0].getClass().getMethod( "getSaveables", argsget );
                Object[] svables = (Object[])getSaveables.invoke( arr[0], argsinvoke );
                saveables = svables;
            }
        }
        catch ( SecurityException e )
        {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
        }
        catch ( IllegalArgumentException e )
        {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
        }
        catch ( NoSuchMethodException e )
        {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
        }
        catch ( IllegalAccessException e )
        {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
        }
        catch ( InvocationTargetException e )
        {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
        }

        return arr;
    }

    // Calls getService on the window by reflection. The parameter holds a Class object, so its
    // getClass() is Class.class, which selects getService(Class), and the listener interface is
    // passed as the key. Every failure gives null.
    private Object getSLLByReflectionServiceLocator( Object SLLClazz, IWorkbenchWindow window )
    {
        Object sll = null;
        Class eatme;

        try {
            eatme = SLLClazz.getClass();
        }
        catch( Exception exc ) {
            ClearCasePlugin.logTraceOptional( cms + exc.getMessage(), 2, false, exc );
            return sll;
        }

        Class[] argsget = { eatme };
        Object[] argsinvoke = { SLLClazz };

        Class windowClazz = null;
        try {
            windowClazz = window.getClass();
        }
        catch( Exception exc ) {
            ClearCasePlugin.logTraceOptional( cms + exc.getMessage(), 2, false, exc );
            return sll;
        }

        try {
            // Look up the lifecycle listener through the window's getService method by reflection
            Method getService = windowClazz.getMethod( "getService", argsget );
            sll  = getService.invoke( window, argsinvoke );
        }
        catch ( SecurityException e ) {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
            sll = null;
        }
        catch ( IllegalArgumentException e ) {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
            sll = null;
        }
        catch ( NoSuchMethodException e ) {
            // A missing getService is not logged; it just yields null, and the caller then returns
            // false.
            sll = null;
        }
        catch ( IllegalAccessException e ) {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
            sll = null;
        }
        catch ( InvocationTargetException e ) {
            ClearCasePlugin.logTraceOptional( cms + e.getMessage(), 2, false, e );
            sll = null;
        }

        return sll;
    }

    // Stands in for a workbench part only so the event has a non-null source. Every method is a
    // no-op or returns null.
    public class MyWorkbenchPart implements IWorkbenchPart
    {
        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#addPropertyListener(org.eclipse.ui.IPropertyListener)
         */
        public void addPropertyListener(IPropertyListener listener) {}

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
         */
        public void createPartControl(Composite parent) {}

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#dispose()
         */
        public void dispose() {}

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#getSite()
         */
        public IWorkbenchPartSite getSite() { return null; }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#getTitle()
         */
        public String getTitle() { return null; }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#getTitleImage()
         */
        public Image getTitleImage() { return null; }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#getTitleToolTip()
         */
        public String getTitleToolTip() { return null; }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#removePropertyListener(org.eclipse.ui.IPropertyListener)
         */
        public void removePropertyListener(IPropertyListener listener) {}

        /* (non-Javadoc)
         * @see org.eclipse.ui.IWorkbenchPart#setFocus()
         */
        public void setFocus() {}

        /* (non-Javadoc)
         * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
         */
        public Object getAdapter(Class adapter) { return null; }
    }
}
