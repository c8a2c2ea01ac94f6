/*
 * Integer codes for menu item state, with 0 for enabled and 1 for disabled.
 */
package tellatix;

public class RoseMenuState
{
    public static int rsEnabled    = 0;
    public static int rsDisabled   = 1;
}
