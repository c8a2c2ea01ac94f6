package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts the elements a selection dialog lists: CM units by their fully
 * qualified name, anything else (view tags) by its text, with the default
 * locale's collator.
 */
public class ResourceSorter {

    /**
     * @return a sorted copy of the given elements
     */
    public Object[] sort(Object[] elements) {
        // The caller's array keeps its order; the elements themselves are shared.
        Object[] sorted = (Object[])elements.clone();
        final Collator collator = Collator.getInstance(Locale.getDefault());
        Arrays.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                return collator.compare(nameOf(o1), nameOf(o2));
            }
        });
        return sorted;
    }

    private static String nameOf(Object element) {
        if (element instanceof CMUnit)
            return ((CMUnit)element).getFullyQualifiedName();
        // A null element sorts as the text "null".
        return String.valueOf(element);
    }
}
