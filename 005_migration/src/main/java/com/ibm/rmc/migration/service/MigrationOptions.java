package com.ibm.rmc.migration.service;

/**
 * Migration options specified by users during migration
 */
public class MigrationOptions {

  /**
   * Both options are true unless a caller changes them before migration.
   */
  public boolean exampleAsAttachment = true;

  public boolean templateAsAttachment = true;

}
