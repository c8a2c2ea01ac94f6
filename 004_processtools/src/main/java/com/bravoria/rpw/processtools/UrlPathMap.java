package com.bravoria.rpw.processtools;

import com.bravoria.rpw.filelibrary.PathMap;

import java.net.URL;

/**
 * A path map based on a URL.
 */

public class UrlPathMap extends PathMap {

	// Base URL for any library paths.
	protected URL _baseUrl = null;

	/**
	 * Class constructor.
	 * 
	 * @param baseUrl Base URL for any library paths we may need.
	 */
	public UrlPathMap(URL baseUrl) {
		
		_baseUrl = baseUrl;
	}

	/**
	 * Return the full library path matching the specified model name.
	 * 
	 * @param modelName Model name for which we will map to a library path.
	 */
	public String getLibraryPath(String modelName) {
		
		// The model name is ignored, so every model maps to the same base URL string. A null base
		// URL throws here.
		return _baseUrl.toString();
	}

}
/* End of UrlPathMap.java */
