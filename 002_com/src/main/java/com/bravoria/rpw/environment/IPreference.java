package com.bravoria.rpw.environment;

/**
 * <EM>IPreference</EM> is an interface that would be implement by
 * specific products which intend to maintain preference related information
 * from frequent usage such as viewers, artifacts and types.
 *
 * @see CommonPreferences
 * @see IPreference
 * @see SGML_TD_UserPreferences
 */

public interface IPreference {

	/** 
	 * If the user wants to publish relative links
	 */

	public void setRelativeLink(boolean link);

	/**
	 * Returns the relative link 
	 */

	public boolean getRelativeLink();

	/** 
	 * If the user wants to publish external links
	 */

	public void setExternalLink(boolean link);

	/**
	 * Returns the external link 
	 */

	public boolean getExternalLink();

    /**
      * For setting diagram display type iteration workflow
      */

     public void setIterationWorkflowDisplayType(int type);


     /**
      * For getting diagram display type
      */
     
     public int getIterationWorkflowDisplayType();
	
     
     
     /**
      * For setting diagram display type for workflow detail
      */
     
     public void setWorkFlowDetailDisplayType(int type);
     
     /**
      * For getting diagram display type for workflow detail
      */
     
     public int getWorkFlowDetailDisplayType();
     

    /**
     * For setting diagram display type for workflow
     */

    public void setWorkFlowDisplayType(int type);

    /**
     * For getting diagram display type for workflow
     */

    public int getWorkFlowDisplayType();



    /**
     * For setting diagram display type for Role Diagrams
     */

    public void setRoleDisplayType(int type);

    /**
     * For getting diagram display type for Role Diagrams
     */

    public int getRoleDisplayType();

	   /**
     * Sets the HTML viewer for the user
     */

    public void setHTMLViewer(String path);

    /**
     * Sets the GIF viewer for the user
     */

    public void setGIFViewer(String path);

    /**
     * Sets the JPEG viewer for the user
     */

    public void setJPEGViewer(String path);

    /**
     * Sets the WebSiteViewer for the user
     */

    public void setWebSiteViewer(String viewer);


    /**
     * Gets the HTML viewer for the user
     */

    public String getHTMLViewer();

    /**
     * Gets the GIF viewer for the user
     */

    public String getGIFViewer();

    /**
     * Gets the JPEG viewer for the user
     */

    public String getJPEGViewer();

    /**
     * Gets the WebSiteViewer for the user
     */

    public String getWebSiteViewer();

	/**
     * This method is called by client application to figure 
     * out what viewing application to launch for a particular file type.
     */

	public String getViewingApplication(String fileExtension);

	/**
	 * This methid sets viewing application for a particular file type. 
	 */
	 
	public void setViewingApplication(String fileExtension, String application);

	/**
     * This method is called by client application to figure out 
     * what editing application to launch for a particular file type.
     */
     
	public String getEditingApplication(String fileExtension); 

	/**
 	 * This method is called by client application to set the editing 
 	 * application for a particular file type.
 	 */
 	 
	public void setEditingApplication(String fileExtension, String application);

	/**
	 * Records a users preference on artifact showing. This mechanism could
	 * be used by different products which have artifact - interesting concept
	 * for SGML
	 */

	public void setArtifactShowingPolicy(int policy);

	/**
	 * Returns the user preference on artifact showing. This mechanism
	 * could be used by different products with artifact - interesting concept
	 * for SGML
	 */

	public int getArtifactShowingPolicy();

	/**
   	 * This method sets a preference for a given graphic type. This method would
     * be called by client class infrastructure classes to let the caller set
     * the policy.
     */
    
    public void setGraphicPolicy(String graphicType, int policy);

    /**
     * This method will return the policy set for a particular graphic type.
     */
     
    public int getGraphicPolicy(String graphicType);
    
    /**
     * This method commits the changes to the file. This must be called
     * to make the changes final.
     */
     
    public void commit();
}
