/*
 * Wraps the element of a given IRoseItem as a plain item; any other argument fails the cast.
 */
package tellatix;

public class RoseItem extends IRoseItem
{
   public RoseItem(Object         pRoseElement)
   {
      super(((IRoseItem)pRoseElement).getRMSElement());
   }
}
