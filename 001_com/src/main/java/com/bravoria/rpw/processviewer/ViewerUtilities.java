package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.processview.IconManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the process viewer and of the published site's applet for the
 * file names and URLs that browsers and applet hosts hand over: spacing coded as %20,
 * the prefixes of file URLs, UNC paths (file://server/share) and the files of a folder.
 */
public class ViewerUtilities
{
  private static final String FILE_PREFIX = "file:";
  private static final String SPACE_CODE = "%20";

  /** Private constructor: only static helpers */
  private ViewerUtilities() {}

  /**
   * Converts a file URL into the name of the file it points to, with the separators of
   * this platform: file:/C:/dir/ (or Netscape's file:///C|/dir/) gives C:\dir\ on Windows,
   * file:/home/dir/ and file:///home/dir/ give /home/dir/, and a UNC URL (file://server/share
   * or file:////server/share) gives \\server\share (//server/share on Unix).
   * URLs of other protocols are returned as they are; other names get the separators of this platform.
   * @param filename the file URL or file name
   * @return String the file name
   */
  public static String convertFilename(String filename)
  {
    String name = filename;
    if (name.startsWith(FILE_PREFIX))
    {
      name = name.substring(FILE_PREFIX.length());
      int slashes = 0;
      while ((slashes < name.length()) && ((name.charAt(slashes) == '/') || (name.charAt(slashes) == '\\')))
        slashes++;
      String path = name.substring(slashes);
      // A drive letter may be followed by ':' or by the '|' that some browsers write instead.
      boolean isDrive = (path.length() > 1) && Character.isLetter(path.charAt(0))
                        && ((path.charAt(1) == ':') || (path.charAt(1) == '|'));
      if (isDrive)
        name = new StringBuffer().append(path.charAt(0)).append(':').append(path.substring(2)).toString();
      else if ((slashes == 2) || (slashes >= 4))
        name = "//" + path;
      else if (slashes > 0)
        name = "/" + path;
      else
        name = path;
    }
    else if (name.indexOf("://") > 0)
    {
      return name;
    }
    return convertFileSeparator(name);
  }

  /**
   * Replaces the spaces coded as %20 in a URL or file name by spaces.
   * @param filename the name holding %20
   * @return String the name with spaces
   */
  public static String convertFileSpacing(String filename)
  {
    StringBuffer spaced = new StringBuffer();
    int start = 0;
    int index = filename.indexOf(SPACE_CODE);
    // My%20Site%20Dir gives My Site Dir. Other %-codes are left as they are.
    while (index != -1)
    {
      spaced.append(filename.substring(start, index)).append(' ');
      start = index + SPACE_CODE.length();
      index = filename.indexOf(SPACE_CODE, start);
    }
    return spaced.append(filename.substring(start)).toString();
  }

  /**
   * Turns the network form of a file URL, file://server/share/..., into the UNC file URL
   * file:////server/share/..., whose path keeps the server; other names are returned as they are.
   * @param url the URL as a string
   * @return String the UNC form
   */
  public static String convertToUNC(String url)
  {
    String networkPrefix = FILE_PREFIX + "//";
    if (url.startsWith(networkPrefix) && (url.length() > networkPrefix.length())
        && (url.charAt(networkPrefix.length()) != '/'))
    {
      return new StringBuffer(networkPrefix).append("//").append(url.substring(networkPrefix.length())).toString();
    }
    return url;
  }

  /**
   * Converts the separators of this platform (and backslashes) to slashes, as in URLs.
   * @param filename the file name
   * @return String the name with slashes
   */
  public static String convertFilenameToUNC(String filename)
  {
    return IconManager.convertFilenameToUNC(filename);
  }

  /**
   * Converts slashes and backslashes to the separator of this platform.
   * @param filename the file name
   * @return String the name with the separators of this platform
   */
  public static String convertFileSeparator(String filename)
  {
    return filename.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /**
   * Gives a page location as a browser reports it (file:///home/..., file:///C|/...) the form of
   * the applet's document base (file:/home/..., file:/C:/...); UNC and other URLs stay as they are.
   * @param url the location reported by the browser
   * @return String the location in the document base form
   */
  public static String handleNetscapeFilePrefix(String url)
  {
    String name = url;
    // Exactly three slashes: the four slashes of a UNC URL must survive.
    if (name.startsWith(FILE_PREFIX + "///") && !name.startsWith(FILE_PREFIX + "////"))
    {
      name = FILE_PREFIX + "/" + name.substring(FILE_PREFIX.length() + 3);
    }
    // Position 7 is the character after the drive letter in file:/C, so file:/C|/dir gives
    // file:/C:/dir.
    int drive = FILE_PREFIX.length() + 2;
    if (name.startsWith(FILE_PREFIX + "/") && (name.length() > drive) && (name.charAt(drive) == '|'))
    {
      name = new StringBuffer(name.substring(0, drive)).append(':').append(name.substring(drive + 1)).toString();
    }
    return name;
  }

  /**
   * A file URL naming a server (file://server/share/page.htm) is opened as the UNC file
   * //server/share/page.htm, not through the network protocols; other URLs are returned as they are.
   * @param url the URL to open
   * @return URL the URL that opens the file
   */
  public static URL handleURLForUNC(URL url) throws MalformedURLException
  {
    String host = url.getHost();
    if (url.getProtocol().equals("file") && (host != null) && (host.length() > 0))
    {
      return new URL("file", "", new StringBuffer("//").append(host).append(url.getFile()).toString());
    }
    return url;
  }

  /**
   * Lists the names of the files of a folder that end with the suffix. The folder is a file name,
   * a file URL, or the URL of a web server's folder, whose listing page is read.
   * @param directory the folder
   * @param suffix the ending of the files listed, e.g. ".bkm"
   * @return Vector the file names (String), empty when the folder cannot be read
   */
  public static Vector getFileList(String directory, String suffix)
  {
    Vector fileList = new Vector();
    // This also covers https.
    if (directory.startsWith("http"))
    {
      String folderUrl = directory.endsWith("/") ? directory : directory + "/";
      // Only quoted links with no slash or '?' in the name are taken, so links to the parent
      // folder, to subfolders and to sorting are skipped. The suffix is quoted so that its '.'
      // matches literally, and it matches in any case.
      Pattern link = Pattern.compile("href=\"([^\"/?]*" + Pattern.quote(suffix) + ")\"", Pattern.CASE_INSENSITIVE);
      try
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(folderUrl).openStream()));
        String line = null;
        while ((line = reader.readLine()) != null)
        {
          Matcher matcher = link.matcher(line);
          while (matcher.find())
          {
            String name = convertFileSpacing(matcher.group(1));
            // Listing pages may link the same file more than once; each name is kept once.
            if (!fileList.contains(name))
              fileList.addElement(name);
          }
        }
        reader.close();
      }
      catch (IOException e)
      {
        // A read failure returns the names gathered so far, possibly none.
        e.printStackTrace();
      }
      return fileList;
    }
    // The %20 codes are decoded after the prefix is stripped. Here the suffix is matched
    // case-sensitively, unlike on a web server. list() gives null for a missing or unreadable
    // folder, which leaves the list empty.
    String[] names = new File(convertFileSpacing(convertFilename(directory))).list();
    if (names != null)
    {
      for (int i = 0; i < names.length; i++)
      {
        if (names[i].endsWith(suffix))
          fileList.addElement(names[i]);
      }
    }
    return fileList;
  }
}
