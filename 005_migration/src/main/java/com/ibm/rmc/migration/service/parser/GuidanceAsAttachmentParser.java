/*
 * Decides whether a guidance page is migrated as an attachment or parsed as normal content. An
 * attachment attribute on a migration-rule meta tag in the page decides first; without one, the
 * subclass's getAttachmentOption decides. In normal mode the work is handed to
 * DefaultGuidanceContentParser with the same processor, element and location. In attachment mode
 * the resolved page is written as a resource file under the element's resource path. The element's
 * main description then becomes a link to that file, with a brief description chosen by type.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.Example;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.Template;
import org.eclipse.osgi.util.NLS;

public abstract class GuidanceAsAttachmentParser extends AbstractContentParser {

	/**
	 * Groups 1 and 2 capture the tag text before and after name="migration-rule", so the
	 * attachment attribute is found on either side of it.
	 */
	private static final Pattern p_migration_rule_picker = Pattern.compile("<meta\\s(.*?)name\\s*=\\s*\"migration-rule\"(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$
	private static final Pattern p_attribute_attachment = Pattern.compile("attachment\\s*=\\s*\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$
		
	public void execute() {
		StringBuffer content = super.loadFile();
		String attachmentStr = getAttachmentValue(content);
		boolean attachment;
		if(attachmentStr == null) {
			// no rule meta attribute or no attachment attribute
			// get value from migration option
			attachment = getAttachmentOption();
		}
		else {
			// Only "true", trimmed and case-insensitive, turns attachment mode on; a value such as
			// "yes" sends the page to the default parser.
			attachment = attachmentStr.trim().equalsIgnoreCase("true"); //$NON-NLS-1$
		}
		
		if(! attachment) {
			// use the default parser
			DefaultGuidanceContentParser parser = new DefaultGuidanceContentParser();
			parser.init(processor, theElement, location);
			parser.execute();
			return;
		}
		
		// The resource file keeps the source file's name and sits under the element's resource
		// path, relative to the library root.
		String elementResourcePath = ResourceHelper.getElementResourcePath(theElement) + location.getFileName();
		File resourceFile = new File (processor.getLibraryRootPath(), elementResourcePath);
		
		// url of the resource file
		String url = processor.getResourceFileUrl(theElement, resourceFile);
		
		
		// content will have a link to the attachment
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("HTML:&nbsp;").append("<a target=\"_blank\" href=\""+url+"\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(location.getFileName()).append("</a>"); //$NON-NLS-1$
		
		// set a brief description
		String brief_desc = ""; //$NON-NLS-1$
		// Only Template and Example get a message; any other guidance type gets an empty brief
		// description.
		if(theElement instanceof Template){
			brief_desc = MigrationResources.GuidanceAsAttachmentParser_MSG0;
		}else if (theElement instanceof Example) {
			brief_desc = MigrationResources.GuidanceAsAttachmentParser_MSG9;
		}
		theElement.setBriefDescription(brief_desc);
			
		((Guidance)theElement).getPresentation().setMainDescription(buffer.toString());
		
		// The written page has RPW references resolved, then unclosed RPW commands resolved, and
		// then the text validated, in that order.
		String html = validateText(resolveUnclosedRPWCommans(resolveRPWReferences(content.toString(),true)));
		
		File parent = resourceFile.getParentFile();
		// Missing parent folders are created first so that writeFile has a place to write.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		
		// A failed write is only logged; the main description already links to the file's URL.
		if(! FileUtil.writeFile(resourceFile.getAbsolutePath(), html)){
			String msg = NLS.bind(MigrationResources.GuidanceAsAttachmentParser_MSG10, new Object[] { url, theElement.getType(), theElement.getName() });
			processor.getLogger().logError( msg,null);
		}				
	}
	
	/**
	 * Get attachment attribute value
	 */
	private String getAttachmentValue(StringBuffer content) {
		Matcher m = p_migration_rule_picker.matcher(content);
		if (m.find()) {
			// The two parts are joined with a space so one search covers both sides of the name
			// attribute.
			String text = m.group(1) + " " + m.group(2); //$NON-NLS-1$
			Matcher m2 = p_attribute_attachment.matcher(text);
			if(m2.find()) {
				String value = m2.group(1);
				return value;
			}
		}		
		// Null means there is no migration-rule meta tag, or it has no attachment attribute, and
		// tells execute to use the migration option.
		return null;
	}

	/**
	 * Get attachment option from migration options
	 */
	protected abstract boolean getAttachmentOption();
}
