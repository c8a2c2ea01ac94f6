package com.bravoria.rpw.rpwapplication;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**  
 * Class which renders a cell appropriately for representing individual log messages
 */  
public class MessageCellRenderer extends JLabel 	
	implements ListCellRenderer 
{
	///////////////////////////////////////////////////////////////////////////////
	/**   traits */
	
    private static IconManager theIconManager = IconManager.getInstance();
    /**
     * Icon names are looked up once, when the class loads; null means no icon is configured for
     * that tag.
     */
    private static String infoIcon = theIconManager.getIconName("InformationIcon");
    private static String warningIcon = theIconManager.getIconName("WarningIcon");
    private static String errorIcon = theIconManager.getIconName("ErrorIcon");

	/**
	 * Static and not reset on each call. A message whose tag is none of the three keeps the icon
	 * chosen for the message before it.
	 */
	private static ImageIcon icon;
	private static ImageIcon errorIconFile;
	private static ImageIcon warningIconFile;
	private static ImageIcon infoIconFile;

	///////////////////////////////////////////////////////////////////////////////
	// load the icons once for all renderers
	static {
		// An ImageIcon is built only when its name exists. The checks below test the name, which
		// is non-null exactly when the ImageIcon was built here.
		if (infoIcon != null)
			infoIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(infoIcon));
		if (warningIcon != null)
			warningIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(warningIcon));
		if (errorIcon != null)
			errorIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(errorIcon));
	}
	
	/** methods */
		
	/** 
	 * Returns a cell renderer configured to display the message specified.  The message has the form
	 * TAG#text, where the tag (ERROR, INFORMATION or WARNING) selects the icon and the text is shown
	 * as the label.
	 * @param list -- the list being rendered.
	 * @param lValue -- the message to display.
	 * @param index -- the index of the cell.
	 * @param isSelected -- whether the cell is selected.
	 * @param cellHasFocus -- whether the cell has focus.
	 * @return	-- The Component corresponding to the renderer used to render the cell specified.
	 */
 
  	public Component getListCellRendererComponent( JList list,
                                                Object lValue,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus )
  	{
  	  	String   s      = lValue.toString();
  	  			 
  	  	// '#' separates the tag from the text, and repeated '#' characters collapse. nextToken
  	  	// throws NoSuchElementException for an empty string or one made only of '#'.
  	  	StringTokenizer st = new StringTokenizer (s, "#",false);
  	  	final String flag = st.nextToken();
  	  	
  	  	if (flag.equals("ERROR"))
  	  	{
  	  		if (errorIcon != null)
  	  			icon = errorIconFile;
  	  		else 
  	  			icon = null;
  	  	}
  	  	else if (flag.equals("INFORMATION"))
  	  	{
  	  		if (infoIcon != null)
  	  			icon = infoIconFile; 
  	  		else 
  	  			icon = null;
  	  	}
  	  	else if (flag.equals("WARNING"))
  	  	{
  	  		if (warningIcon != null)
  	  			icon = warningIconFile; 
  	  		else 
  	  			icon = null;
  	  	}
  	  	
  	  	
  	  	// Only the second token is shown: "ERROR#disk#full" displays "disk". A value with no text
  	  	// after the tag leaves the label's text, icon, font and enabled state from the previous
  	  	// cell.
  	  	if(st.hasMoreTokens()){
  	  		
  	  		setText( st.nextToken());
  			if (icon != null)
  				setIcon( icon);
  		    setEnabled( list.isEnabled() );
  		    setFont   ( list.getFont() );
  	  	}
  	  	
      	// The same JLabel is returned for every cell; the list paints it and then reuses it for
      	// the next cell.
      	return this;  // the LValue cell renderer has now been configured as needed.
  	}  
}
