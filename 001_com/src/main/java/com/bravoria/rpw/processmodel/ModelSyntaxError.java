/*
 * Builds an assessment remark for a syntax problem found in a process model; its message joins the
 * error type's name and the offending element's name.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.AssessmentRemark;

public class 
ModelSyntaxError extends AssessmentRemark 
{

  /**
   * Error codes accepted by the constructor; translateErrorType turns each one into its own
   * constant name for the message.
   */
  public final static int ILLEGAL_PROCESS_MODEL_DEPENDENCY = 1;
  public final static int UNRECOGNIZED_ELEMENT = 2;
  public final static int UNSUPPORTED_ASSOCIATION = 3;
  public final static int REFERENCED_ELEMENT_NOT_FOUND = 4;
  public final static int ILLEGAL_ELEMENT_LOCATION = 5;
  
  public ModelSyntaxError(int errorType, String offendingElementName) 
  {
    // For example, code 2 with element "Foo" gives the message "UNRECOGNIZED_ELEMENT Foo".
    super(null, new StringBuffer(translateErrorType(errorType)).append(" ").append(offendingElementName).toString());
  }

  private static String translateErrorType(int errorType)
  {
    switch (errorType) 
    {
      case ILLEGAL_PROCESS_MODEL_DEPENDENCY:
      {
        return "ILLEGAL_PROCESS_MODEL_DEPENDENCY";
      }
      case UNRECOGNIZED_ELEMENT:
      {
        return "UNRECOGNIZED_ELEMENT";
      }
      case UNSUPPORTED_ASSOCIATION:
      {
        return "UNSUPPORTED_ASSOCIATION";
      }
      case REFERENCED_ELEMENT_NOT_FOUND:
      {
        return "REFERENCED_ELEMENT_NOT_FOUND";
      }
      case ILLEGAL_ELEMENT_LOCATION:
      {
        return "ILLEGAL_ELEMENT_LOCATION";
      }
      // Codes outside 1 to 5 still yield a message, starting with "NO TRANSLATION PROVIDED".
      default:
      {
        return "NO TRANSLATION PROVIDED";
      }
    }
  }
}
