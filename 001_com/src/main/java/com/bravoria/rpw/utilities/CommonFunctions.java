package com.bravoria.rpw.utilities;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Common functions to be used throughout the system.
 */

public class CommonFunctions
{ 
   /**
    * Bytes read and written per step in byteFileCopyHelper; it bounds memory use per copy, not the
    * size of file that can be copied.
    */
   public static final int BYTECOPY_BUFFER_SIZE = 50000;
   /**
    * Capacity of the part arrays in getRelativePath and buildPath; a path there may hold at most
    * this many separator-delimited parts.
    */
   public static final int PATH_DEPTH_MAX = 20;
   /**
    * Keys of the Hashtable returned by parseFilePath.
    */
   public static final String RELATIVE_PATH = "RelativePath";
   public static final String FILE_NAME = "FileName";

   /** 
    * Deletes a file or directory.
    * @param theFile Name of file or directory to be deleted.
    * @exception IOException
    */
   public static void deleteFiles(File theFile)
      throws IOException
   {
      // The root directory itself is removed as well.
      deleteFiles(theFile, true);
   }

   /** 
    * Deletes a file or directory, optionally deleting
    * the root directory itself.
    * @param theFile Name of the file or directory to be deleted.
    * @param deleteDirectory true if the root directory itself is to be deleted;
    * false otherwise
    * @exception IOException
    */
   public static void deleteFiles(File theFile, boolean deleteDirectory)
      throws IOException
   {

      // A missing file or directory is not an error; nothing is done.
      if (!theFile.exists())
      {
         return;
      }

      if (theFile.isFile())
      {
         if (!theFile.delete())
         {
            throw new IOException("Unable to delete \"" + 
               theFile.getAbsolutePath());
         }

         return;
      }

      // Directory case. Children go first because File.delete fails on a directory that is not
      // empty.
      String[] theList = theFile.list();
      if (theList != null)
      {
         for (int i=0; i<theList.length; i++)
         {
            File locFile = new File(theFile.getPath() + File.separator + theList[i]);

            if (locFile.isFile())
            {
               if (!locFile.delete())
               {
                  throw new IOException("Unable to delete  \"" + 
                     locFile.getAbsolutePath() + "\"");
               }
            }
            else if (locFile.isDirectory())
            {	
               // Subdirectories always go along with their contents; deleteDirectory only decides
               // the fate of the root, so false leaves an empty root behind.
               deleteFiles(locFile);
            }
         }
      }

      boolean rtnValue = true;
      if (theFile.isDirectory() && deleteDirectory)
      {
         if (!theFile.delete())
         {
            throw new IOException("Unable to delete  \"" + 
               theFile.getAbsolutePath() + "\"");
         }
      }

      theList = null;
      File locFile = null;
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name.
    * @exception IOException
    */
   public static void FolderCopy(String pSource, String pTarget)
      throws IOException
   {
      // Accepts every name, so all files and subdirectories are copied.
      FilenameFilter theFilter = new FilenameFilter()
      {
         public boolean accept (File theFile, String name)
         {
            return true;
         }
      };

      FolderCopy(pSource, pTarget, true, theFilter);
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name
    * @param overWrite Boolean indicating whether to overwrite
    * the file if it already exists.
    * @exception IOException
    */
   public static void FolderCopy(File pSource, File pTarget, boolean overWrite)
      throws IOException
   {
      // Accept-all filter, as in the String overload.
      FilenameFilter theFilter = new FilenameFilter()
      {
         public boolean accept (File theFile, String name)
         {
            return true;
         }
      };

      FolderCopy(pSource.getAbsolutePath(), pTarget.getAbsolutePath(), overWrite, theFilter);
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name.
    * @param overWrite Boolean indicating whether to overwrite
    * the file if it already exists.
    * @param pMonitor <code>IProgress</code> to update on each file copied.
    * @exception IOException
    */
   public static void FolderCopy(File pSource, File pTarget, boolean overWrite,
      IProgress pMonitor)
      throws IOException
   {
      FilenameFilter theFilter = new FilenameFilter()
      {
         public boolean accept (File theFile, String name)
         {
            return true;
         }
      };

      FolderCopy(pSource.getAbsolutePath(), pTarget.getAbsolutePath(), overWrite, theFilter,
         pMonitor);
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name
    * @param exclusionMask An exclusion mask to use for any directories
    * that need not be copied.
    * @exception IOException
    */
   public static void FolderCopy(String pSource, String pTarget,
      String exclusionMask)
      throws IOException
   {
      FilenameFilter theFilter = new FilenameFilter()
      {
         public boolean accept (File theFile, String name)
         {
            // The suffix test applies to file names as well as directory names; with mask ".bak",
            // "old.bak" is skipped whether it is a file or a folder.
            return(!name.endsWith(exclusionMask));
         }
      };

      FolderCopy(pSource, pTarget, true, theFilter);
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name
    * @param overWrite Boolean indicating whether to overwrite
    * the file if it already exists.
    * @param theFilter A filter to use for matching any directories
    * that need not be copied.
    * @exception IOException
    */
   public static void FolderCopy(String pSource, String pTarget,
      boolean overWrite, FilenameFilter theFilter)
      throws IOException
   {
      FolderCopy(pSource, pTarget, overWrite, theFilter, null);
   }

   /** 
    * Copy the contents of one folder to another
    * @param pSource Source folder name
    * @param pTarget Target folder name
    * @param overWrite Boolean indicating whether to overwrite
    * the file if it already exists.
    * @param theFilter A filter to use for matching any directories
    * that need not be copied.
    * @param pMonitor <code>IProgress</code> to update on each file copied.
    * @exception IOException
    */
   public static void FolderCopy(String pSource, String pTarget,
      boolean overWrite, FilenameFilter theFilter,
      IProgress pMonitor)
      throws IOException
   {
      String[] theFileList;
      File locFile;

      // Compared as raw strings, ignoring case, before any formatting, so copying a folder onto
      // itself does nothing; spellings that differ only in separators are not caught here.
      if (pSource.toLowerCase().equals(pTarget.toLowerCase()))
      {
         return;
      }

      File theSource = new File(formatPath(pSource));
      File theTarget = new File(formatPath(pTarget));

      // Source must be an existing directory; the target is created below together with any
      // missing parents.
      if (!theSource.exists() ||
         !theSource.isDirectory())
      {
         throw new IOException(theSource.getAbsolutePath() + " -- " +
            "The directory does not exist");
      }

      // directory does not exist.
      if (!theTarget.exists())
      {
         if (!theTarget.mkdirs())
         {
            throw new IOException(theTarget.getAbsolutePath() + " -- " +
               "Unable to create the directory");
         }
      } // if

      // The same filter applies at every level, since it is passed down in the recursive call.
      theFileList = theSource.list(theFilter);
      for (int i=0; i<theFileList.length; i++)
      {
         locFile = new File(theSource.getPath() + File.separator + theFileList[i]);
         if (locFile.isFile())
         {
            // A false result aborts the whole copy at this file; files already copied stay in
            // place.
            if (!byteFileCopy(locFile.getPath(),
                 theTarget.getPath() + File.separator + theFileList[i],
                 overWrite))
            {
               throw new IOException("Unable to copy \"" + 
                  locFile.getPath() + "\"");
            }
            else
            {
               // Counts each file for which byteFileCopy reported success, including files skipped
               // because they exist and overWrite is false.
               if ( pMonitor != null )
               {
                  pMonitor.increment();
               }
            }
         }
         else if (locFile.isDirectory())
         {
            FolderCopy(locFile.getPath(),
                       theTarget.getPath() + File.separator + theFileList[i],
                       overWrite, theFilter, pMonitor);
         }
      } // for loop

      theFileList = null;
      theSource = null;
      theTarget = null;
      locFile = null;
   } // end of FolderCopy function

   /** 
    * Copies a file, overwriting if it already exists.
    * @param SourceFile source file name.
    * @param TargetFile target file name
    * @return true if the file was copied successfully,
    * false otherwise
    */
   public static boolean byteFileCopy(String SourceFile, String TargetFile)
   {
      // Both overloads without a flag overwrite.
      return byteFileCopy(SourceFile, TargetFile, true);
   }

   /** 
    * Copies a file, overwriting if it already exists.
    * @param SourceFile source file name.
    * @param TargetFile target file name
    * @return true if the file was copied successfully,
    * false otherwise
    */
   public static boolean byteFileCopy(File SourceFile, File TargetFile)
   {
      return byteFileCopy(SourceFile, TargetFile, true);
   }

   /** 
    * Copies a file, optionally overwriting if it already exists.
    * @param SourceFile source file name.
    * @param TargetFile target file name
    * @param overWrite if the file already, should it overwrite. If set to false, then
    * if the file already exists, the function will not return an error value or throw
    * an exception.
    * @return true if the file was copied successfully,
    * false otherwise
    */
   public static boolean byteFileCopy(String SourceFile, String TargetFile,
      boolean overWrite)
   {
      File theSource = new File(SourceFile);
      File theTarget = new File(TargetFile);
      return(byteFileCopy(theSource, theTarget, overWrite));
   }

   /** 
    * Copies a file, optionally overwriting if it already exists.
    * @param SourceFile source file name.
    * @param TargetFile target file name
    * @param overWrite if the file already, should it overwrite
    * @return true if the file was copied successfully,
    * false otherwise
    */
   public static boolean byteFileCopy(File SourceFile, File TargetFile,
      boolean overWrite)
   {
      try
      {
         // Normalises separators and removes doubled and trailing ones before the paths are
         // compared.
         SourceFile = formatPath(SourceFile);
         TargetFile = formatPath(TargetFile);

         if (!SourceFile.isFile())
         {
            return false;
         }

         // FileOutputStream truncates its target on open, so copying a file onto itself would
         // empty it; equal paths, ignoring case, count as success with no work done.
         if (SourceFile.getAbsolutePath().toLowerCase().equals(TargetFile.getAbsolutePath().toLowerCase()))
         {
            return true;
         }

         // check if target directory exists, if not then make it before copying.
         File theTmpParentDir = getParent(TargetFile);
         if (theTmpParentDir == null)
         {
            return false;
         }
         // The parent directory is created even when the copy is later skipped because the target
         // already exists.
         if ( !theTmpParentDir.exists() )
         {
            if ( !theTmpParentDir.mkdirs() )
            {
               throw new IOException("Unable to create the directory" +
                  '"' + theTmpParentDir.getAbsolutePath() + '"');
            } // if
         } // if
         theTmpParentDir = null;

         // Check if file exists, if it does and overwrite is false then return.
         if ( TargetFile.exists() && !overWrite )
         {
            // An existing target with overWrite false is reported as success and left untouched.
            return true;
         }

         // Copy file
         byteFileCopyHelper(SourceFile.getAbsolutePath(),
            TargetFile.getAbsolutePath());

      } // try
      catch (IOException e)
      {
         // Only IOException turns into false; unchecked exceptions reach the caller.
         return false;
      }

      return true;
   } // byteFileCopy

   /** 
    * Do the actual job of copying a file.
    * @param SourceFile source file name.
    * @param TargetFile target file name
    * @exception IOException.
    */
   private static void byteFileCopyHelper(String SourceFile, String TargetFile)
      throws IOException
   {
      FileInputStream in = null;
      FileOutputStream out = null;
      byte[] buf = new byte[BYTECOPY_BUFFER_SIZE];
      int numBytesRead = 0;

      try
      {
         in = new FileInputStream(SourceFile);
         // The output is opened after the input, so a missing or unreadable source never creates
         // or truncates the target.
         out = new FileOutputStream(TargetFile);
         while (true)
         {
            // -1 marks end of file; any other value is the count of bytes to write.
            numBytesRead = in.read(buf);
            if (numBytesRead == -1)
            {
               break;
            }
            out.write(buf, 0, numBytesRead);
         } // while
         buf = null;
      } // try

      finally
      {
         if (in != null)
         {
            in.close();
         }
         if (out != null)
         {
            out.close();
         }

         buf = null;
      } // finally
   } // byteFileCopyHelper

   /**
    * Parse a file path into a relative path and file name, using the
    * root path that is defined in the PathMap. i.e. the
    * stuff that you see in the Path Manager in Environment Properties.
    * The return value will be the relative path that is everything from
    * the last File.separator from the right that finds a .??? file. Returns
    * the relative path and file name in a hashtable with two keys:
    * RELATIVE_PATH, FILE_NAME
    * @param file the filename to parse
    * @return Hashtable containing the file name and relative path
    */
   public static Hashtable parseFilePath(File file)
   {
      // Roots are tried in the map's iteration order, and the first one that prefixes the path,
      // ignoring case, wins. If none matches, the table comes back empty.
      PathMap _theMap = FileLocation.getPathMap();
      String fullPathFileName = file.getAbsolutePath();
      Hashtable pathAndName = new Hashtable();

      Iterator theIterator = _theMap.getIterator();
      while (theIterator.hasNext())
      {
         String libraryRoot = (String)theIterator.next();
         if (fullPathFileName.toUpperCase().startsWith(
            libraryRoot.toUpperCase()))
         {
            String relativePath = new String();
            String fileName = null;
            String noRootPath = fullPathFileName.substring(
               libraryRoot.length(), fullPathFileName.length());

            // Example: root "C:\lib" and file "C:\lib\docs\a.txt" leave "\docs\a.txt", so
            // RELATIVE_PATH is "docs\" and FILE_NAME is "a.txt". The relative path keeps its
            // trailing separator and is empty for a file directly under the root.
            StringTokenizer tokens = new StringTokenizer(noRootPath,
               File.separator);
            while (tokens.hasMoreElements())
            {
               String theToken = (String)tokens.nextToken();
               if (tokens.hasMoreElements())
               {
                  relativePath += theToken + File.separator;
               }
               else
               {
                  fileName = new String(theToken);
               }
            }
            pathAndName.put(RELATIVE_PATH, relativePath);
            pathAndName.put(FILE_NAME, fileName);
            break;
         }
      }

      return pathAndName;
   }

   /** 
    * Generate a relative path from one path to another.
    * @param pSource Fully qualified source path name.
    * @param pTarget Fully qualified target path name.
    * @param isCaseSenitive Is the comparison to be case-sensitive.
    * @return Returns a String representation of the path from the Source
    * to the Target.
    */
   public static String getRelativePath(String pSource, String pTarget,
      boolean isCaseSenitive)
   {
      // Null in gives null out. In case-insensitive mode both inputs are lowercased, so the result
      // is lowercase too.
      if ( pSource == null || pTarget == null )
      {
         return(null);
      } // if

      String theSource = pSource;
      String theTarget = pTarget;

      if (!isCaseSenitive)
      {
         theSource = pSource.toLowerCase();
         theTarget = pTarget.toLowerCase();
      }

      StringBuffer theTmpBuffer = new StringBuffer(256);
      int position;
      int idx;
      String theRtnValue;

      // Create the working copies of the strings being compared and
      // convert the separators to / notation from \ notation, to make
      // everything uniform.
      theTmpBuffer.append(theSource);
      for (idx=0; idx < theSource.length(); idx++)
      {
         if (theTmpBuffer.charAt(idx) == '\\')
         {
            theTmpBuffer.setCharAt(idx, '/');
         }
      }
      theSource = theTmpBuffer.toString();
      theTmpBuffer.setLength(0);

      theTmpBuffer.append(theTarget);
      for (idx=0; idx < theTarget.length(); idx++)
      {
         if (theTmpBuffer.charAt(idx) == '\\')
         {
            theTmpBuffer.setCharAt(idx, '/');
         }
      }
      theTarget = theTmpBuffer.toString();
      theTmpBuffer.setLength(0);

      // Now break the strings into their components and enter each one into
      // an array in preparation for comparison of each of the tokens.
      String[] srcArray = new String[PATH_DEPTH_MAX];
      String[] tarArray = new String[PATH_DEPTH_MAX];
      int srcIdx=0;
      int tarIdx=0;

      // Splits on '/'. A trailing slash adds no empty part, while a leading slash gives an empty
      // first part, so "/a" and "a" split differently.
      while ((position = theSource.indexOf("/")) != -1)
      {
         srcArray[srcIdx++] = theSource.substring(0, position);
         if (theSource.length() > ++position)
         {
            theSource = theSource.substring(position);
         }
         else
         {
            theSource = null;
            break;
         }
      }

      if (theSource != null)
      {
         srcArray[srcIdx++] = theSource;
      }

      while ((position = theTarget.indexOf("/")) != -1)
      {
         tarArray[tarIdx++] = theTarget.substring(0, position);
         if (theTarget.length() > ++position)
         {
            theTarget = theTarget.substring(position);
         }
         else
         {
            theTarget = null;
            break;
         }
      }

      if (theTarget != null)
      {
         tarArray[tarIdx++] = theTarget;
      }

      // Compare each token.
      int maxIdx = Math.min(srcIdx, tarIdx);
      // idx ends as the number of leading parts the two paths share.
      for (idx = 0; idx < maxIdx; idx++)
      {
         if (!srcArray[idx].equals(tarArray[idx]))
         {
            break;
         }
      }

      // Now place the relative directions in the temp. buffer in
      // preparation for converting it to a string.
      int tmpIdx = idx;
      // The last source part is treated as a file name and adds no "../". Example: from
      // "c:/a/b/f.txt" to "c:/a/c/d" the shared prefix is 2 and srcIdx is 4, giving one "../",
      // then "c/d/", trimmed to "../c/d".
      for (tmpIdx = idx; tmpIdx < srcIdx-1; tmpIdx++)
      {
         theTmpBuffer.append("../");
      }

      while (idx < tarIdx)
      {
         theTmpBuffer.append(tarArray[idx++] + "/");
      }

      // remove the trailing slash.
      if (theTmpBuffer.length() > 0)
      {
         theTmpBuffer.setLength(theTmpBuffer.length()-1);
      }

      // Deallocate all the objects.
      theRtnValue = theTmpBuffer.toString();
      theTmpBuffer.setLength(0);
      theTmpBuffer = null;
      srcArray = null;
      tarArray = null;
      theSource = null;
      theTarget = null;
      return(theRtnValue);
   } // getRelativePath

   /** 
    * Generate a relative path from one path to another -- case insensitive.
    * @param pSource Fully qualified source path name.
    * @param pTarget Fully qualified target path name.
    * @return Returns a String representation of the path from the Source
    * to the Target.
    */
   public static String getRelativePath(String pSource, String pTarget)
   {
      return(getRelativePath(pSource, pTarget, false));
   } // getRelativePath

   /** 
    * Builds a path using an absolute path and a relative path.
    * @param pCurrentPath Fully qualified path from which this function is to extract
    * the relative path.
    * @param pRelativePath Path relative to pCurrentPath, or a file URL.
    * @return Returns the constructed absolute path, or null if either path is null.
    */
   public static String buildPath(String pCurrentPath, String pRelativePath)
   {
      // A file URL is returned unchanged, without being combined with pCurrentPath.
      if ( pRelativePath.startsWith("file://") )
      {
         return(pRelativePath);
      } // if
      if ( pCurrentPath == null || pRelativePath == null )
      {
         return(null);
      } // if

      StringBuffer theTmpBuffer = new StringBuffer(256);
      int position;
      int idx;
      String theRtnValue;

      // Create the working copies of the strings being compared and
      // convert the \ separator to / notation.
      theTmpBuffer.append(pCurrentPath);
      for (idx=0; idx < pCurrentPath.length(); idx++)
      {
         if (theTmpBuffer.charAt(idx) == '\\')
         {
            theTmpBuffer.setCharAt(idx, '/');
         }
      }
      pCurrentPath = theTmpBuffer.toString();
      theTmpBuffer.setLength(0);

      theTmpBuffer.append(pRelativePath);
      for (idx=0; idx < pRelativePath.length(); idx++)
      {
         if (theTmpBuffer.charAt(idx) == '\\')
         {
            theTmpBuffer.setCharAt(idx, '/');
         }
      }
      pRelativePath = theTmpBuffer.toString();

      // Now break the strings into their components and enter each one into
      // an array in preparation for comparison of each of the tokens.
      String[] srcArray = new String[PATH_DEPTH_MAX];
      String[] tarArray = new String[PATH_DEPTH_MAX];
      int srcIdx=0;
      int tarIdx=0;

      while ((position = pCurrentPath.indexOf("/")) != -1)
      {
         srcArray[srcIdx++] = pCurrentPath.substring(0, position);
         if (pCurrentPath.length() > ++position)
         {
            pCurrentPath = pCurrentPath.substring(position);
         }
         else
         {
            pCurrentPath = null;
            break;
         }
      }

      if (pCurrentPath != null)
      {
         srcArray[srcIdx++] = pCurrentPath;
      }

      while ((position = pRelativePath.indexOf("/")) != -1)
      {
         tarArray[tarIdx++] = pRelativePath.substring(0, position);
         if (pRelativePath.length() > ++position)
         {
            pRelativePath = pRelativePath.substring(position);
         }
         else
         {
            pRelativePath = null;
            break;
         }
      }

      if (pRelativePath != null)
      {
         tarArray[tarIdx++] = pRelativePath;
      }

      // determine the number of "relative" subdirectories in the path
      // that is to be added.
      int numSubDir = 0;
      // Only leading ".." parts climb out of the current path; a ".." after a normal part is
      // copied through as it stands.
      for (int theIdx = 0; theIdx < tarIdx; theIdx++)
      {
         if ( tarArray[theIdx].equals(".."))
         {
            numSubDir++;
         }
         else
         {
            break;
         }
      }

      StringBuffer theNewPath = new StringBuffer(256);

      // As in getRelativePath, the last part of pCurrentPath is taken as a file name and dropped.
      // Example: "c:/a/b/f.txt" with "../c/x.txt" keeps 4-1-1 = 2 parts, "c:" and "a", then
      // appends "c" and "x.txt", giving "c:\a\c\x.txt" where the separator is '\'.
      for (int theIdx = 0; theIdx < srcIdx-numSubDir-1; theIdx++)
      {
         // The result uses File.separator, even though the inputs were split on '/'.
         theNewPath.append(srcArray[theIdx] + File.separator);
      }
      for (int theIdx = numSubDir; theIdx < tarIdx; theIdx++)
      {
         theNewPath.append(tarArray[theIdx] + File.separator);
      }

      // reset the length to remove the trailing slash.
      theNewPath.setLength(theNewPath.length()-1);

      // Deallocate all the objects.
      theRtnValue = theNewPath.toString();
      theNewPath.setLength(0);
      theTmpBuffer.setLength(0);
      theTmpBuffer = null;
      theNewPath = null;
      srcArray = null;
      tarArray = null;

      return(theRtnValue);
   } // buildPath

   /**
    * Extract the rightmost file name from the passed in path
    * @param the "path" that is to be used to extract the pathname
    *                Note: this can be a directory or a file
    * @return String representing the file name component of the passed
    * in filename and/or filepath
    */
   public static String getFileNameFromPath(String pPath)
   {
      // formatPath drops trailing separators first, so "a/b/" yields "b"; a path with no separator
      // is returned whole.
      String theRtnString = formatPath(pPath);
      int idx = theRtnString.lastIndexOf(File.separator);
      if (idx != -1)
      {
         theRtnString = theRtnString.substring(idx+1);
      }
      return(theRtnString);
   } // getFileNameFromPath

   /** 
    * Lexically compare two strings using the collator of the default locale.
    * @param firstArgument first string to be compared.
    * @param secondArgument second string to be compared.
    * @return a negative value if the first is less than the second,
    * 0 if the first is the same as the second, and
    * a positive value if the first is greater than the second.
    */
   public static int lexStringCompare(String firstArgument,
      String secondArgument)
   {
      // A new collator for the default locale is created on each call, so ordering follows the
      // JVM's locale at call time.
      Collator myCollator = Collator.getInstance(Locale.getDefault());
      return(myCollator.compare(firstArgument, secondArgument));
   } // lexStringCompare

   /** 
    * Sort string values as per the current default locale by using a mergesort.
    * @param pArray Array of Strings that is to be sorted.
    * @return true if successfully sorted.
    * false, otherwise.
    */
   public static boolean sortStringValues(Vector pArray)
   {
      // Sorting works on a copy. If a non-String element raises ClassCastException, the input
      // Vector is left unchanged and false is returned.
      Vector theSortedArray = new Vector(pArray.size());
      try
      {
         Enumeration theElements = pArray.elements();
         while (theElements.hasMoreElements())
         {
            theSortedArray.addElement(theElements.nextElement());
         }
         // An empty Vector gives bounds 0 and -1, which the sort treats as nothing to do.
         stringMergeSort(theSortedArray, 0, theSortedArray.size()-1);
      } // try
      catch (ClassCastException cce)
      {
         return(false);
      } // catch
      pArray.removeAllElements();
      pArray.addAll(theSortedArray);
      return(true);
   } // sortStringValues

   /** 
    * MergeSort algorithm.
    * @param pArray Sorted array.
    * @param pLowerBound Lowerbound index of the array.
    * @param pHigherBound Upperbound index of the array.
    * @exception ClassCastException
    */
   private static void stringMergeSort(Vector pArray, int pLowerBound,
      int pHigherBound) throws ClassCastException
   {
      // Both bounds are inclusive.
      if (pLowerBound < pHigherBound)
      {
         // Integer division already floors for non-negative bounds; for example, 0..3 splits into
         // 0..1 and 2..3.
         int  theMidPoint= (int)Math.floor((pHigherBound + pLowerBound)/2);
         stringMergeSort(pArray, pLowerBound, theMidPoint);
         stringMergeSort(pArray, theMidPoint+1, pHigherBound);
         stringMergeSortHelper(pArray, pLowerBound, theMidPoint+1, pHigherBound);
      } // lowerbound is less than the upperbound
   } // stringMergeSort

   /**
    * MergeSort algorithm helper function.
    * @param pArray Sorted array.
    * @param pLowerBound Lowerbound index of the array.
    * @param pMidPoint Midpoint of the array -- this is where the array
    * is to split for the mergesort (i.e the first value after the midpoint
    * that is the lowest)
    * @param pHigherBound Upperbound index of the array.
    * @exception ClassCastException
    */
   private static void stringMergeSortHelper(Vector pArray, int pLowerBound,
      int pMidPoint, int pHigherBound) throws ClassCastException
   {
      String theLeftValue, theRightValue, theTestValue;
      // Merges the sorted runs [pLowerBound, pMidPoint) and [pMidPoint, pHigherBound] in place.
      // When a left value is greater than the head of the right run, that head moves into the left
      // slot and the displaced value is inserted back into the right run, which stays sorted.
      // Example: [b, d | a, c] becomes [a, d, b, c], then [a, b, c, d]. Each insertion may shift
      // the whole right run, so a merge needs no extra storage but can take quadratic time.
      for (int theLowerIdx = pLowerBound; theLowerIdx < pMidPoint; theLowerIdx++)
      {
         theLeftValue = (String)pArray.elementAt(theLowerIdx);
         theRightValue = (String)pArray.elementAt(pMidPoint);

         // Move the bottom (right) to the left (top) if it is less than the smallest (leftmost) value.
         if (CommonFunctions.lexStringCompare(theLeftValue, theRightValue) > 0)
         {
            pArray.setElementAt(theRightValue, theLowerIdx);
            int tempIdx = pMidPoint+1;
            for (; tempIdx <= pHigherBound; tempIdx++)
            {
               theTestValue = (String)pArray.elementAt(tempIdx);
               if (CommonFunctions.lexStringCompare(theLeftValue, theTestValue) <= 0)
               {
                  break;
               }
               // shift everything so it still remains sorted.
               pArray.setElementAt(theTestValue, tempIdx-1);
            } // for
            // move the smallest value over (all the way over when it is the largest).
            pArray.setElementAt(theLeftValue, tempIdx-1);
         } // it needs to be switched
      }
   } // stringMergeSortHelper

   /**
    * Replaces all instances of a string within another string.
    * @param pSource the original String
    * @param pTarget Search string
    * @param pReplacement replacement string
    * @return the new String
    */
   public static String replaceString(String pSource, String pTarget, String pReplacement)
   {
      int idx;
      int theStartIdx = 0;
      String theWorkingString = pSource;

      // theStartIdx moves past each inserted replacement, so a replacement that contains the
      // target is never matched again: replacing "a" with "aa" in "aa" gives "aaaa".
      for (; theStartIdx <= theWorkingString.length() && (idx = theWorkingString.indexOf(pTarget, theStartIdx)) != -1; )
      {
         theWorkingString = theWorkingString.substring(0, idx) + pReplacement +
            theWorkingString.substring(idx + pTarget.length());
         // For an empty target, the extra 1 keeps the loop moving. The replacement then lands
         // before every character and at the end, so "ab" with "" and "-" gives "-a-b-".
         theStartIdx = idx + pReplacement.length() + (pTarget.length() == 0 ? 1 : 0);
      } // for

      return(theWorkingString);
   } // replaceString

   /**
    * Runs garbage collection and finalization twice, pausing after each step.
    */
   public static void CompleteGC()
   {
      try
      {

         // System.gc only requests a collection; the short sleeps give collection and finalization
         // time to run before the next step.
         System.gc();
         Thread.currentThread();
         Thread.sleep(100);
         System.runFinalization();
         Thread.currentThread();
         Thread.sleep(100);

         System.gc();
         Thread.currentThread();
         Thread.sleep(100);
         System.runFinalization();
         Thread.currentThread();
         Thread.sleep(100);

      }
      catch (Exception e)
      {
         // An interrupted sleep ends the sequence early, and the exception is only printed.
         e.printStackTrace();
      }

   }


   /**
    * Get the parent of a path using the default separator.
    * @return the parent File object, null if an error occurs or cannot be found.
    */
   public static File getParent(File pFile)
   {
      // Separators are normalised first so the parent is split off at the platform separator.
      File theNewFile = convertPathUsingDefaultPathSeparator(pFile);
      if (theNewFile == null)
      {
         return(null);
      }
      theNewFile = new File(theNewFile.getParent());
      return(theNewFile);
   }

   /**
    * Convert all unrecognized path separators to the default.
    * The default is the correct separator for the system and what
    * is specified in <code>java.io.File.separator</code>
    * @param pFile File object who's path is to be modified.
    * @return the modified File object, null if an error occurs or cannot be
    * found.
    */
   public static File convertPathUsingDefaultPathSeparator(File pFile)
   {
      // Works on the absolute path, so a relative File is resolved against the current directory
      // first.
      String theTempPath = convertPathUsingDefaultPathSeparator(pFile.getAbsolutePath());
      if (theTempPath.equals(""))
      {
         return(null);
      }
      File theNewFile = new File(theTempPath);
      return(theNewFile);
   }

   /**
    * Convert all unrecognized path separators to the default.
    * The default is the correct separator for the system and what
    * is specified in <code>java.io.File.separator</code>
    * @param pFile String object who's path is to be modified.
    * @return new String object with the replaced characters.
    */
   public static String convertPathUsingDefaultPathSeparator(String pFile)
   {
      String theTempPath = "";
      // Only the non-platform kind of separator is rewritten.
      if (File.separator.equals("\\"))
      {
         theTempPath = replaceString(pFile, "/", "\\");
      }
      else
      {
         theTempPath = replaceString(pFile, "\\", "/");
      }
      return(theTempPath);
   }

   /**
    * Clean up the specific path into a valid, reliable path
    * - replace wrong path separators
    * - remove multiple path separators
    * - remove trailing path separators
    * - apply the UNC prefix if applicable
    * @param the path to clean up
    * @return the new path string
    */
   public static String formatPath(String pFile)
   {
      String thePath = convertPathUsingDefaultPathSeparator(pFile);

      // remove all trailing slashes, regardless
      while (thePath.endsWith(File.separator))
      {
         // A path made only of separators, such as "/", ends up as the empty string.
         thePath = thePath.substring(0, thePath.length()-1);
      } // while

      // apply the UNC prefix if the OS is Windows AND there are two separators.
      String theUNCPrefix = "";
      String theOS = System.getProperty("os.name").toUpperCase(java.util.Locale.ROOT);
      if ((theOS.indexOf("WINDOWS") != -1) &&
          (thePath.startsWith("\\\\")) &&
          (thePath.indexOf(2) != (int)'\\'))
      {
         // The prefix is saved before doubled separators are collapsed below, since that collapse
         // would reduce a leading pair to a single separator.
         theUNCPrefix = "\\\\";
      }

      // cleanup all the double separators down to just one
      String theDoubleChecker = File.separator + File.separator;
      // Repeats until none remain, so runs of any length shrink to one separator.
      while (thePath.indexOf(theDoubleChecker) != -1)
      {
         thePath = replaceString(thePath, theDoubleChecker, File.separator);
      } // while

      thePath = theUNCPrefix + thePath;

      return(thePath);
   } // formatPath

   /** 
    * Clean up the specific path into a valid, reliable path
    * - replace wrong path separators
    * - remove multiple path separators
    * - remove trailing path separators
    * - apply the UNC prefix if applicable
    * @param the specific File to format
    * @return the new File object
    */
   public static File formatPath(File pFile)
   {
      // Uses the absolute path, so a relative File is resolved against the current directory.
      String thePath = pFile.getAbsolutePath();
      thePath = formatPath(thePath);
      File theNewFile = new File(thePath);
      return(theNewFile);
   }

   /**
    * Convert all unacceptable punctuation to acceptable notation e.g. "%20"
    * @param the link to process
    * @return the formatted link for a link tag
    */
   public static String formatLink(String pLink)
   {
      // convert any space to its URL encoding
      String theNewPath = CommonFunctions.replaceString(pLink, " ", "%20");
      // Only spaces are encoded; every other character passes through unchanged.
      return(theNewPath);
   }

   /**
    * Convert a path to the format needed for file URL's.
    * @param path String to be converted.
    * @return the formatted string.
    */
   public static String convertToFileURL(String path)
   {
      // Only backslashes change; no file scheme is added.
      return path.replace('\\','/');
   }

	/** 
	 * Compares the two paths, ignoring case on Windows.
	 * @param pPath1 Path 1 to be compared.
	 * @param pPath2 Path 2 to be compared.
	 * @return boolean true if the two paths are the same.
	 * false if the paths are different.
	 */          
	public static boolean comparePaths(String pPath1, String pPath2)
    { 
    	String theOS = System.getProperty("os.name").toUpperCase(java.util.Locale.ROOT);
    	String theVersion = System.getProperty("os.version");
    	int value = 0;
    	try
    	{
	   		Double version = new Double (theVersion);
			value = version.intValue();
    	}
		catch (NumberFormatException e)
		{
		}
      // Case is ignored only on Windows; elsewhere the paths must match exactly. Separators are
      // compared as given.
      if (theOS.indexOf("WINDOWS") != -1)
      {
			pPath1 = pPath1.toLowerCase();
         pPath2 = pPath2.toLowerCase();

      }

      if (pPath1.equals(pPath2))
      {
         return(true);
      }
      else
      {
         return(false);
      }
    } // comparePaths

   /**
    * Each UTF-16 char above 0x7F becomes a backslash, a 'u' and four lowercase hex digits; char
    * 0xE9, for example, gives backslash, u, 0, 0, e, 9. ASCII passes through. A supplementary
    * character becomes two escapes, one per surrogate.
    */
   static public String encodeToUnicodeNotation(String pString)
   {
      StringBuffer theReturnValue = new StringBuffer();

      for (int idx=0; idx < pString.length(); idx++)
      {


         char theChar = pString.charAt(idx);
         int theIntValue = (int)theChar;
         if (theIntValue > 0x7f)
         {
            theReturnValue.append("\\u");
            String theHexCode = Integer.toHexString(theIntValue).toLowerCase();

            // Pads to four digits; a char never exceeds 0xFFFF, so no code is longer.
            for (int idx2 = theHexCode.length(); idx2 < 4; idx2++)
            {
               theReturnValue.append("0");
            }

            theReturnValue.append(theHexCode);

         } // if
         else
         {
            theReturnValue.append(theChar);
         } // else

      }

      return(theReturnValue.toString());
   }

   static public void main(String[] args)
   {
      // An all-ASCII sample, so it prints unchanged.
      String theTestString = "Hi";

      System.out.println("Unicode=>" + encodeToUnicodeNotation(theTestString));

   }
}
