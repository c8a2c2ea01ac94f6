package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmcommands.HistoryCommand;
import com.bravoria.resourcemanagement.cmcommands.MergeMgr;
import com.bravoria.resourcemanagement.cmcommands.PropertiesCommand;
import com.bravoria.resourcemanagement.cmcommands.VersionTree;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmscc.SccClearCaseImplementor;
import com.bravoria.resourcemanagement.cmscc.SccContext;
import com.bravoria.resourcemanagement.cmscc.SccImplementor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ProviderMgr handles all interactions with SCC providers.  Managing
 * each provider is handled via an ICMImplementor.
 * 
 * The provider manager is responsible for loading providers and
 * instantiating ICMimplementors. It also calls updateUICommands
 * to have the UI commands modified/updated if required.
 * 
 */

public class ProviderMgr 
{
	/**
	 * One entry per attached provider name in m_instantiatedProviders. m_sessionCnt counts attach
	 * calls not yet matched by a release.
	 */
	private class InstantiatedProviderInfo
	{
		int m_sessionCnt;
		ICMImplementor m_implementor;
		ProviderInfo m_info;
		Vector m_cmdIds;
		
		private InstantiatedProviderInfo()
		{
			m_sessionCnt = 0;
			m_implementor = null;
			m_info = null;
			m_cmdIds = new Vector();
		}
	}
	
	RSCMService m_addin;
	private Vector m_registeredProviders;
	private Hashtable/*InstantiatedProviderInfo*/ m_instantiatedProviders;
	private ProviderInfo m_currentProvider;
	
	/**
	 * The registry scan runs here. If it finds no ClearCase provider, m_currentProvider stays an
	 * empty ProviderInfo whose name is "", and attach then reports that no tool information was
	 * found.
	 */
	public ProviderMgr(RSCMService addin)
	{
		m_registeredProviders = new Vector();
		m_instantiatedProviders = 
			new Hashtable/*InstantiatedProviderInfo*/();
		m_currentProvider = new ProviderInfo();
		m_addin = addin;
		findSCCProviders();
	}
	
	/**
	 * Only the exact, case-sensitive name "ClearCase" selects SccClearCaseImplementor.
	 * SccContext.getContext is called to prove the library initializes, and its result is not
	 * kept. On CMException the failure is only traced and null is returned, which attach turns
	 * into a CMConnectException.
	 */
	private ICMImplementor createProvider(ProviderInfo info)
	{
		ICMImplementor implementor;
		if (info.getName() == null) return null;
		
		if (info.getName().compareTo( "ClearCase" ) == 0) 
			implementor = new SccClearCaseImplementor();
		else
			implementor = new SccImplementor();
		try		
		{
			SccContext.getContext(info.getLibrary());
			return implementor;
		}
		catch (CMException e)
		{
			ClearCasePlugin.logTrace("Failed to initialize provider " + 
				info.toString() + ": " + e.getMessage(), e);
		}
		return null;

	}

	/**
	 * Reads provider entries under HKEY_LOCAL_MACHINE. The default provider value only gates the
	 * scan and is logged. The current provider becomes the last installed entry whose server name
	 * is exactly "ClearCase".
	 */
	private void findSCCProviders ()
	{
		final String SCC_REGPROV_LOCATION = "Software\\SourceCodeControlProvider";
		final String SCC_INSTALLLIST = "Software\\SourceCodeControlProvider\\InstalledSCCProviders";
		final String SCC_REGPROV_KEY = "ProviderRegKey";
		final String SCC_PROV_DLL = "SCCServerPath";
		final String SCC_PROV_NAME = "SCCServerName";
		final String ROOT_KEY = "HKEY_LOCAL_MACHINE";

		
		ProviderInfo regInfo = null;
		try
		{
			String defaultProvider = RSRegistryLookUp.getValue( ROOT_KEY,  
										SCC_REGPROV_LOCATION,  SCC_REGPROV_KEY);
		
			// A missing or empty default entry stops the scan, leaving no providers registered.
			if ( defaultProvider == null || defaultProvider.compareTo("") == 0 )
			{
				ClearCasePlugin.logTrace("RSCMService: No default source control provider was detected.", null);
				return;
			}
			else
			    ClearCasePlugin.logTrace("RSCMService: Default provider is " + defaultProvider, null);
			
			String[] listOfNames = null;
			listOfNames = RSRegistryLookUp.getValueNames ( ROOT_KEY, SCC_INSTALLLIST );
			
			if (listOfNames == null || listOfNames.length == 0 )
			{
				ClearCasePlugin.logTrace("RSCMService: No source control providers installed.",
						null );
						return;
			}
			
			for ( int i = 0; i < listOfNames.length; i++ )
			{
				ClearCasePlugin.logTrace("RSCMService: SCC Provider " + i + " is " + 
						listOfNames[ i ], null );
				
				String providerkey = RSRegistryLookUp.getValue( ROOT_KEY, SCC_INSTALLLIST,
										listOfNames[ i ] );
				
				ClearCasePlugin.logTrace("RSCMService:\t\tValue of " 
						+ listOfNames[ i ] + " is " + providerkey, null);
				
				String name = RSRegistryLookUp.getValue( ROOT_KEY, providerkey, 
										SCC_PROV_NAME );
				
				ClearCasePlugin.logTrace("RSCMService:\t\tValue of " 
						+ SCC_PROV_NAME + " is " + name, null);
				
				String library = RSRegistryLookUp.getValue( ROOT_KEY, providerkey, 
										SCC_PROV_DLL );
				
				ClearCasePlugin.logTrace("RSCMService:\t\tValue of " 
						+ SCC_PROV_DLL + " is " + library, null);
				
				// Other providers are skipped, so getInfoFor can only find ClearCase entries. If
				// two entries have this name, both are registered; getInfoFor then returns the
				// first while m_currentProvider holds the last.
				if ( name != null && name.equals("ClearCase") )
				{
					regInfo = new ProviderInfo ();
					regInfo.setLibrary (library);
					regInfo.setName (name);
					m_registeredProviders.addElement( regInfo );	
					m_currentProvider = regInfo;
				}
			}
		}
		catch (Throwable e) 
		{
			// Any failure, runtime errors included, ends the scan here. Providers registered
			// before it stay in the list.
			ClearCasePlugin.logError("ProviderMgr::findSCCProviders: Error while " +
					"finding the scc providers" ,e);
		}
	}
	
	/**
	 * This method will return all ClearCase SCC providers that are registered 
	 * in the registry.
	 * @return vector of ProviderInfo objects
	 */
	public Vector getAllRegisteredProviders()
	{
		// Returns the live list, not a copy.
		return m_registeredProviders;
	}
	
	/**
	 * Returns default provider.
	 * @return Provider Information	 */
	public ProviderInfo getDefaultProvider()
	{
		// When a provider was found, this is the same object held in the registered list.
		return m_currentProvider; 
	}

	/**
	 * Returns the corresponding implementor for the given provider.
	 * @param providerName Name of the provider
	 * @return ICMImplementor Implementor. Null if none exists
	 */
	public ICMImplementor getImplementorFor(String providerName)
	{
		// Keyed by provider name. Returns null until attach has succeeded for that name.
		if ( m_instantiatedProviders.containsKey ( providerName ))
		{
			InstantiatedProviderInfo info = 
				(InstantiatedProviderInfo)m_instantiatedProviders.get(providerName);
			return info.m_implementor;
		}

		return null;
	}

	/**
	 * Returns the provider's info for the given provider.
	 * @param name
	 * @return ProviderInfo
	 */
	public ProviderInfo getInfoFor(String name)
	{
		for (int i=0; i < m_registeredProviders.size(); i++)
		{
			ProviderInfo info = 
				 (ProviderInfo)m_registeredProviders.elementAt(i);
			// name must not be null. The first match wins.
			if (name.compareTo(info.getName()) == 0)
			{
				return info;
			}
		}

		return null;
	}

	/**
	 * Install a provider's UI by letting the implementor update the
	 * UI commands.
	 */
	private void installProviderUI(
		InstantiatedProviderInfo info)
	{
		info.m_implementor.updateUICommands( m_addin.getCmOperations() );
	}

	/**
	 * Attach to the default provider. The provider is instantiated if it
	 * has not been yet, and the model settings are updated to use it.
	 * @throws CMConnectException
	 */
	public void attach() throws CMConnectException
	{
		// An empty name means the scan found no ClearCase provider.
		String providerName = getDefaultProvider().getName();
		if (providerName.compareTo("") == 0)
			throw new CMConnectException("Cannot find Source Control tool " +  
				"information on this machine.");
		// check if we already have a session/provider for this provider name
		if (!m_instantiatedProviders.containsKey(providerName))
		{
			// else create session
			ProviderInfo info = getInfoFor(providerName);
			InstantiatedProviderInfo instInfo = new InstantiatedProviderInfo();
			if (info == null)
						throw new CMConnectException("Cannot find tool " +  
								"information for " + providerName +
								" on this machine. Ensure that the tool is " +
								"installed and " +
								" configured properly.");
			// Nothing is stored in m_instantiatedProviders until the implementor exists and its UI
			// commands are updated, so a failure in these steps leaves no half-registered entry.
			ICMImplementor implementor = createProvider(info);
			if (implementor == null)
			{
				throw new CMConnectException("Cannot create session instance " +
					"for " + providerName + 
					". Ensure that this source control tool is supported.");
			}				
			instInfo.m_implementor = implementor;
			instInfo.m_sessionCnt = 0;
			instInfo.m_info = info;

			// install (update) provider's UI
			installProviderUI(instInfo);

			// Register the instantiated provider
			m_instantiatedProviders.put(info.getName(), instInfo);
		}
		
		// Look up the session for this provider
		InstantiatedProviderInfo info = 
		(InstantiatedProviderInfo)m_instantiatedProviders.get(providerName);
		// The put above used info.getName(), which matched providerName in getInfoFor, so a
		// provider just created is found here.
		if (info == null)
		throw new CMConnectException("Cannot find session information for " +  
								providerName +
								" on this machine.");

		// set the current provider session
		m_addin.getModelSettings().setImplementor ( info.m_implementor );
		// Only the name and library are copied into the model's ProviderInfo. release later looks
		// the provider up by this name.
		m_addin.getModelSettings().getProviderInfo().setName( info.m_info.getName() );
		m_addin.getModelSettings().getProviderInfo().setLibrary(info.m_info.getLibrary());
		m_addin.getModelSettings().setState (CMState.INITIALIZED);
		// Counted on every attach, repeated ones included. Each attach needs its own release
		// before the entry is dropped.
		info.m_sessionCnt++;
	}

	/**
	 * Release the provider named in the model settings. The model is set
	 * back to the inactive state, and the provider is dropped once its
	 * session count reaches zero.
	 * @return true if a provider was released
	 */
	public boolean release()
	{
		// Uses the name set by attach. If nothing was attached, the lookup yields null and only a
		// trace is written.
		String name = m_addin.getModelSettings().getProviderInfo().getName();
		InstantiatedProviderInfo info = 
			(InstantiatedProviderInfo)m_instantiatedProviders.get(name);
		if (info != null)
		{
			try
			{
				// Runs on every release, even while other sessions remain counted. A failure is
				// only traced, and the model is still reset below.
				SccContext.uninitialize();
			}
			catch (CMException e)
			{
				ClearCasePlugin.logTrace(" Failed to uninitialize provider " + 
					info.toString() + e.getMessage(), e);
			}

			// set internal information to null
			m_addin.getModelSettings().setImplementor ( null );
			//Set the model back to the inactive state.
			m_addin.getModelSettings().setState (CMState.INACTIVE);
			//Reduce the number of sessions currently active with this provider.
			info.m_sessionCnt--;
			
			//If this provider is no longer referenced, then release it.
			if ( info.m_sessionCnt == 0)
			{
				// Removing the entry at zero makes the next attach create a new implementor and
				// install its UI again.
				info.m_implementor = null;
				info.m_info = null;
				m_instantiatedProviders.remove(name);
			}
			return true;
		}
		
		ClearCasePlugin.logTrace("Information: Trying to release from a " +
				"non-existing provider!", null);
		return false;
	} 

	/**
	 * Remove a provider's UI.
	 */
	private void removeProviderUI(InstantiatedProviderInfo info)
	{
		info.m_cmdIds.removeAllElements();
	}

	/**
	 * Source Control Menu Handler Classes
	 * 
	 */
	public static Vector getUiCommands() 
	{
		
		// Builds new command objects on each call, and the order they are added is the order of
		// the returned Vector. Versioning and view commands take 200; tool commands take 600.
		Vector commands = new Vector();

		// Version Files
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.AddCommand(null,200, "cc_add" ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.CheckoutCommand(null,200, "cc_checkout" ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.CheckinCommand(null,200, "cc_checkin" ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.UndoCheckoutCommand(null,200, "cc_undocheckout" ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.GetCommand(null,200 ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.RefreshStatusCommand(null,200 ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.HijackCommand(null,200 ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.UndoHijackCommand(null,200 ));
		commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.DiffCommand(null,200 ));

		// User View
		commands.addElement( new PropertiesCommand(null,200 ) );
		commands.addElement( new VersionTree(null,200 ) );
		commands.addElement( new HistoryCommand(null,200 ) );	

		// ClearCase tools
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.RunToolCommand(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.ConnectToClearCaseCommand(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.SetActivityCommand(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.FindCheckOuts(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.CreateView(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.JoinProject(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands.EditViewProperties(
					null,600 ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.UpdateView(null,600 ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands.Deliver(
					null,600 ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands.Rebase(
					null,600 ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.ScanCommand(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.StartView(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.StopView(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.MountVob(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.UnmountVob(null,600  ));
			commands.addElement( new MergeMgr(
					null,600 ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.BuildCommand(null,600  ));
			commands.addElement( new com.bravoria.resourcemanagement.cmcommands
				.HelpCommand(null,600  ));

		return commands;
	}
}
