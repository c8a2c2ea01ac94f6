/*
 * Adds a use-map switch to hyperlink commands: initializeAttributes reads the rpw_use_map
 * attribute into useMap, falling back to defaultUseMap.
 */
package com.bravoria.rpw.html.command;

public abstract class BaseDiagramCommand extends BaseHyperlinkCommand {
	public static final String USEMAP_ATTRIBUTE = "rpw_use_map";
	protected boolean useMap 		= true; 
	protected boolean defaultUseMap = true;
	

	
	
	public BaseDiagramCommand(String pCommandString, String pParamString) {
		super(pCommandString, pParamString);
	}

	
	protected void initializeAttributes (){
		super.initializeAttributes();
		
		useMap 		= super.getAttributeStatus(USEMAP_ATTRIBUTE, defaultUseMap	);
	}
	

	/**
	 * Affects useMap only if called before initializeAttributes runs.
	 */
	public void setDefaultUseMap (boolean pValue){
		defaultUseMap = pValue;
	}	
}
