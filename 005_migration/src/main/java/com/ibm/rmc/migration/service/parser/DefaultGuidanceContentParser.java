/*
 * Sets a guidance element's main description to its whole page after removing the first Topics
 * block. Any exception is caught and logged with the element's type name, element name and
 * relative path.
 */
package com.ibm.rmc.migration.service.parser;

import com.ibm.rmc.migration.MigrationResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.Guidance;
import org.eclipse.osgi.util.NLS;

public class DefaultGuidanceContentParser extends AbstractContentParser {

  /**
   * Matches from an h5 heading whose text begins with Topics through to the next opening tag that
   * starts with h.
   */
  protected static final Pattern p_topics_filter = Pattern.compile(
    "<h5.*?>\\s*?Topics.*?</h5>.*?<h", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  
	@Override
	public void execute() {
		super.loadFile();
		try {
			String text = super.getFileContent();
			Guidance element = (Guidance) theElement;
			
      Matcher matcher = p_topics_filter.matcher(text);
      if (matcher.find()) {
        // filter out h5 text "topics".
        StringBuffer sb = new StringBuffer();
        // Putting "<h" back keeps the next heading's tag, so only the Topics heading and the
        // content up to that heading are removed.
        matcher.appendReplacement(sb, "<h");
        matcher.appendTail(sb);
        processor.getContentDescription(element).setMainDescription(
            fixProblems(sb.toString()));
      } else {
        processor.getContentDescription(element).setMainDescription(
            fixProblems(text));
      }
		} catch (Exception ex) {
			String message = NLS.bind(MigrationResources.DefaultGuidanceContentParser_MSG2, new String[] {theElement.getType().getName(), theElement.getName(), location.getRelativePath()});
			processor.getLogger().logError(message, ex);
		}
	}
}
