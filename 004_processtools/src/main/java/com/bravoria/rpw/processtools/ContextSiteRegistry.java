package com.bravoria.rpw.processtools;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class will contain all possible context sites users have browsed to.
 */
public class ContextSiteRegistry implements Serializable {
    /**
     * xhelp.sites holds this class in Java serialized form. Changing this value or the public
     * fields stops existing files from being read.
     */
    static final long serialVersionUID = -8146139637172953545L;

	public String _defaultSite = null;
	public Vector _siteList = null;

	public ContextSiteRegistry() {
		super();

		_siteList = new Vector();
	}

	/**
	 * Sets the default site.
	 * @param defaultSite String - Contains the string of the site to set as the default.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw.
	 */
	public void setDefaultSite(String defaultSite) {
		_defaultSite = defaultSite;
	}
	/**
	 * Gets the default site.
	 */
	public String getDefaultSite() {
		return _defaultSite;
	}
	
	/**
	 * Adds the site to the registry.  It assumes that the "index_contextrup.htm" has already been added to the end of the site string.
	 * If the registry then holds just this one site, it also sets this site as the default.
	 * @param site String - Contains the string of the site to add.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw. It assumes the "index_contextrup.htm" has already been added to the end of the string.
	 */
	public void addSite(String site)
	{
		// Duplicates are ignored and insertion order is kept, so index 0 is the earliest site
		// still present.
		if (!_siteList.contains(site)) {
			_siteList.addElement(site);
		}
		
		// Whichever site is present when the list holds exactly one becomes the default.
		if (_siteList.size() == 1) {
			setDefaultSite(site);
		}
	}

	public Enumeration getSites()
	{
		return _siteList.elements();
	}

	public Vector getSiteList()
	{
		// Returns the live list, not a copy, so changes to it change the registry.
		return _siteList;
	}
	
	/**
	 * Removes the site from the registry.  It assumes that the "index_contextrup.htm" has already been appended.
	 * If the site removed is the default and any sites remain, then the first remaining site is set as the default.
	 * @param site String - Contains the string of the site to remove.  This string can be in url format (http://),
	 * UNC format (\\) or "created" format by the rpw. It assumes the "index_contextrup.htm" has already been added to the end of the string.
	 */
	public void removeSite(String site)
	{
		if (_siteList.contains(site)) {
			_siteList.removeElement(site);
		}
		
		// If no sites remain, the default still names the removed site.
		if ((site.equals(_defaultSite)) && (_siteList.size() > 0)) {
			setDefaultSite((String)_siteList.elementAt(0));
		}
	}
}
