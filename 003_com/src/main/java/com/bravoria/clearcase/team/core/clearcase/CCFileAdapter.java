package com.bravoria.clearcase.team.core.clearcase;

import org.eclipse.core.resources.IFile;

/**
 * Wrapper for {@link org.eclipse.core.resources.IFile} holding its
 * validation status.
 */

public class CCFileAdapter
{

  private IFile file;
  private String checkOutMessage;
  private boolean reportMessage;
  private boolean showPathMessage;
  private long modificationStamp;
  /**
   * -1 means no validation status has been set yet.
   */
  private int validateResult = -1;

  /**
   * Wrapper for {@link org.eclipse.core.resources.IFile}
   * @param fileArg
   *            to be wrapped
   */
  public CCFileAdapter( IFile fileArg )
  {
    // fileArg must not be null, because its modification stamp is read below.
    this.file = fileArg;
    // Defaults until setValidateStatus runs: empty message, no report, path shown.
    this.checkOutMessage = "";
    this.reportMessage = false;
    this.showPathMessage = true;
    // The stamp is captured once, when the file is wrapped, and is not refreshed later.
    this.modificationStamp = this.file.getModificationStamp();
  }

  /**
   * sets the validation status
   * @param status
   *            validate status
   * @param checkMsg
   *            checkout message
   * @param reportMsg
   *            report
   * @param showPath
   *            show path
   */
  public void setValidateStatus( int status, String checkMsg, boolean reportMsg,
      boolean showPath )
  {
    // All four fields are replaced together; setCheckOutMessage changes only the message.
    this.validateResult = status;
    this.checkOutMessage = checkMsg;
    this.reportMessage = reportMsg;
    this.showPathMessage = showPath;
  }

  /**
   * returns the checkout message
   * @return checkout message
   */
  public String getCheckOutMessage()
  {
    return this.checkOutMessage;
  }

  /**
   * sets the checkout message
   * @param checkMsg
   *            checkout message
   */
  public void setCheckOutMessage( String checkMsg )
  {
    this.checkOutMessage = checkMsg;
  }

  /**
   * gets report message
   * @return reportMessage
   */
  public boolean getReportMessage()
  {
    return this.reportMessage;
  }

  /**
   * gets showPathMessage
   * @return showPathMessage
   */
  public boolean getShowPathMessage()
  {
    return this.showPathMessage;
  }

  /**
   * gets validateResult
   * @return validateResult
   */
  public int getValidateResult()
  {
    return this.validateResult;
  }
}
