package com.bravoria.resourcemanagement.cmutil;

/**
* Static class, which encapsulates member functions for sorting
* arrays of objects which implement the "Comparable" interface.
*
* This implementation remedies some of the so called best-case performance
* problems that exist with the popular Quick-Sort, by implementing a hybrid
* on traditional Quick-Sort and Insertion-Sort.
*/
public class Sort {

     /**
     * Number of elements whereat quick-sort method is replaced with
     * insertion-sort.
     */
    private static int quick_insertion_threshold = 0x5;

     /**
     * Number of elements whereat a median is 1st derived from the values of
     * the array's left-hand, middle, and right-hand elements, for the purpose
     * of using the median value as the array's "pivot" value. Below this
     * threshold, however, it is assumed that any half-way decent pick of the
     * array's right-hand (or left-hand) element will be sufficient.
     */
    private static int quick_median_threshold = 0x6;

    /**
     * A straight-forward quick sort, which leaves no stone unturned, in order to
     * keep execution speed close to optimal for all cases - best case, average
     * case, and worse case.
     */
    public static void quicksort(Comparable[] array) {
        // Arrays of up to quick_insertion_threshold (5) elements go straight to insertion sort, so
        // the recursive method never gets fewer than six elements from here.
        if(array.length <= quick_insertion_threshold)
            insertion_sort(array);
        else
            quicksort(array, 0x0, array.length - 0x1);
        
    }

    private static void quicksort(Comparable[] array, int l_index, int r_index) {
        // Median-of-three is used only above 6 elements. The recursion below only recurses on
        // ranges of 7 or more, so a range of exactly 6 reaches this point only from the public
        // entry, and there the right-hand element stays the pivot as it is.
        if(r_index - l_index + 0x1 > quick_median_threshold) {
            Comparable l_divider = array[l_index];
            // Shift binds more weakly than +, so this is (l_index + r_index) / 2; for example, 3
            // and 10 give 6.
            Comparable m_divider = array[l_index + r_index >> 0x1];
            Comparable r_divider = array[r_index];
            int lm = l_divider.compareTo(m_divider);
            int mr = m_divider.compareTo(r_divider);
            Comparable temp;
            // Here the middle is the largest of the three, so the median is the larger end. In the
            // next branch the middle is the smallest, so the median is the smaller end. Otherwise,
            // ties included, the middle is the median.
            if(lm < 0 && mr > 0) {
                if(l_divider.compareTo(r_divider) < 0) {
                    temp = r_divider;
                    
                } else {
                    temp = l_divider;
                    
                }
            } else
            if(lm > 0 && mr < 0) {
                if(l_divider.compareTo(r_divider) > 0) {
                    temp = r_divider;
                    
                } else {
                    temp = l_divider;
                    
                }
            } else {
                temp = m_divider;
                
            }
            // References are compared to tell which slot held the median. That slot takes the old
            // right-hand element, and the median moves to r_index to serve as the pivot.
            if(temp != r_divider)
                if(temp == l_divider) {
                    array[l_index] = r_divider;
                    
                } else {
                    array[l_index + r_index >> 0x1] = r_divider;
                    
                }
            array[r_index] = temp;
            
        }
        Comparable divider = array[r_index];
        int l = l_index - 0x1;
        int r = r_index;
        Comparable temp;
        do {
            while(++l < r && array[l].compareTo(divider) < 0)
                ;
            while(l < --r && array[r].compareTo(divider) > 0)
                ;
            temp = array[l];
            array[l] = array[r];
            array[r] = temp;
        } while(l < r);
        // The loop's last exchange still happens after the indices have met. These three lines
        // undo it and swap the pivot from r_index into l, its final place.
        array[r] = array[l];
        array[l] = array[r_index];
        array[r_index] = temp;
        // The smaller side is sorted first. A side of up to 6 elements (distance <= 5) goes to
        // insertion sort, and a side of one element is left as it is.
        if(l - l_index < r_index - l) {
            if(l - 0x1 > l_index)
                if(l - 0x1 - l_index <= quick_insertion_threshold)
                    insertion_sort(array, l_index, l - 0x1);
                else
                    quicksort(array, l_index, l - 0x1);
            if(l + 0x1 < r_index)
                if(r_index - (l + 0x1) <= quick_insertion_threshold)
                    insertion_sort(array, l + 0x1, r_index);
                else
                    quicksort(array, l + 0x1, r_index);
        } else {
            if(l + 0x1 < r_index)
                if(r_index - (l + 0x1) <= quick_insertion_threshold)
                    insertion_sort(array, l + 0x1, r_index);
                else
                    quicksort(array, l + 0x1, r_index);
            if(l - 0x1 > l_index)
                if(l - 0x1 - l_index <= quick_insertion_threshold)
                    insertion_sort(array, l_index, l - 0x1);
                else
                    quicksort(array, l_index, l - 0x1);
        }
    }

    public static void insertion_sort(Comparable[] array) {
        if(array.length > 0x1)
            insertion_sort(array, 0x0, array.length - 0x1);
        
    }

    /**
     * Each element is placed by a binary search over the sorted prefix l_index..i-1, and the
     * larger elements then shift one slot right.
     */
    private static void insertion_sort(Comparable[] array, int l_index, int r_index) {
        for(int i = l_index + 0x1; i <= r_index; i++) {
            int l = l_index;
            int r = i - 0x1;
            Comparable curr = array[i];
            while(l < r) {
                int mid = l + r >> 0x1;
                if(array[mid].compareTo(curr) > 0) {
                    r = mid;
                    
                } else {
                    // With mid == l the candidates are adjacent and array[l] is not greater than
                    // curr, so the search jumps to r, which is either i-1 or a slot known to hold
                    // a greater element.
                    if(mid == l) {
                        l = r;
                        
                    } else {
                        l = mid;
                        
                    }
                }
            }
            // The search never goes past i-1. curr stays at i only if the last sorted element is
            // strictly smaller, so an element equal to it is placed in front of it.
            if(l == i - 0x1 && array[l].compareTo(curr) < 0)
                l++;
            for(int j = i; j > l; j--)
                array[j] = array[j - 0x1];
            
            array[l] = curr;
            
        }
    }

}
