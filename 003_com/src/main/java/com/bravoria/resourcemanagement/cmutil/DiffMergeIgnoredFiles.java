package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.team.core.IIgnoreInfo;

/**
 * 
 * Provides information about file patterns that should be ignored
 * by Diff Merge.
 */
public class DiffMergeIgnoredFiles {
	
	/**
	 * Returns whether the given file should be ignored by Diff Merge.
	 * @param fileName the unqualified file name.
	 * @return true if the file is to be ignored.
	 */
	public static boolean isIgnoredFile(String fileName) {
		// A matcher is built for every entry on every call. A matching entry that is disabled does
		// not cause the file to be ignored.
		StringMatcher pattern = null;  
		IIgnoreInfo[] ignoreDM = readAllIgnores(false);
		for (int i = 0; i< ignoreDM.length; i++) {
			IIgnoreInfo info = ignoreDM[i];
			pattern = new StringMatcher(info.getPattern(),true, false);
			if(pattern.match(fileName) && info.getEnabled() )
				return true;			
        }
		return false;
	}
	
	
	/**
	 * reads all excluded file information
	 * @param defaultPref boolean that states whether to return default preference or not
	 * @return IIgnoreInfo array containing all the exclusion information.
	 */
	public static IIgnoreInfo[] readAllIgnores(boolean defaultPref) {
		IPreferenceStore store = ClearCasePlugin.getPlugin().getPreferenceStore();
		Vector iDM = new Vector();
		String prefIgnores = null;
		if (defaultPref)
			prefIgnores = store.getDefaultString("com.bravoria.resourcemanagement.cmui.Diff_Merge_Ignore");
		else
			prefIgnores = store.getString("com.bravoria.resourcemanagement.cmui.Diff_Merge_Ignore");
		// entries alternate between a pattern and its enabled flag
		StringTokenizer tok = new StringTokenizer(prefIgnores, "\n");
		
		
		// Example: "*.class\ntrue\n*.bak\nfalse" yields two entries, and only the first is
		// enabled. A pattern with no flag after it makes nextToken throw NoSuchElementException.
		while (tok.hasMoreTokens()) {
            String pattern = tok.nextToken();
            if(pattern.length() == 0 && tok.hasMoreTokens())  {
                break;
            }
            String sEnabled = tok.nextToken();
			StringBuffer sbTrue = new StringBuffer();
			        sbTrue.append(true);
			        boolean enabled;
			        // Only the exact text "true" enables an entry. Anything else, including
			        // "TRUE", disables it.
			        if(sEnabled.equals(sbTrue.toString()))		
			            enabled = true;
			        else
			        	enabled = false;
					iDM.add(new IIgnoreInfo()
			            {		
							private String p = pattern;
				            private boolean  e = enabled;						 
				            public String getPattern() {
				            	return p;
				            }
				            public boolean getEnabled() {
								return  e;
				            }	
			           	}						
			        );
		}
		
		IIgnoreInfo[] ignoreDM = new IIgnoreInfo[iDM.size()];
	    for(int i = 0 ; i < iDM.size(); i++)
		{
			ignoreDM[i] = (IIgnoreInfo)iDM.get(i);
		}	   
		return ignoreDM;
	}
}
