/*
 * Keeps a most-recent-first history of migration layouts, each a label with a path, in one plugin
 * preference string of the form "label;path;label;path;". The path arrives first through
 * saveRecentlyMigrationPath and waits in a static field until addRecentlyMigrationPath supplies
 * its label, so those two calls must come in that order. Each read decodes the whole string into
 * MigrationHistory pairs, and each write re-encodes and replaces it. Every list is cut to
 * getListLength entries, both when saved and when read, because the user can lower that size after
 * entries were stored.
 */
package com.ibm.rmc.migration.wizards;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.migration.MigrationPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.ui.util.CommonPreferences;
import org.eclipse.epf.common.utils.StrUtil;

public class MigrationUIPreferences {
	/**
	 * Not read by the shown code; the history size comes from getListLength.
	 */
	private static final int DEFAIL_LIST_LENGTH = 10;
	/**
	 * Separates every label and path token in the stored string and is also appended after the
	 * last one.
	 */
	public static final String PREFERENCE_DELIMITER = ";"; //$NON-NLS-1$
	/**
	 * Preference key under which the whole encoded history string is kept.
	 */
	public static final String LAST_MIGRATION_PATH = "lastImportRPMLayout";//$NON-NLS-1$

	/**
	 * Returns only the paths, newest first, taken from the same decoded pairs as
	 * getLastMigrationLabel, so index i of both lists belongs to one entry.
	 */
	public static List getLastMigrationPath() {
		List dirs = getPropertyList(LAST_MIGRATION_PATH);
		List result = new ArrayList();
		if (dirs.size() > 0) {
			for(Iterator it = dirs.iterator();it.hasNext();){
				MigrationHistory dir = (MigrationHistory) it.next();
				result.add(dir.path);
			}
		}
		int length = getListLength();
		// The cut happens here as well as on save, so a history stored under a larger size still
		// shows no more than the current size.
		if (result.size() > length) {//as user can changed the preference, so need check to trim
			return result.subList(0, length);
		} 
		return result;
	}
	
	/**
	 * Same walk as getLastMigrationPath but collects labels, so the two lists line up index by
	 * index.
	 */
	public static List getLastMigrationLabel() {
		List dirs = getPropertyList(LAST_MIGRATION_PATH);
		List result = new ArrayList();
		if (dirs.size() > 0) {			
			for(Iterator it = dirs.iterator();it.hasNext();){
				MigrationHistory dir = (MigrationHistory) it.next();
				result.add(dir.label);
			}
		}
		int length = getListLength();
		if (result.size() > length) {//as user can changed the preference, so need check to trim
			return result.subList(0, length);
		} 
		return result;
	}
	//the path is held here until addRecentlyMigrationPath stores it with its label
	private static String path = null;
	/**
	 * Only records the path; nothing is written to the preference store until
	 * addRecentlyMigrationPath is called.
	 */
	public static void saveRecentlyMigrationPath(String path_T){
		path = path_T;
	}
	
	/**
	 * An empty or null label stores nothing and leaves the pending path in place for a later call.
	 */
	public static void addRecentlyMigrationPath(String label){
		if(label == null || label.length() == 0 )
			return;

		List dirs = getLastMigration();
		// If no path was saved beforehand, the new entry is created with a null path.
		addProperty(dirs, path, label, LAST_MIGRATION_PATH);

		// Clears the pending path so a later label cannot pair with an old path.
		path = null;
	}
	
	/**
	 * Returns the decoded history as a new mutable list, which addProperty removes from in place.
	 */
	private static List getLastMigration(){
		List dirs = getPropertyList(LAST_MIGRATION_PATH);
		List result = new ArrayList();
		if (dirs.size() > 0) {			
			for(Iterator it = dirs.iterator();it.hasNext();){
				MigrationHistory dir = (MigrationHistory)it.next();
				result.add(dir);
			}
		}else{
			return result;
		}
		return result;
	}
	
	/**
	 * Moves or inserts the entry for newLabel to the front, keeps the others in their order after
	 * it, trims to the history size and saves. For example, stored "A;p1;B;p2;" plus label B gives
	 * "B;p2;A;p1;". A matching entry keeps its stored path; newProperty is used only when no label
	 * matches.
	 */
	private static void addProperty(List oldPropertyList, String newProperty, String newLabel, String propertyKey) {
		List dirsResult = new ArrayList();

		MigrationHistory removedone = null;
		// Only the first entry with an equal label is taken out, and the break ends the loop at
		// once, so removing from the list being indexed causes no skipped element.
		for (int i = 0; i < oldPropertyList.size(); i++) {
			if (((MigrationHistory) oldPropertyList.get(i)).label.equals(newLabel)) {
				removedone = (MigrationHistory)oldPropertyList.get(i);
				oldPropertyList.remove(i);
				break;
			}
		}
		// No match, so a new pair is built from the pending path.
		if(removedone == null ) removedone = createMigrationHistory(newLabel, newProperty);
		dirsResult.add(0, removedone);
		// Shifts each remaining entry one place back, behind the new front entry.
		for (int i = 0; i < oldPropertyList.size(); i++) {
			MigrationHistory temp = (MigrationHistory)oldPropertyList.get(i);
			dirsResult.add(i+1, temp);
		}

		// The newest entry is at index 0, so cutting the tail drops the oldest ones.
		int length = getListLength();
		if (dirsResult.size() > length) {
			dirsResult = dirsResult.subList(0, length);
		}

	    //finally store the list of files
	    setPropertyList(propertyKey, StrUtil.convertListToStrArray(convertToSave(dirsResult)));
	}
	
	/**
	 * Flattens pairs to label, path, label, path..., the order convertFromSave reads back.
	 */
	private static List convertToSave(List list){
		List dirsResult = new ArrayList();
		int k = 0;
		for(int i = 0; i < list.size(); i++){
			MigrationHistory temp = (MigrationHistory)list.get(i);
			dirsResult.add(k, temp.label);
			k++;
			dirsResult.add(k, temp.path);
			k++;
		}
		return dirsResult;
	}
	
	/**
	 * Reads tokens two at a time as label then path; the pairing depends on the tokens coming in
	 * exactly that order.
	 */
	private static List convertFromSave(List list){
		List dirsResult = new ArrayList();
		int k = 0;
		for(int i = 0; i < list.size(); i+=2){
			String label = (String)list.get(i);
			String path = (String)list.get(i+1);
			MigrationHistory temp = createMigrationHistory(label, path);
			dirsResult.add(k, temp);
			k++;
		}
		return dirsResult;
	}
	
	/**
	 * Joins the items with a delimiter after each one, so two items "x","y" become "x;y;".
	 */
	private static void setPropertyList( String name, String[] items) {

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < items.length; i++) {
			buffer.append(items[i]);
			buffer.append(PREFERENCE_DELIMITER);
		}
		// Replaces the whole stored value for the key each time.
		MigrationPlugin.getDefault().getPreferenceStore().setValue(name, buffer.toString());

	}

	/**
	 * Decodes the stored string into MigrationHistory pairs; an unset key gives an empty string
	 * and so an empty list.
	 */
	private static List getPropertyList( String name) {
		return convertFromSave(convertToList(MigrationPlugin.getDefault().getPreferenceStore().getString(name)));
	}

	/**
	 * Splits on the delimiter; the tokenizer treats several delimiters in a row as one, so no
	 * empty tokens are produced.
	 */
	private static ArrayList convertToList( String preferenceValue) {
		ArrayList topics = new ArrayList();

		// The ICU StringTokenizer is used here rather than java.util's.
		StringTokenizer tokenizer = new StringTokenizer(preferenceValue, PREFERENCE_DELIMITER);
		int tokenCount = tokenizer.countTokens();
		for (int i = 0; i < tokenCount; i++) {
			topics.add(tokenizer.nextToken());
		}

		return topics;
	}
	/**
	 * Uses the common history-size preference when it is above zero; otherwise it falls back to
	 * the common default.
	 */
	public static int getListLength() {
		int preferenceHistorySize = CommonPreferences.getPreferenceHistorySize();
		return preferenceHistorySize > 0 ? preferenceHistorySize : CommonPreferences.getDefaultPreferenceHistorySize();
	}
	/**
	 * Packs a label and path into a new pair; both may be null.
	 */
	private static MigrationHistory createMigrationHistory(String label, String path){
		MigrationHistory result = new MigrationHistory();
		result.label = label;
		result.path = path;
		return result;
	}
	
	/**
	 * One history entry; the fields are reached directly by the enclosing class.
	 */
	static class MigrationHistory{
		protected String label = null;
		protected String path = null;
	}
}
