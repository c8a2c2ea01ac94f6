package com.bravoria.rpw.rpwapplication_swt.glossary;

/**
 * A custom exception to denote specific errors in generating the glossary.
 */
public class GlossaryGenerationException extends Exception {
  /**
   * Constructor for GlossaryGenerationException.
   */
  public GlossaryGenerationException() {
    super();
  }

  /**
   * Constructor for GlossaryGenerationException.
   */
  public GlossaryGenerationException(String arg0) {
    super(arg0);
  }

  /**
   * Constructor for GlossaryGenerationException.
   */
  public GlossaryGenerationException(String arg0, Throwable arg1) {
    // Keeps the cause, so its stack trace stays attached to this exception.
    super(arg0, arg1);
  }

  /**
   * Constructor for GlossaryGenerationException.
   */
  public GlossaryGenerationException(Throwable arg0) {
    super(arg0);
  }

}
