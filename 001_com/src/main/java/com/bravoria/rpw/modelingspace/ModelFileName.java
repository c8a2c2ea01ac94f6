/*
 * Parses and rebuilds a "!"-delimited descriptor of a model file: relative path, file name and
 * type name, then an optional alternative process model name and an optional suppressed marker.
 * One constructor splits such a string and the other assembles it from parts. The getters turn the
 * "null" placeholder back into an empty string, and marshal rebuilds the delimited form. A
 * marshalled string read by the first constructor restores the same fields, provided no part
 * contains the delimiter.
 */
package com.bravoria.rpw.modelingspace;

import java.util.StringTokenizer;

class ModelFileName {

  //Private attributes
  private String alternativeProcessModelName = nullString;
  private String myRelativePath =  nullString;
  private String myFileName =      nullString;
  private String myTypeName =      nullString;
  private boolean mySuppressedMark = false;
  private static String delimiter = "!";
  private static String suppressedMark = "_suppressed_";
  private static String nullString = "null";

  public ModelFileName(String thePath) {
     String rightPath = thePath;
     // StringTokenizer merges consecutive delimiters and never yields empty tokens, so "a!!b!c"
     // gives a, b, c and an empty part shifts the later parts left.
     StringTokenizer tokens = new StringTokenizer(rightPath,delimiter);
     // The first three tokens are required; a string with fewer of them makes nextToken throw
     // NoSuchElementException.
     myRelativePath = tokens.nextToken();
     myFileName =     tokens.nextToken();
     myTypeName =     tokens.nextToken();
     // It is possible that this instance has only 3 tokens
     if (!tokens.hasMoreElements()) return;
     String fourthToken = new String(tokens.nextToken());
     // A fourth token equal to the marker means there is no alternative name, and any fifth token
     // is then ignored.
     if (fourthToken.equals(suppressedMark)) {
        mySuppressedMark = true;
     }
     else {
       alternativeProcessModelName = fourthToken;
       // Only a fifth token equal to the marker is used; any other fifth token or later ones are
       // ignored.
       if (tokens.hasMoreElements()) {
          String fifthToken = new String(tokens.nextToken());
          if (fifthToken.equals(suppressedMark)) {
            mySuppressedMark = true;
          }
       }
     }

  }


  public ModelFileName(String relativePath, String fileName, String fileType, String alternativeProcessModel, boolean isSuppressed) {
    // Empty parts are stored as "null" so marshal never emits an empty token that the tokenizer
    // would drop; null arguments make length() throw.
    if (relativePath.length() == 0) myRelativePath = nullString;
    else myRelativePath = relativePath;
    if (fileName.length() == 0) myFileName = nullString;
    else myFileName = fileName;
    if (fileType.length() == 0) myTypeName = nullString;
    else myTypeName = fileType;
    // An empty alternative name leaves the "null" placeholder, so hasOverrideLibraryRoot reports
    // false.
    if (alternativeProcessModel.length() > 0) alternativeProcessModelName = alternativeProcessModel;
    if (isSuppressed) mySuppressedMark = true;
  }


  public String getRelativePath(){
    if (myRelativePath.equals(nullString)) return "";
    return myRelativePath;
  }

  public String getFileName(){
    if (myFileName.equals(nullString)) return "";
    return myFileName;
  }

  public String getTypeName(){
    if (myTypeName.equals(nullString)) return "";
    return myTypeName;
  }

  public boolean hasOverrideLibraryRoot(){
    if (alternativeProcessModelName.equals(nullString)) return false;
    else return true;
  }

  public String getOverrideLibraryRoot(){
    if (alternativeProcessModelName.equals(nullString)) return "";
    else return alternativeProcessModelName;
  }


  public boolean hasSuppressedMark(){
    return mySuppressedMark;
  }


  /**
   * Example: path "docs", file "a.htm", type "html", no alternative name and suppressed gives
   * "docs!a.htm!html!_suppressed_".
   */
  protected  String marshal(){// marshals itself into a string
     String completeString = (new StringBuffer(myRelativePath)).append(delimiter)
                                                               .append(myFileName)
                                                               .append(delimiter)
                                                               .append(myTypeName)
                                                               .toString();
     if (!alternativeProcessModelName.equals(nullString)) {
        completeString = (new StringBuffer(completeString)).append(delimiter)
                                                           .append(alternativeProcessModelName)
                                                           .toString();
     }
     if (mySuppressedMark) completeString = (new StringBuffer(completeString)).append(delimiter)
                                                                              .append(suppressedMark)
                                                                              .toString();
     return completeString;
  }

}
