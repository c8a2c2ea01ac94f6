/*
 * Supplies default user-preference values as a ListResourceBundle; each contents row pairs a key
 * with a string value, even for flags and numbers.
 */
package com.bravoria.rpw.environment;

import java.util.ListResourceBundle;

public class RPWUserPreferenceKeys extends ListResourceBundle
{
	static final Object[][] contents =
	{
			{ "PRIORITY", "5" },		
			{ "PROCESS_RELATIVE_LINKS", "true" },		
			{ "PROCESS_EXTERNAL_LINKS", "true" },		
			{ "SEARCH_DB", "true" },		
			{ "KEYWORD_INDEX", "true" },		
			{ "SITEMAP", "true" },		
			{ "WORKFLOW_DIAGRAMS", "2" },		
			{ "WORKFLOW_DETAIL_DIAGRAMS", "2" },		
			{ "ROLE_DIAGRAMS", "3" },		
			{ "TREE_NODE_DIAGRAMS", "3" },		
			{ "ITERATION_WORKFLOW_DIAGRAMS", "3" },		
	};
	public Object[][] getContents()
	{
		return contents;
	}	
}
