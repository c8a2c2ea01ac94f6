/*
 * Writes migration diagnostics to separate files in one log directory. The constructor opens one
 * auto-flushing PrintStream per category. Each log method then writes a record of localized lines,
 * built with NLS.bind, to its category's stream, usually ending with a blank separator line.
 * Element names are resolved through the MigrationProcessor by getFullName. close() flushes and
 * closes the eight category streams, so it has to come last. printFileToElementMapping opens and
 * closes its own HTML file but reports unresolved ids through the error stream, so it must run
 * before close().
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.bravoria.rpw.layout.LayoutFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.osgi.util.NLS;

/**
 * Class which records various messages and data to the log.
 */

public class MigrationLogger {

  /**
   * Each constant is a file name resolved relative to logPath by getStream.
   */
  private static final String Log = "migration.log"; //$NON-NLS-1$

  private static final String Log_Error = "migration.error.log"; //$NON-NLS-1$

  private static final String Log_Warning = "migration.warning.log"; //$NON-NLS-1$

  private static final String Log_UnhandledRPWCommand = "migration.info.unhandled_RPWCommands.log"; //$NON-NLS-1$

  private static final String Log_FileRenamed = "migration.info.renamed_files.log"; //$NON-NLS-1$

  private static final String Log_LinkWithUserText = "migration.info.links_with_user_text.log"; //$NON-NLS-1$

  /**
   * Unlike the other names, this file is opened only on demand, by printFileToElementMapping, and
   * not in the constructor.
   */
  private static final String Log_File_Element_Mapping = "migration.info.file_to_element_mapping.html"; //$NON-NLS-1$

  private static final String Log_MissingResources = "migration.info.missing_resources.log"; //$NON-NLS-1$

  private static final String Log_BrokenLinks = "migration.info.broken_links.log"; //$NON-NLS-1$

  /** The processor which contains all the migration data */
  protected MigrationProcessor processor;

  /**
   * The stream fields are assigned once in the constructor and closed together in close().
   */
  PrintStream out;

  PrintStream warning;

  PrintStream error;

  PrintStream out_unhandledRPWCommand;

  PrintStream out_fileRenamed;

  PrintStream out_linkWithUserText;

  PrintStream out_missingResources;

  PrintStream out_brokenLinks;

  private File logPath;

  /**
   * Every stream is opened immediately; FileOutputStream is used without the append flag, so each
   * new logger truncates any log files left from an earlier run in the same directory.
   */
  public MigrationLogger(MigrationProcessor proc, File logPath) {
    super();
    this.processor = proc;
    this.logPath = logPath;
    out = getStream(Log);
    error = getStream(Log_Error);
    warning = getStream(Log_Warning);
    out_unhandledRPWCommand = getStream(Log_UnhandledRPWCommand);
    out_fileRenamed = getStream(Log_FileRenamed);
    out_linkWithUserText = getStream(Log_LinkWithUserText);
    out_missingResources = getStream(Log_MissingResources);
    out_brokenLinks = getStream(Log_BrokenLinks);
  }

  /**
   * Resolves fileName under logPath, creates the parent directories and the file if absent, then
   * opens it with autoflush on so every println reaches the file at once; any exception makes it
   * return null.
   */
  private PrintStream getStream(String fileName) {
    try {
      File f = new File(logPath, fileName);
      File dir = f.getParentFile();
      // logPath may not exist yet; mkdirs returning false because the directory already exists is
      // harmless here.
      dir.mkdirs();
      if (!f.exists()) {
        f.createNewFile();
      }
      return new PrintStream(new FileOutputStream(f), true);
    } catch (Exception e) {
      return null;
    }
  }

  public String getFullName(MethodElement e) {
    return this.processor.getFullName(e);
  }

  /**
   * One record: the unhandled attributes, the owner's full name, the file path, then a blank line.
   */
  public void logUnhandledRPWCommand(MethodElement owner, String filePathName,
      String attributes) {
    out_unhandledRPWCommand.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG0, attributes));

    out_unhandledRPWCommand.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG11, getFullName(owner)));

    out_unhandledRPWCommand
        .println(NLS.bind(
            MigrationResources.MigrationLogger_MSG12, filePathName));

    out_unhandledRPWCommand.println(""); //$NON-NLS-1$
  }

  /**
   * Same record shape as logUnhandledRPWCommand: the referenced URL, the owner's full name and the
   * file path, followed by a blank separator.
   */
  public void logBrokenLink(MethodElement owner, String filePathName,
      String refUrl) {

    out_brokenLinks.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG14, refUrl));

    out_brokenLinks.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG16, getFullName(owner)));

    out_brokenLinks
        .println(NLS.bind(
            MigrationResources.MigrationLogger_MSG17, filePathName));

    out_brokenLinks.println(""); //$NON-NLS-1$
  }

  /**
   * Records the owner, the referenced element and the link text; a presentation-name line is added
   * only when refElement is a ContentElement.
   */
  public void logLinkWithUserText(MethodElement owner,
      MethodElement refElement, String linkText) {
    out_linkWithUserText.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG11, getFullName(owner)));

    out_linkWithUserText.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG20, getFullName(refElement)));

    out_linkWithUserText
        .println(NLS.bind(MigrationResources.MigrationLogger_MSG21, linkText));

    if (refElement instanceof ContentElement) {
      ContentElement e = (ContentElement) refElement;

      out_linkWithUserText
          .println(NLS.bind(MigrationResources.MigrationLogger_MSG22,
              e.getPresentationName()));
    }
    out_linkWithUserText.println(""); //$NON-NLS-1$
  }

  /**
   * Reuses the file-path message MSG12 for the original name, followed by MSG25 for the new name.
   */
  public void logFileRenamed(String originalFile, String newFile) {
    out_fileRenamed.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG12, originalFile));

    out_fileRenamed.println(NLS.bind(
        MigrationResources.MigrationLogger_MSG25, newFile));

    out_fileRenamed.println(""); //$NON-NLS-1$
  }

  /**
   * Parser errors go to the warning log, not the error log, with owner and file path appended.
   */
  public void logParserError(MethodElement owner, String filePathName,
      String message) {
    warning.println(message);
    warning.println(NLS.bind(MigrationResources.MigrationLogger_MSG11,
        getFullName(owner)));
    warning.println(NLS.bind(MigrationResources.MigrationLogger_MSG12,
        filePathName));
    warning.println(""); //$NON-NLS-1$
  }

  public void logMessage(String message) {
    out.println(message);
  }

  /**
   * The stack trace is written only when th is non-null; the blank line separates entries.
   */
  public void logError(String message, Throwable th) {
    error.println(message);
    if (th != null) {
      th.printStackTrace(error);
    }
    error.println(""); //$NON-NLS-1$
  }

  public void logWarning(String message) {
    warning.println(message);
    warning.println(""); //$NON-NLS-1$
  }

  public void logNodeIgnored(LayoutFolder theNode, MethodElement parent) {
  }

  /**
   * The summary binds the referenced element's type name first and the owner's type name second,
   * followed by both full names.
   */
  public void logUnhandledReference(MethodElement element,
      MethodElement referenceTo) {
    String message = NLS.bind(MigrationResources.MigrationLogger_MSG32,
        referenceTo.getType().getName(), element.getType().getName());
    warning.println(message);
    warning.println(getFullName(element));
    warning.println(getFullName(referenceTo));
    warning.println(""); //$NON-NLS-1$

  }

  /**
   * One path per line with no blank separator, unlike the other record writers.
   */
  public void logMissingResource(String pathName) {
    out_missingResources.println(pathName);
  }

  /**
   * Ensure all streams are flushed and closed.
   */
  public void close() {
    out.flush();
    error.flush();
    warning.flush();
    out_unhandledRPWCommand.flush();
    out_fileRenamed.flush();
    out_linkWithUserText.flush();
    out_missingResources.flush();
    out_brokenLinks.flush();

    out.close();
    error.close();
    warning.close();
    out_unhandledRPWCommand.close();
    out_fileRenamed.close();
    out_linkWithUserText.close();
    out_missingResources.close();
    out_brokenLinks.close();
  }

  public void printFileToElementMapping(Map layoutFilePathToElementMap) {
    // Opened fresh on every call, which truncates any earlier mapping file.
    PrintStream out_fileMapping = getStream(Log_File_Element_Mapping);
    out_fileMapping.println();
    out_fileMapping
        .println("------------------------ Old File -> Element (New File) mapping --------------------------------------------"); //$NON-NLS-1$
    out_fileMapping.println("<table border=1>"); //$NON-NLS-1$
    // Keys are old layout file paths and values are element guids; each guid that resolves
    // produces one table row.
    for (Iterator it = layoutFilePathToElementMap.entrySet().iterator(); it
        .hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      String oldFile = (String) entry.getKey();
      String id = (String) entry.getValue();
      MethodElement e = processor.getElement(id);
      if (e != null) {
        String name = getFullName(e);
        // The new file name is the element's path followed by its file name with the .xmi
        // extension.
        String fileName = new StringBuilder().append(
            ResourceHelper.getElementPath(e)).append(
            ResourceHelper.getFileName(e, ".xmi")).toString(); //$NON-NLS-1$
        out_fileMapping.println(new StringBuilder().append("<tr><td>").append(oldFile).append("</td><td>") //$NON-NLS-1$ //$NON-NLS-2$
            .append(name).append("<br/>") //$NON-NLS-1$
            .append(fileName).append("</td><tr>").toString()); //$NON-NLS-1$
      } else {
        String msg = new StringBuilder().append(
            "Element can't be found for guid='").append(id).append("', file=") //$NON-NLS-1$ //$NON-NLS-2$
            .append(oldFile).toString();
        // A null throwable means only the message and a blank line reach the error log.
        logError(msg, null);
      }

    }
    out_fileMapping.println("</table>"); //$NON-NLS-1$
    out_fileMapping.flush();
    // This stream is not among those handled by close(), so it is closed here.
    out_fileMapping.close();
  }
}
