package com.bravoria.resourcemanagement.cmutil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * SortHelper
 *
 * Utility class for sorting arrays and collapsing arrays of filenames
 */
public class SortHelper {
    
    /**
     * A Comparator implementation for sorting strings with the default locale's collator
     */
    class MyComparator implements Comparator {
        /**
         * The collator uses the default locale at the time of construction. Its compare casts both
         * arguments to String, so only String elements can be sorted.
         */
        private Collator collator = null;
        private boolean ascending = true;
        
        public MyComparator(boolean ascending) {
            collator = Collator.getInstance(Locale.getDefault());
            this.ascending = ascending;
        }
        
        public MyComparator() {
            collator = Collator.getInstance(Locale.getDefault());
        }
        
        public int compare(Object o1, Object o2) {
            int returnValue = 0;
            if (ascending)
                returnValue = collator.compare(o1, o2);
            else
                returnValue = collator.compare(o2, o1);
            return returnValue;
        }
    }
    
    /**
     * Holds the comparator of the most recent sortArray call; every call replaces it.
     */
    private MyComparator c;
    
    /**
     * First sorts the given array in ascending order, then collapses the
     * filenames in it (see collapseArray).
     *
     * @return the sorted and collapsed String array
     */
    public String[] sortAndCollapseArray(String[] array) {
        // This sorts the caller's array in place. collapseArray only looks at later elements, so a
        // name must come before the names that extend it.
        array = sortArray(array, true);
        String[] arr = collapseArray(array);
        return arr;
    }
    
    
    /**
     * Sorts the given "items" array in place
     *
     * @param items the array of filenames
     * @param ascending should the array be sorted in an ascending order
     */
    public String[] sortArray(String[] items, boolean ascending) {
        // Arrays.sort on objects is stable, so strings the collator finds equal keep their
        // relative order.
        c = new MyComparator(ascending);
        Arrays.sort(items, c);
        return items;
    }
    
    
    /**
     * Sorts the given "items" array. It returns an array containing the sorted Indices.
     * This is useful when one needs to sort one array based on another array.
     * Ex: For given an array of strings and an array of Integers, one needs
     *     to sort the Integers based on the sorted values of the Strings.
     * @param items The array of filenames/Strings
     * @param ascending should the array be sorted in an ascending order
     */
    public int[] getSortedArrayIndex(String[] items, boolean ascending) {
        // Create a hashmap to store the strings as the keys and
        // their indices as their values.
        HashMap hMap = new HashMap();
        Integer IIn = null;
        int iIn = 0;
        String key = "";
        int itemCount = items.length;
        int[] iIndex1 = new int[itemCount];;
        int[] iIndex2 = new int[itemCount];;
        int[] itemIndex = new int[itemCount];;
        
        // fill the hashmap keys and values
        for (int i = 0; i < itemCount; i++) {
            // Each distinct string maps to the list of its indices in original order, so
            // duplicates keep separate indices.
            ArrayList indexList = (ArrayList) hMap.get(items[i]);
            if (indexList == null) {
                indexList = new ArrayList();
                hMap.put(items[i], indexList);
            }
            indexList.add(new Integer(i));
        }
        
        // Now sort the array
        items = sortArray(items, true);
        
        // items is now sorted ascending in place, also for the caller. Taking the first remaining
        // index of each string hands out duplicate indices in their original order. Example:
        // {"b","a","c"} gives [1,0,2], or [2,0,1] when descending.
        for (int k = 0; k < itemCount; k++) {
            key = items[k];
            IIn = (Integer) ((ArrayList) hMap.get(key)).remove(0);
            iIn = IIn.intValue();
            
            // Store the index in forward order
            iIndex1[k] = iIn;
            // Store the index in reverse order
            iIndex2[itemCount - (1 + k)] = iIn;
        }
        
        // Descending is the ascending index order reversed, so duplicates appear in reverse
        // original order.
        if (ascending)
            itemIndex = iIndex1;
        else
            itemIndex = iIndex2;
        
        return itemIndex;
    }
    
    
    /**
     * Collapses the given array of sorted filenames.
     *
     * For every element, this goes through it and all later elements of the
     * "keys" array; of those that start with the current element, the last
     * one that is either the element itself or lies in a subdirectory of it
     * is kept. Each kept name is added to the result only once.
     *
     * @return the collapsed String array of names
     * @param keys the sorted array of pathnames
     */
    public String[] collapseArray(String[] keys) {
        // keeper is always reassigned at j == i, because every name starts with itself. The
        // initial empty string is therefore never added unless keys is empty, and then the loop
        // does not run.
        String keeper = "";
        ArrayList list = new ArrayList();
        
        for(int i = 0; i < keys.length; i++) {
            String t = keys[i];
            
            for(int j = i; j < keys.length; j++) {
                // With "/" as separator and sorted {"/a", "/a/b", "/ab"}: for "/a", the name
                // "/a/b" replaces it but "/ab" does not, since its rest "b" has no separator. The
                // result is {"/a/b", "/ab"}.
                if(keys[j].startsWith(t)) {
                    String key = keys[j];
                    
                    // A longer name counts only if its remainder holds a separator and the split
                    // falls on a separator, so "/abc/d" does not collapse into "/a".
                    if(key.length() > t.length()) {
                        String ss = key.substring(t.length());
                        
                        // only keep a longer name when it continues into a subdirectory
                        if(ss.indexOf(File.separator) > -1
                                && (t.endsWith(File.separator) || ss.startsWith(File.separator)))
                            keeper = key;
                    } else
                        keeper = key;
                }
            }
            
            // contains is a linear scan, so collapsing n names takes quadratic time.
            if(!list.contains(keeper))
                list.add(keeper);
        }
        
        String[] arr = new String[list.size()];
        arr = (String[])list.toArray(arr);
        return arr;
    }
}
