/*
 * Classifies file names by their extension into integer image type marks. Each ImageDescriptor
 * pairs one type mark with its extensions, and five static descriptors are gathered into
 * RECOGNIZED_IMAGE_DISCRIPTORS. The static lookups scan that array in order to answer whether a
 * name is supported, which mark it has, or which descriptor belongs to a mark. Matching lowercases
 * the given name and tests endsWith, so the name's case does not matter but the listed extensions
 * must be lowercase.
 */
package com.bravoria.rpw.filelibrary;

public class ImageLibrary {  
    
    /**
     * Lies outside the marks 0 to 4 used by the descriptors, so getImageDescriptor(-1) returns
     * null.
     */
    public static final int UNKNOWN_IMAGE_TYPEMARK = -1;
    public static final int JPEG_IMAGE_TYPEMARK = 0;
    public static final int BITMAP_IMAGE_TYPEMARK = 1;
    public static final int GIF_IMAGE_TYPEMARK = 2;
    public static final int PNG_IMAGE_TYPEMARK = 3;
    public static final int AREA_MAP_TYPEMARK = 4;
  

    /**
     * Each extension includes its leading dot, so "photo.jpeg" matches but a name such as "xjpeg"
     * does not.
     */
    public static final String[] JPEG_IMAGE_FILE_EXT = {".jpg", ".jpeg"};
    public static final String[] BITEMAP_IMAGE_FILE_EXT = {".bmp"};
    public static final String[] GIF_IMAGE_FILE_EXT = {".gif"};
    public static final String[] PNG_IMAGE_FILE_EXT = {".png"};
    public static final String[] AREA_MAP_FILE_EXT = {".area_map"};
    
    public static class ImageDescriptor {
        int theTypeMark = 0;
        String[] theSupportedFileExtensions = null;
        /**
         * Keeps the given array itself, which getSupportedFileExt then returns.
         */
        public ImageDescriptor(int pImageTypeMark, String[] pSupportedFileExtensions) {
            theTypeMark = pImageTypeMark;
            theSupportedFileExtensions = pSupportedFileExtensions;            
        }
        public int getTypeMark() {
            return theTypeMark;
        }
        
        public String[] getSupportedFileExt() {
            return theSupportedFileExtensions;
        }
        
        public boolean isFileExtSupported(String pFileExt) {
            // Only the input is lowercased: "PHOTO.JPG" becomes "photo.jpg" and matches ".jpg". A
            // null argument throws NullPointerException here.
            pFileExt = pFileExt.toLowerCase();
            boolean isSupported = false;
            for (int idx = 0 ; theSupportedFileExtensions.length > idx; idx++) {
                // Because endsWith is used, a whole file name or path works as well as a bare
                // extension.
                if (pFileExt.endsWith(theSupportedFileExtensions[idx])) {
                    isSupported = true;
                    break;
                }
            }
            return isSupported;
        }
    }
    
    /**
     * These must be initialised before the array below, which is built from them in textual order;
     * placed after it, the array would hold nulls.
     */
    public static ImageDescriptor JPEG_IMAGE = new ImageDescriptor(JPEG_IMAGE_TYPEMARK, JPEG_IMAGE_FILE_EXT);
    public static ImageDescriptor BITMAP_IMAGE = new ImageDescriptor(BITMAP_IMAGE_TYPEMARK, BITEMAP_IMAGE_FILE_EXT);
    public static ImageDescriptor GIF_IMAGE = new ImageDescriptor(GIF_IMAGE_TYPEMARK, GIF_IMAGE_FILE_EXT);
    public static ImageDescriptor PNG_IMAGE = new ImageDescriptor(PNG_IMAGE_TYPEMARK, PNG_IMAGE_FILE_EXT);
    public static ImageDescriptor AREA_MAP = new ImageDescriptor(AREA_MAP_TYPEMARK, AREA_MAP_FILE_EXT);
    
    /**
     * Scan order decides which mark wins in getImageTypeMark; none of the listed extensions ends
     * with another, so no name matches two descriptors.
     */
    private static final ImageDescriptor[] RECOGNIZED_IMAGE_DISCRIPTORS = {JPEG_IMAGE, 
                                                                         BITMAP_IMAGE, 
                                                                         GIF_IMAGE,
                                                                         PNG_IMAGE, 
                                                                         AREA_MAP};
                                              
    /**
     * Does the filename ends with any of the supported image file extension.
     */
    public static boolean isFileExtSupport(String pFileName) {
        // The loop does not stop at a match, but the result equals that of the first match.
        boolean isSupported = false;
        for (int idx = 0; idx < RECOGNIZED_IMAGE_DISCRIPTORS.length; idx++) {
            if (RECOGNIZED_IMAGE_DISCRIPTORS[idx].isFileExtSupported(pFileName)) {
                isSupported = true;
            }
        }
        return isSupported;
    }
    
    /**
     * Returns the type mark of the first image type whose extension the file name ends with,
     * or UNKNOWN_IMAGE_TYPEMARK if none matches.
     */
    public static int getImageTypeMark(String pFileName) {
        // Example: "Plan.AREA_MAP" lowercases to "plan.area_map", ends with ".area_map", and
        // returns 4.
        for (int idx = 0; idx < RECOGNIZED_IMAGE_DISCRIPTORS.length; idx++) {
            if (RECOGNIZED_IMAGE_DISCRIPTORS[idx].isFileExtSupported(pFileName)) {
                return RECOGNIZED_IMAGE_DISCRIPTORS[idx].getTypeMark();
            }
        }
        return UNKNOWN_IMAGE_TYPEMARK;
    }
    
    
    /**
     * Linear scan by mark; any mark without a descriptor, including -1, returns null.
     */
    public static ImageDescriptor getImageDescriptor(int pTypeMark) {
        for (int idx = 0; idx < RECOGNIZED_IMAGE_DISCRIPTORS.length; idx++) {
            if (RECOGNIZED_IMAGE_DISCRIPTORS[idx].getTypeMark() == pTypeMark) {
                return RECOGNIZED_IMAGE_DISCRIPTORS[idx];
            }
        }
        return null;
    }
}
