package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmutil.StringMatcher;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.DisposeListener;
import org.osgi.framework.Bundle;

/**
 * Reaches the merge facade plugin only through reflection, so there is no compile-time dependency
 * on it. The facade instance and every looked-up Method are cached in static fields shared by all
 * instances.
 */
public class ReflectiveMergeFacadeProxy implements IReflectiveMergeFacadeProxy
{
	// Reflective Merge Facade Pugin id
	private static final String TARGET_PLUGIN_ID = "com.ibm.xtools.comparemerge.reflectivemergefacade";  //$NON-NLS-1$
	// Reflective Merge Facade Pugin class name
	private static final String TARGET_PLUGIN_CLASS = "com.ibm.xtools.comparemerge.reflectivemergefacade.internal.ReflectiveMergeFacadePlugin"; //$NON-NLS-1$
	// Reflective Merge Facade Plugin factory method
	private static final String FACTORY_METHOD = "createReflectiveMergeFacade"; //$NON-NLS-1$

	private static final String IS_SUPPORTED_FILE_TYPE_METHOD_NAME	= "isSupportedFileType";	//$NON-NLS-1$
	private static final String MUST_SUPPORT_FILE_TYPE_METHOD_NAME	= "mustSupportFileType";	//$NON-NLS-1$
	private static final String VISUAL_COMPARE_METHOD_NAME			= "visualCompare";			//$NON-NLS-1$
	private static final String VISUAL_MERGE_METHOD_NAME			= "visualMerge";			//$NON-NLS-1$
	private static final String SILENT_MERGE_METHOD_NAME			= "silentMerge";			//$NON-NLS-1$

	// Object to hold instance of MergeFacade.
	private static Object m_reflectiveMergeFacade;

	private static Method m_visualCompareMethod;
	private static Method m_silentMergeMethod;
	private static Method m_visualMergeMethod;
	private static Method m_isSupportedFileTypeMethod;
	private static Method m_mustSupportFileTypeMethod;

	/**
	 * Returns the loaded instance of MergeFacade. Will attempt to load it if it has
	 * not yet loaded and will cache it for later use.
	 * @return the instance of the MergeFacade. If an instance of the MergeFacade can't
	 * be loaded then this method will return null.
	 */
	private static Object getReflectiveMergeFacade()
	{
		Object plugin = null;

		// Only a non-null facade is cached. If loading fails, every later call repeats the bundle
		// lookup.
		if (m_reflectiveMergeFacade == null)
		{
			try
			{
				// load Reflective Merge Facade Pugin
				Bundle bundle = Platform.getBundle(TARGET_PLUGIN_ID);
				// get the Reflective Merge Facade Pugin class
				if (bundle != null)
				{
					Class pluginClass = bundle.loadClass(TARGET_PLUGIN_CLASS);
					if (pluginClass != null)
					{
						Class[] parameters = new Class[0];
						Object[] params = new Object[0];
						
						final Constructor[] constructors = pluginClass.getConstructors();
						// Stops at the first constructor that yields a plugin instance. An
						// exception from one constructor is swallowed and the next one is tried.
						for (int i = 0; i < constructors.length && plugin == null; i++)
						{
							final Class[] paramClass = constructors[i].getParameterTypes();

							try
							{
								if (paramClass.length == 0)
								{
									plugin = pluginClass.newInstance();
								}
								else if (paramClass.length == 1)
								{
									// create an instance of the Reflective Merge Facade Pugin
									try
									{
										// A one-argument constructor means the facade is built as
										// a stub wrapping the proxy class. This path returns at
										// once and skips the factory method below.
										String className = "com.ibm.xtools.comparemerge.reflectivemergefacade.internal.MergeFacadeProxy";           //$NON-NLS-1$
										Class mergeFadeProxy = pluginClass.getClassLoader().loadClass(className);
										className = "com.ibm.xtools.comparemerge.reflectivemergefacade.internal.ReflectiveMergeFacadeStub";           //$NON-NLS-1$
										Class mergeFadeStub = pluginClass.getClassLoader().loadClass(className);
										Constructor constructor = mergeFadeStub.getConstructor(new Class[]{Class.class});

										m_reflectiveMergeFacade = constructor.newInstance(new Object[]{mergeFadeProxy});
										return m_reflectiveMergeFacade;
									}
									catch (Exception e) {
										e.printStackTrace ();
									}
								}
							}
							catch (Exception e)
							{
							}
						}
						
						// Reached only when a no-argument constructor produced the plugin. The
						// factory method is then invoked on it with no arguments.
						if (plugin != null)
						{
							// Get the Factory Method
							Method method = pluginClass.getMethod(FACTORY_METHOD, parameters);
							// get an instance of the Reflective Merge Facade
							m_reflectiveMergeFacade = method.invoke(plugin, params);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
		}
		
		// Null when the bundle, the class or every construction path failed.
		return m_reflectiveMergeFacade;
	}
	
	/**
	 * Looks up a public method on the facade's runtime class by exact parameter types. Returns
	 * null if either argument is null, the facade can't be loaded, or no such method exists.
	 */
	private static Method getMethod(String methodName, Class[] parameterTypes)
	{
		Method method = null;

		try
		{
			if (parameterTypes != null && methodName != null)
			{
				Object mergeFacade = getReflectiveMergeFacade();
				if (mergeFacade != null)
				{
					Class cls = mergeFacade.getClass();
					method = cls.getMethod(methodName, parameterTypes);
				}
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			// Don't print out an exception stack trace for mustSupportFileType()
			if (!MUST_SUPPORT_FILE_TYPE_METHOD_NAME.equals(methodName))
			{
				e.printStackTrace();
			}
		}
		
		return method;
	}

	private static Method getMethod(String methodName, Object[] parameters)
	{
		Method method = null;
		
		if (parameters != null)
		{
			Class[] parameterTypes = new Class[parameters.length];
			
			for(int i = 0; i < parameters.length; i++)
			{
				Object param = parameters[i];
				parameterTypes[i] = param.getClass();
			}
			
			return getMethod(methodName, parameterTypes);
		}
		
		return method;
	}

	/**
	 * @return the isSupportedFileType(java.lang.String) method of the current 
	 * MergeFacade. Returns null if an instance of the MergeFacade cannot be retrieved
	 */
	private static Method getIsSupportedFileTypeMethod()
	{
		// The cache fills only on success. A null result means the lookup is repeated on the next
		// call.
		if (m_isSupportedFileTypeMethod == null)
		{
			final Class[] parameterTypes = new Class[] { String.class };

			// Get the isSupportedFileType()
			m_isSupportedFileTypeMethod = getMethod(IS_SUPPORTED_FILE_TYPE_METHOD_NAME, parameterTypes);
		}

		return m_isSupportedFileTypeMethod;
	}

	/**
	 * @return the mustSupportFileType(java.lang.String) method of the current 
	 * MergeFacade. Returns null if an instance of the MergeFacade cannot be retrieved
	 * or if the installed MergeFacade does not support the mustSupportFileType()
	 * method.
	 */
	private static Method getMustSupportFileTypeMethod()
	{
		if (m_mustSupportFileTypeMethod == null)
		{
			// A facade without this method yields null on every call, so the lookup is redone each
			// time, without a stack trace.
			final Class[] parameterTypes = new Class[] { String.class };

			// The installed MergeFacade may not have mustSupportFileType(),
			// so this lookup is allowed to fail silently.
			m_mustSupportFileTypeMethod = getMethod(MUST_SUPPORT_FILE_TYPE_METHOD_NAME, parameterTypes);
		}

		return m_mustSupportFileTypeMethod;
	}

	/**
	 * @return the visualCompare(java.lang.String, java.io.File, java.io.File, 
	 * java.io.File, java.lang.String [ ], org.eclipse.swt.events.DisposeListener) 
	 * method of the current MergeFacade. Returns null if an instance of the 
	 * MergeFacade cannot be retrieved
	 */
	private static Method getVisualCompareMethod()
	{
		if (m_visualCompareMethod == null)
		{
			Object mergeFacade = getReflectiveMergeFacade();
			if ( mergeFacade != null )
			{
				// These types must match the facade's declared signature exactly. The merge
				// lookups add a fifth File for the output.
				final Class[] parameterTypes = new Class[] { String.class, File.class, File.class, 
															 File.class, String[].class, DisposeListener.class };
				// Get the visualCompare()
				m_visualCompareMethod = getMethod(VISUAL_COMPARE_METHOD_NAME, parameterTypes);
			}
		}

		return m_visualCompareMethod;
	}

	/**
	 * @return the silentMerge(java.lang.String, java.io.File, java.io.File, 
	 * java.io.File, java.io.File, java.lang.String [ ], org.eclipse.swt.events.DisposeListener) 
	 * method of the current MergeFacade. Returns null if an instance of the MergeFacade 
	 * cannot be retrieved.
	 */
	private static Method getSilentMergeMethod()
	{
		if (m_silentMergeMethod == null)
		{
			Object mergeFacade = getReflectiveMergeFacade();
			if ( mergeFacade != null )
			{
				final Class[] parameterTypes = new Class[] { String.class, File.class, File.class, File.class,
															 File.class, String[].class, DisposeListener.class };
				// Get the silentMerge()
				m_silentMergeMethod = getMethod(SILENT_MERGE_METHOD_NAME, parameterTypes);
			}
		}

		return m_silentMergeMethod;
	}

	/**
	 * @return the visualMerge(java.lang.String, java.io.File, java.io.File, java.io.File, 
	 * java.io.File, java.lang.String [ ], org.eclipse.swt.events.DisposeListener) method of 
	 * the current MergeFacade. Returns null if an instance of the MergeFacade cannot be 
	 * retrieved.
	 */
	private static Method getVisualMergeMethod()
	{
		if (m_visualMergeMethod == null)
		{
			Object mergeFacade = getReflectiveMergeFacade();
			if ( mergeFacade != null )
			{
				final Class[] parameterTypes = new Class[] { String.class, File.class, File.class, File.class,
															 File.class, String[].class, DisposeListener.class };
				// Get the visualMerge()
				m_visualMergeMethod = getMethod(VISUAL_MERGE_METHOD_NAME, parameterTypes);
			}
		}

		return m_visualMergeMethod;
	}
    /**
     * Returns the last name element of the path, with ".ccdirectory" appended for an existing
     * directory. A directory "/v/src" gives "src.ccdirectory" and a file "/v/a.emx" gives "a.emx".
     * A path that does not exist is treated as a file. A null path gives null.
     */
    public static String getFileType(String filePath)
    {
		String type = null;
		if (filePath != null) // to avoid NPEs
		{
	        File f = new File(filePath);
        	if (f.isDirectory())
        	{
            	type = f.getName() + '.' + "ccdirectory";   // Hack alert //$NON-NLS-1$
        	}
        	else
        	{
            	type = f.getName();
        	}
        }
		return type;
    }

	public boolean canCompareFileType(String fileType) 
	{
		// Only code 0 counts as supported, so any failure code from 1 to 6 gives false.
		if (getVisualCompareMethod() != null && isSupportedFileType(fileType) == 0) 
		{
			return true;
		}
		return false;
	}

	public boolean canMergeFileType(String fileType)
	{
		// Merging needs both the silent and the visual merge methods.
		if (getSilentMergeMethod() != null && getVisualMergeMethod() != null && isSupportedFileType(fileType) == 0) 
		{
			return true;
		}
		return false;
	}

	/**
	 * this function returns return code used in CMException<br>
	 * <PRE>
	 *
	 * 0		: OK
	 * 1		: File is not supported
	 * 2		: Reflective Merge Facade is not installed (was not found)
	 * 3		: Method Reflective Merge Facade does not support (was not found)
	 * 4		: invalid argument is passed (null as fileName or fileType)
	 * 5		: exception
	 * 6		: unknown returned type
	 *
	 * </PRE>
	 */
    public int isSupportedFileType(String fileType)
    {
    	if ( fileType == null ) {
    		return 4;
    	}
    	Object mergeFacade = getReflectiveMergeFacade();
    	if ( mergeFacade == null ) {
    		return 2;
    	}
    	Method method = getIsSupportedFileTypeMethod();
    	if ( method == null ) {
    		return 3;
    	}
		try {
			Object[] params = new Object[]{fileType};
			Object result = method.invoke(mergeFacade, params);
			// Any non-Integer result, null included, maps to 6.
			if ( !(result instanceof Integer) ) {
				return 6;
			}
			return ((Integer)result).intValue();
		} catch (Exception e) {
			e.printStackTrace ();
			return 5;
		}
    }

	/**
	 * @return true if an instance of the MergeFacade plugin has been successfully 
	 * loaded, or false otherwise
	 */
	public boolean isMergeFacadeProxyLoaded()
	{
		Object mergeFacade = getReflectiveMergeFacade();
		if (mergeFacade == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * this function returns return code used in CMException<br>
	 * <PRE>
	 *
	 * 0		: OK
	 * 1		: File is not supported
	 * 2		: Reflective Merge Facade is not installed (was not found)
	 * 3		: Method Reflective Merge Facade does not support (was not found)
	 * 4		: invalid argument is passed (null as fileName or fileType)
	 * 5		: exception
	 * 6		: unknown returned type
	 * 
	 * </PRE>
	 */
	public int mustSupportFileType(String fileType) 
	{
    	if ( fileType == null ) {
    		return 4;
    	}
    	Object mergeFacade = getReflectiveMergeFacade();
    	if ( mergeFacade == null ) {
    		return 2;
    	}
    	Method method = getMustSupportFileTypeMethod();
    	if ( method == null ) {
    		// Without mustSupportFileType on the facade, these fixed patterns decide. A match
    		// returns 0 and anything else returns 3.
    		String[] auraFileTypes = new String[] { "*.emx", "*.epx", "*.tpx", "*.dnx", "*.iex", "*.ifx" };
    		StringMatcher pattern = null;
			for(int i = 0; i < auraFileTypes.length; i++)
			{
				pattern = new StringMatcher(auraFileTypes[i], true, false);
				
				if(pattern.match(fileType))
				{
					return 0;
				}
			}
    		return 3;
    	}
		try {
			Object[] params = new Object[]{fileType};
			Object result = method.invoke(mergeFacade, params);
			if ( !(result instanceof Integer) ) {
				return 6;
			}
			return ((Integer)result).intValue();
		} catch (Exception e) {
			e.printStackTrace ();
			return 5;
		}
	}

	/**
	 * this function returns return code used in CMException<br>
	 * <PRE>
	 *
	 * 0		: OK
	 * 1		: File is not supported
	 * 2		: Reflective Merge Facade is not installed (was not found)
	 * 3		: Method Reflective Merge Facade does not support (was not found)
	 * 4		: invalid argument is passed (null as fileName or fileType,
	 * left or right cannot to be null if ancestor is not null)
	 * 5		: exception
	 * 6		: unknown returned type
	 *
	 * </PRE>
	 */
    public int visualCompare(String fileType, File ancestor, File left, File right, String[] labels, DisposeListener sessionCloseListener) 
    {
    	if ( fileType == null ) {
    		return 4;
    	}
    	// An ancestor without a right file is taken as a two-way compare, with every argument
    	// shifted one place. For example (A, L, null) becomes (null, A, L).
    	if ( ancestor != null && right == null ) {
    		// compare two files
    		right = left;
    		left = ancestor;
    		ancestor = null;
    	}
    	// After the shift, both sides must be present.
    	if ( left == null || right == null ) {
    		return 4;
    	}
    	Object mergeFacade = getReflectiveMergeFacade();
    	if ( mergeFacade == null ) {
    		return 2;
    	}
    	Method method = getVisualCompareMethod();
    	if ( method == null ) {
    		return 3;
    	}
		try {
			Object[] params = new Object[]{fileType, ancestor, left, right, labels, sessionCloseListener};
			Object status = method.invoke(mergeFacade, params);
			if ( !(status instanceof Integer) ) {
				return 6;
			}
			return ((Integer)status).intValue();
		} catch (Exception e) {
			e.printStackTrace ();
			return 5;
		}
    }

	/**
	 * this function returns return code used in CMException<br>
	 * <PRE>
	 *
	 * 0		: OK
	 * 1		: File is not supported
	 * 2		: Reflective Merge Facade is not installed (was not found)
	 * 3		: Method Reflective Merge Facade does not support (was not found)
	 * 4		: invalid argument is passed (null as fileName or fileType)
	 * 5		: exception
	 * 6		: unknown returned type
	 * 
	 * </PRE>
	 */
    public int silentMerge(String fileType, File ancestor,
    		File left, File right, File output, String[] labels,
    		DisposeListener sessionCloseListener) 
    {
    	// Only fileType and output are checked. A null ancestor, left, right, labels or listener
    	// is passed to the facade as is.
    	if ( fileType == null || output == null ) {
    		return 4;
    	}
    	Object mergeFacade = getReflectiveMergeFacade();
    	if ( mergeFacade == null ) {
    		return 2;
    	}
    	Method method = getSilentMergeMethod();
    	if ( method == null ) {
    		return 3;
    	}
		try {
			Object[] params = new Object[]{fileType, ancestor, left, right, output, labels, sessionCloseListener};
			Object status = method.invoke(mergeFacade, params);
			if ( !(status instanceof Integer) ) {
				return 6;
			}
			return ((Integer)status).intValue();
		} catch (Exception e) {
			e.printStackTrace ();
			return 5;
		}
    }
			
	/**
	 * this function returns return code used in CMException<br>
	 * <PRE>
	 *
	 * 0		: OK
	 * 1		: File is not supported
	 * 2		: Reflective Merge Facade is not installed (was not found)
	 * 3		: Method Reflective Merge Facade does not support (was not found)
	 * 4		: invalid argument is passed (null as fileName or fileType)
	 * 5		: exception
	 * 6		: unknown returned type
	 * 
	 * </PRE>
	 */
	public int visualMerge(String fileType, File ancestor,
			File left, File right, File output, String[] labels,
			DisposeListener sessionCloseListener) 
	{
    	if ( fileType == null || output == null ) {
    		return 4;
    	}
    	Object mergeFacade = getReflectiveMergeFacade();
    	if ( mergeFacade == null ) {
    		return 2;
    	}
    	Method method = getVisualMergeMethod();
    	if ( method == null ) {
    		return 3;
    	}
		try {
			Object[] params = new Object[]{fileType, ancestor, left, right, output, labels, sessionCloseListener};
			Object status = method.invoke(mergeFacade, params);
			if ( !(status instanceof Integer) ) {
				return 6;
			}
			return ((Integer)status).intValue();
		} catch (Exception e) {
			e.printStackTrace ();
			return 5;
		}
	}
}
