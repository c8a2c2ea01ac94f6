/*
 * Sets a milestone's brief description to the plain text that follows the first heading inside the
 * body and ends at the next "<h".
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.Milestone;

public class MilestoneContentParser extends AbstractContentParser {

	private static final Pattern p_milestone_briefdesc_picker = 
		Pattern.compile("<body.*?>.*?<h.*?>.*?</h.*?>(.*?)<h", Pattern.CASE_INSENSITIVE | Pattern.DOTALL );  //$NON-NLS-1$
	
	
	public void execute() {
		String text = ""; //$NON-NLS-1$
		try{		
			StringBuffer content = super.loadFile();
			Matcher m = p_milestone_briefdesc_picker.matcher(content);
			if (m.find()) {			
				// Group 1 is the text between the first closing heading tag and the next "<h".
				text = m.group(1);			
			}
			else{
				String message = MigrationResources.MilestoneContentParser_MSG2;
				processor.getLogger().logParserError( theElement, location.getRelativePath(), message);
			}
		}
		catch(Exception ex){
			// Load or match failures are only printed to the error stream; text stays empty and an
			// empty brief description is still set.
			ex.printStackTrace();
		}
		if(text != null) {
			text = getPlainText(fixProblems(text));
		}
		else{
			text = path;
		}

		((Milestone)theElement).setBriefDescription(text);
	}
}
