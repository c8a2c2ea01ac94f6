/*
 * Decides attachment handling for examples from the exampleAsAttachment migration option.
 */
package com.ibm.rmc.migration.service.parser;

public class ExampleContentParser extends GuidanceAsAttachmentParser {
  @Override
  protected boolean getAttachmentOption() {
    return processor.getMigrationOptions().exampleAsAttachment;
  }
}
