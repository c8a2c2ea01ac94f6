package com.bravoria.rpw.environment;

import java.util.ListResourceBundle;

/**
 * <EM>BuilderUserPreferenceKey</EM> defines the keys for the
 * different things this application maintains. This is to be
 * used within conjunction to <EM>SGML_TD_UserPreferences</EM>.
 *
 * 
 * @see SGML_TD_UserPreferences
 */


public class BuilderUserPreferenceKey extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a key with a String value; numeric and boolean entries are plain text that
	 * the reader must parse itself.
	 */
	static final Object[][] contents = {
  		{ "PRIORITY", "5" },
  		{ "PROCESS_RELATIVE_LINKS", "true" },
  		{ "PROCESS_EXTERNAL_LINKS", "true" },
  		{ "SEARCH_DB", "true" },
  		{ "KEYWORD_INDEX", "true" },
  		{ "SITEMAP", "true" },
  		{ "WORKFLOW_DIAGRAMS", "1" },
  		{ "WORKFLOW_DETAIL_DIAGRAMS", "1" },
  		{ "ROLE_DIAGRAMS", "1" },
  		{ "TREE_NODE_DIAGRAMS", "1" },
  		{ "ITERATION_WORKFLOW_DIAGRAMS", "1" }
	};
}
