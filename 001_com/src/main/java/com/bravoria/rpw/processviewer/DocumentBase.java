/*
 * Holds process-wide static settings: the base URL that ViewerEditorIconMenu derives its image
 * folder from, and a read-root string. Both are null until set, so setDocumentBase must run before
 * that menu builds its panel.
 */
package com.bravoria.rpw.processviewer;

import java.net.URL;

public class DocumentBase {
  private static URL          _documentBase = null;
  private static String       _documentBaseString = null;
  private static String       _documentReadRoot = null;

  /** Private constructor to prevent subclassing */  
  private DocumentBase() {}

  // public part
  public static void setDocumentBase(URL documentBase) {
    _documentBase = documentBase;
  }

  public static URL getDocumentBase() {
    return _documentBase;
  }
  
  public static void setDocumentReadRoot(String readRoot) {
    _documentReadRoot = readRoot;
  }

  public static String getDocumentReadRoot() {
    return _documentReadRoot;
  }
}
