package com.bravoria.rpw.environment;

import java.awt.Font;

/**
 *
 * The <tt>FontFactory</tt> class is responsible for creating fonts
 * that are required within the UI tree. The class will generate the 
 * required font and style, set the settings and return the proper font.
 * The common use font will be the SansSerif with default size of 12.
 */
public class FontFactory {

    /**
     * The common font name within the entire application
     */
    private static final String COMMON_NAME="SansSerif";

    /**
     * The common font size within the entire application
     */
    private static final int COMMON_SIZE=12;

    /**
     * Returns a <code>Font</code> object with the common name 
     * <tt>SansSerif</tt> and size of 12 with style set to plain.
     * 
     * @return <code>Font</code> object with settings mentioned above.
     */
    public static Font getCommonPlainFont(){
        // Every call builds a new Font. "SansSerif" is a Java logical font name, so it resolves on
        // every platform.
        return new Font(COMMON_NAME, Font.PLAIN, COMMON_SIZE);        
    }
    
    /**
     * Returns a <code>Font</code> object with the common name
     * <tt>SansSerif</tt> and size of 12 with style set to bold.
     *
     * @return <code>Font</code> object with settings mentioned above.
     */
    public static Font getCommonBoldFont(){
	// Same name and size as the plain font; only the style differs.
	return new Font(COMMON_NAME, Font.BOLD, COMMON_SIZE);
    }

    /**
     * Returns a <code>Font</code> object with the common name
     * <tt>SansSerif</tt> and size of 12 with style set to italic.
     *
     * @return <code>Font</code> object with settings mentioned above.
     */
    public static Font getCommonItalicFont(){
	return new Font(COMMON_NAME, Font.ITALIC, COMMON_SIZE);
    }

    /**
     * Returns a <code>Font</code> object with the common name
     * <tt>SansSerif</tt> and size of 12 with style set to passed in type.
     *
     * @param theType integer value required for the font style
     * @return <code>Font</code> object with settings mentioned above.
     */
    public static Font getCommonFont(int theType){
	// theType should be Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD | Font.ITALIC. The Font
	// constructor turns any other value into PLAIN.
	return new Font(COMMON_NAME, theType, COMMON_SIZE);
    }

    /** 
     * Returns a <code>Font</code> object with the common name
     * <tt>SansSerif</tt> and size of <tt>passed in size</tt> with style set to passed in style.
     *
     * @param theType integer value required for the font style
     * @param theSize integer value required for the font size
     * @return <code>Font</code> object with settings mentioned above.
     */
    public static Font getCommonFont(int theType, int theSize){
	// Size is in points. For example, getCommonFont(Font.BOLD, 14) gives bold SansSerif at 14
	// instead of the common 12.
	return new Font(COMMON_NAME, theType, theSize);
    }
}
