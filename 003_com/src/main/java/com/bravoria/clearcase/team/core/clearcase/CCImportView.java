package com.bravoria.clearcase.team.core.clearcase;

import com.ibm.rational.clearcase.ccimport.ICCViewInfo;

public class CCImportView implements ICCViewInfo{
	// Implementation class for the ICCViewInfo interface
	public static final String CCIMPORT_PROVIDER_CLASS = "com.bravoria.clearcase.team.core.clearcase.ImportProvider";
	private String viewTag = null;
	private String viewType = null;
	private String viewString = null;
	
	/**
	 * Expects exactly three tab-separated fields: the second is the tag and the third the type.
	 * For example, "a\tv1\tsnapshot" gives v1 and snapshot. Any other shape leaves both null but
	 * keeps the raw string.
	 */
	public CCImportView(String view) {
		this.viewString = view;
		if (view != null) {
			// Tab separated; the second field is the view tag, the third the view type
			String[] parts = view.split("\t");
			if (parts.length == 3) {
				String viewName = parts[1];
				String viewType = parts[2];
				this.viewTag = viewName;
				this.viewType = viewType;
			}
		}
	}
	
	//Return the view name
	public String getViewName()
	{
		return viewTag;
	}
	
	//Return the view type
	public String getViewType()
	{
		return viewType;
	}
	
	//Return the view string
	public String getViewString()
	{
		return viewString;
	}
	
	//	Return the import provider class name
	public String getCCImportProvderClass()
	{
		// Same value as CCIMPORT_PROVIDER_CLASS.
		return "com.bravoria.clearcase.team.core.clearcase.ImportProvider";
	}

	
}
