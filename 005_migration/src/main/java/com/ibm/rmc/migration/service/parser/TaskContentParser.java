/*
 * Migrates a task page into the task's purpose, main description and one section per step. Each h2
 * or h3 heading starts a step. execute splits the RPW-resolved content on those headings and sends
 * the text before the first heading to processNoStepContent for purpose and main description. It
 * then walks the headings of the loaded content again, pairing the nth heading with the nth
 * segment after the first, and stores each pair through getSection.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescription;
import org.eclipse.epf.uma.UmaFactory;

public class TaskContentParser extends AbstractContentParser {
	
	// <td ... <p>purpose</td>
	private static final Pattern p_purpose_filter = 
		Pattern.compile("<td.*?<b>Purpose</b>(.*?)</td>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL ); //$NON-NLS-1$
	// <table <table />
	private static final Pattern p_table_filter = 
		Pattern.compile("<table.*?</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL ); //$NON-NLS-1$
	
	/**
	 * Greedy, so one match runs from the first <p> to the end of the text.
	 */
	private static final Pattern p_main_desc_picker = 
		Pattern.compile("<p>(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL );  //$NON-NLS-1$
	
	/**
	 * \1 makes the closing tag match the opening level; group 2 is the heading text used as the
	 * step name.
	 */
	private static final Pattern p_step_seperator = 
		Pattern.compile("<h(2|3)>(.*?)</h\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL );  //$NON-NLS-1$ 
	
	
	public void execute() {

		StringBuffer content = super.loadFile();
		Task task = (Task)theElement;
		// split drops the headings themselves. With no headings, segments holds the whole text as
		// its only entry.
		String[] segments = p_step_seperator.split(super.resolveRPWReferences(content.toString()));
		if(segments != null && segments.length > 0) {
			this.processNoStepContent(task, segments[0]);
		}
		else {
			this.processNoStepContent(task, content.toString());
		}
		// count is the heading's position, so segments[count] is the text after it. For
		// "intro<h3>A</h3>x<h3>B</h3>y", segments is ["intro","x","y"] and heading A pairs with
		// "x".
		int count = 0;
		// This walks the unresolved content while segments came from the resolved text, so the
		// pairing relies on both having the same headings in the same order.
		Matcher m2 = p_step_seperator.matcher(content);
        while (m2.find()){
        	String name = m2.group(2).trim();
            String step_name = AbstractContentParser.getPlainText(name);
            count++;
            String step_text = segments[count];
            // getSection always appends a new section; it returns null only when the task has no
            // content description, and then the step is skipped.
            Section step = getSection(task, step_name);
            if (step != null){
            	String bookMark = super.getBookMark( name );            	
    			step.setSectionDescription(bookMark + fixProblems(step_text));            	
            }
        }
	}
	
	/** process task without steps
	 * @param content html
	 */
	private void processNoStepContent(Task task, String content){
       
        // parse purpose if exists
        Matcher m = p_table_filter.matcher(content);
        // Stays 0 when there is no table, so the whole text is searched for the main description.
        int endIndex = 0;
        if (m.find()) {
        	endIndex = m.end();
        	String firstTable = m.group();
        	// Purpose is looked for only in the first table.
        	Matcher mp = p_purpose_filter.matcher(firstTable);
        	if(mp.find()){
        		String purpose = mp.group(1);
        		((TaskDescription)processor.getContentDescription(task)).setPurpose(fixProblems(purpose));
        	}
        }
        else {
            processor.getLogger().logParserError(theElement, location.getRelativePath(), MigrationResources.TaskContentParser_MSG4);
        }
        
        // get left over content after the last table
        while(m.find()){
        	// Keeps advancing the same matcher so that endIndex lands after the last table.
        	endIndex = m.end();
        }

        String task_info = content.substring(endIndex);
        
        Matcher m1 = p_main_desc_picker.matcher(task_info);

        String main_desc = ""; //$NON-NLS-1$
        // The first match already takes everything from the first <p>; the loop only moves on
        // while the match is blank.
        while (m1.find()) {
        	main_desc = m1.group();
        	if (main_desc != null && main_desc.trim().length() > 0) {
        		break;
        	}
        }
          
        // A blank result leaves the main description untouched instead of setting it empty.
        if (main_desc.trim().length() > 0) {
        	processor.getContentDescription(task).setMainDescription(fixProblems(main_desc));
        }
		
	}
	
	/**
	 * Creates a new section with the given name and appends it to the task's content description;
	 * an existing section with that name is not reused.
	 */
	private Section getSection(Task task, String name){
		ContentDescription content;
		Section	section = null;
		content = processor.getContentDescription(task);
		if(content != null){
			List sections = content.getSections();
			section = UmaFactory.eINSTANCE.createSection();
			section.setName(name);
			sections.add(section);
		}
		return section;
	}

}
