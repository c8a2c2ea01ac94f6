/*
 * Builds one main description from the Purpose section and the Relation to other Disciplines
 * section of the page. The section bodies are concatenated with a bookmark derived from the whole
 * file placed in front. The same text is set on the capability pattern and on any discipline the
 * processor maps to the element's GUID.
 */
package com.ibm.rmc.migration.service.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.Discipline;

public class CapabilityPatternContentParser extends AbstractContentParser {

  private final static Pattern p_text_picker_1 = Pattern.compile(
      "<h3[^>]*?>.*?(<a\\sname=\"Purpose\".*?)</h3>(.*?)<h3", Pattern.CASE_INSENSITIVE
          | Pattern.DOTALL);

  private final static Pattern p_text_picker_2 = Pattern
      .compile(
          "<h3[^>]*?>.*?(<a\\sname=\"Relation\\s+to\\s+other\\sDisciplines\".*?)</h3>(.*)",
          Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  @Override
  public void execute() {
    String text = super.getFileContent();
    // getBookMark is given the whole file text here, not one heading's anchor.
    String bookMark = super.getBookMark(text);
    StringBuffer buffer = new StringBuffer();

    Matcher matcher;

    matcher = p_text_picker_1.matcher(text);
    if (matcher.find()) {
      buffer.append(matcher.group(2));
    }

    matcher = p_text_picker_2.matcher(text);
    if (matcher.find()) {
      // The second section's body runs to the end of the file. Either section may be missing, and
      // missing sections are not logged.
      buffer.append(matcher.group(2));
    }

    text = bookMark + fixProblems(buffer.toString());
    CapabilityPattern capability = (CapabilityPattern) theElement;
    capability.getPresentation().setMainDescription(text);

    Discipline discipline = processor.getDiscipline(theElement
        .getGuid());
    if (discipline != null) {
      discipline.getPresentation().setMainDescription(text);
    }
  }
}
