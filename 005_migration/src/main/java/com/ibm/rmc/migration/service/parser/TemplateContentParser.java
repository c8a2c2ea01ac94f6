/*
 * Migrates templates, taking the attachment default from the templateAsAttachment migration
 * option.
 */
package com.ibm.rmc.migration.service.parser;

public class TemplateContentParser extends GuidanceAsAttachmentParser {
	
	protected boolean getAttachmentOption() {
		return processor.getMigrationOptions().templateAsAttachment;
	}
}
