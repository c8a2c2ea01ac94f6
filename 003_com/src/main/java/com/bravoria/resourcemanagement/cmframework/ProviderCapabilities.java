package com.bravoria.resourcemanagement.cmframework;

/**
 * Plain holder of a provider's capability flags and comment lengths. Every field is public, and
 * until set each flag is false and each length is 0.
 */
public class ProviderCapabilities 
{
	// Some providers may need to add elements from source tree
	public boolean addFromSrc;

	// Does provider need more information for 'checkout'
	public boolean advancedButton;
	
	public int checkoutCommentLen; // length of comment or 0

	// The MsSCC API supports the following flags for all
	// SCC DLL commands. Some sample flags are:
	// Allow multiple check out, scc get latest version, 
	// scc get version, get comment
	// scc check out, etc. 
	// Provider can fill 'options' if 'commandOptions == TRUE'.
	public boolean commandOptions;

	public boolean commentAdd;
	public boolean commentCheckin;
	public boolean commentCheckout;
	public int commentLen; // length of comment

	public boolean commentRemove;

	public boolean diff; // checking to show 'diff' menu item
	public boolean getEvents;
	public boolean getProjectPath;
	public boolean history; // checking to show 'history' menu item
	public boolean multipleFileHistory; // checking to do multiple file history..
	public boolean multipleProjects; //supports many projects or just 1?
	public boolean properties; // checking to show 'properties' menu item
	public boolean queryStatus; // checking to query status of files...
	public boolean remove; // checking to show 'remove' menu item
	public boolean rename; // checking to show 'rename' menu item
	public boolean runTool; // checking to show 'run certain tool' menu item
	public boolean textOutCallback; // output messages to provider...

	/**
	 * Produces one line of space-separated name=value pairs, e.g. "addFromSrc=no
	 * multipleProjects=yes advancedButton=no coCommentLen=0 ...". Several labels differ from the
	 * field names (coCommentLen, detEvents, getProjPath, mulHistory, commentCheckIn), so search
	 * output by these labels. multipleProjects is printed second, out of field order.
	 */
	public String toString()
	{
		String formattedString = "";
		
		formattedString += "addFromSrc=" + YesOrNo( addFromSrc );		
		formattedString += " multipleProjects=" + YesOrNo( multipleProjects );
		formattedString += " advancedButton=" + YesOrNo( advancedButton );
		formattedString += " coCommentLen=" + checkoutCommentLen;
		formattedString += " commandOptions=" + YesOrNo( commandOptions );
		formattedString += " commentAdd=" + YesOrNo( commentAdd );
		formattedString += " commentCheckIn=" + YesOrNo( commentCheckin );
		formattedString += " commentCheckOut=" + YesOrNo( commentCheckout );
		formattedString += " commentLen=" + commentLen;
		formattedString += " commentRemove=" + YesOrNo( commentRemove );
		formattedString += " Diff=" + YesOrNo( diff );
		formattedString += " detEvents=" + YesOrNo( getEvents );
		formattedString += " getProjPath=" + YesOrNo( getProjectPath );
		formattedString += " history=" + YesOrNo( history );
		formattedString += " mulHistory=" + YesOrNo( multipleFileHistory );
		formattedString += " properties=" + YesOrNo( properties );				
		formattedString += " queryStatus=" + YesOrNo( queryStatus );		
		formattedString += " remove=" + YesOrNo( remove );
		formattedString += " rename=" + YesOrNo( rename );
		formattedString += " runTool=" + YesOrNo( runTool );		
		formattedString += " textOutCallback=" + YesOrNo( textOutCallback );

		return formattedString;
	}

	// -----------------------------------------------------------------------------
	// ProviderCapabilities::YesOrNo()
	//		returns "yes" if bool is TRUE; "no" if FALSE..
	// -----------------------------------------------------------------------------
	public String YesOrNo( boolean b )
	{
		// Always lowercase "yes" or "no".
		return b ? "yes" : "no";
	}

}
