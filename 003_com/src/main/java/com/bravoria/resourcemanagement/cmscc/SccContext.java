/*
 * Lazily creates one shared connection to the native SCC provider library through JavaSccApi, and
 * hands out the context handle, comment lengths, library name and capability flags filled in
 * during setup. The first getContext call chooses the library, either from ProviderInfo or from
 * the given name; later calls return the same context whatever name they pass. Construction
 * initializes the library, decodes its capability bits, registers SccCallbackHandler and asks for
 * progress/cancel reporting, which sets whether CMOperation can be canceled. uninitialize releases
 * the library and clears the shared instance, so the next getContext initializes again.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmcommands.CMOperation;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.ProviderCapabilities;
import com.bravoria.resourcemanagement.cmframework.ProviderInfo;

public class SccContext
{
	/**
	 * One-element arrays act as output parameters that the native calls fill in.
	 */
	private int[] m_context = new int[] {0} ;
	private String m_dllName = "";

    // provider name reported by SccInitialize
    protected String m_name = null;
    protected ProviderCapabilities m_capabilities = new ProviderCapabilities();

	static private SccContext singleton = null;

	private int[] commentLen = {0};
	private int[] commentLenCheckout = { 0 };
	private int[] capabilities = {0};

	static public int[] getContext() throws CMException
	{
		if(singleton == null)
		{
			ProviderInfo pInfo = new ProviderInfo();
			// The library name comes from ProviderInfo.getLibrary.
			singleton = new SccContext(pInfo.getLibrary());
		}

		return singleton.m_context;		
	}

	static public int[] getContext(String dllName) throws CMException
	{
		if(singleton == null)
		{
			// dllName is used only when no instance exists yet.
			singleton = new SccContext(dllName);
		}

		return singleton.m_context;		
	}

	/**
	 * The static getters return null until a context has been created.
	 */
	static public int[] getCommentLen(){
		if(singleton == null){
			return null;
		}
		return singleton.commentLen;
	}

	static public int[] getCommentLenCheckout(){
		if(singleton == null){
			return null;
		}
		return singleton.commentLenCheckout;
	}

	static public String getDllName(){
		if(singleton == null){
			return null;
		}
		return singleton.m_dllName;
	}

	static public ProviderCapabilities getCapabilities(){
		if(singleton == null){
			return null;
		}
		return singleton.m_capabilities;
	}

	public ProviderInfo getInfo()
	{
		ProviderInfo info = new ProviderInfo();
		// Reads the provider name from the shared instance; it stays null when initialization
		// returned a nonzero code.
		info.setName(singleton.m_name);

		return info;
	}
	
	private SccContext(String dllName) throws CMException
	{
		String[]  sccName = {new String(new char[32])};  //output
		String[]  auxPathLabel = {new String(new char[32])};  //output
		int retVal = 0;

		// A null name keeps the empty default.
		if(dllName != null){
			m_dllName = dllName;
		}

		try {
			retVal = JavaSccApi.sccInitialize(m_context, 0, new String("Rational ClearCase - Eclipse Plugin"), sccName, capabilities, auxPathLabel, commentLenCheckout, commentLen, m_dllName); //$NON-NLS-1$
			// handleError throws on a negative code; a positive code logs a warning and then skips
			// capability parsing, which runs only on 0.
			handleError("SccInitialize", retVal); //$NON-NLS-1$
			
			if (retVal == 0){
				parseCapabilities(capabilities[0]);
				m_capabilities.checkoutCommentLen = commentLenCheckout[0];
		    	m_capabilities.commentLen = commentLen[0];
				m_name    = sccName[0];
			}
    	
			/* 
			 * Register our callback handler so we can provide
			 * feedback on the progress and errors to the plugin.
			 */
			JavaSccApi.registerCallbackHandler(SccCallbackHandler.getInstance());
			
			/* 
			 * Turn on the progress/cancel option so ClearCase 
			 * will call our callback function for progress reporting
			 * and allow cancelation of the internal operation.
			 */
			retVal = JavaSccApi.sccSetOption(m_context, 3, 1, m_dllName);
			// A failed option call is not treated as an error: operations become non-cancelable
			// and retVal is cleared.
			if (retVal != 0){
				CMOperation.setCancelable(false);
				retVal = 0;
			}else{
				CMOperation.setCancelable(true);
			}
		} catch (UnsatisfiedLinkError e) {
			// A link failure gets its own message; any other Throwable, including the CMException
			// from handleError, is rewrapped with only its message.
			throw new CMException(DllLinkError(e));
		} catch (Throwable t) {
			throw new CMException(t.getMessage());
		}
	}

	private String DllLinkError(UnsatisfiedLinkError e){
		return "Link error with SCC DLL:" + e.getMessage();
	}
	

	/**
	 * Each set bit turns on one flag, and flags are never cleared; for example, caps 0x5 sets
	 * remove and diff.
	 */
	private void parseCapabilities(int caps) {

		if ((caps & 0x00000001)>0)
			m_capabilities.remove = true;
		if ((caps & 0x00000002)>0)
			m_capabilities.rename = true;
		if ((caps & 0x00000004)>0)
			m_capabilities.diff = true;
		if ((caps & 0x00000008)>0)
			m_capabilities.history = true;
		if ((caps & 0x00000010)>0)
			m_capabilities.properties = true;		
		if ((caps & 0x00000020)>0)
			m_capabilities.runTool = true;
		if ((caps & 0x00000040)>0)
			m_capabilities.commandOptions = true;
		if ((caps & 0x00000080)>0)
			m_capabilities.queryStatus = true;
		if ((caps & 0x00000100)>0)
			m_capabilities.getEvents = true;
		if ((caps & 0x00000200)>0)
			m_capabilities.getProjectPath = true;
		if ((caps & 0x00000400)>0)
			m_capabilities.addFromSrc = true;			
		if ((caps & 0x00000800)>0)
			m_capabilities.commentCheckout = true;			
		if ((caps & 0x00001000)>0)
			m_capabilities.commentCheckin = true;
		if ((caps & 0x00002000)>0)
			m_capabilities.commentAdd = true;
		if ((caps & 0x00004000)>0)
			m_capabilities.commentCheckin = true;
		if ((caps & 0x00008000)>0)
			m_capabilities.textOutCallback = true;
		if ((caps & 0x00400000)>0)
			m_capabilities.multipleFileHistory = true;
		if ((caps & 0x40000000)>0)
			m_capabilities.multipleProjects = true;				

	}

	/**
	 * This routine handles errors based on their severity.
	 * 
	 * Positive codes are warnings and are written to the log file.
	 * 
	 * Negative error codes denote catastrophic error, causing a 
	 * CMException to be thrown.  These should be trapped or 
	 * almost certainly result in a plugin failure.
	 * @throws CMException for negative return codes
	 * 
	 */
	public void handleError(String params,int returnCode)
		throws CMException
	{		
		if (returnCode > 0 ){
			ClearCasePlugin.logWarning(params + ": Warning: " + JavaSccApi.errToString(returnCode),null); //$NON-NLS-1$
		} else if (returnCode == 0){
			return;
		} else {
			throw new CMException( params + ": Error: " + JavaSccApi.errToString(returnCode)); //$NON-NLS-1$ 
		}
	}
	
	static public int uninitialize() throws CMException{
		int retval = 0;
		// When no context was ever created, this returns 0 without calling the library.
		if(singleton != null){
			retval = singleton.uninitializeDLL();
		}
		return retval;
	}
	private int uninitializeDLL() throws CMException
	{
		int retval = -1;
		try {
			retval = JavaSccApi.sccUninitialize(m_context,m_dllName);
		} catch (UnsatisfiedLinkError e) {
			throw new CMException(DllLinkError(e));
		} catch (Throwable t) {
			throw new CMException(t.getMessage());
		}
		// Cleared only when the native call returned; if it threw, the instance stays in place.
		singleton = null;
		return retval;
	}
}
