/*
 * Debug helper whose constructor prints the given string to standard output.
 */
package debug;

public class TBD {
    
    public TBD (String x) {
        System.out.println(x);
    }
}
