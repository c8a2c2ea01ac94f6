/*
 * Wraps a diagram view element so callers can read its position, extent and margin bounds. The two
 * constructors take either the view interface or the generic store element, and use Convert to get
 * the other facet of that same argument; m_view and the superclass element both come from it. Each
 * geometry getter checks m_view with Verifier, opens a READ action on RMSClientAccess, reads one
 * value, and completes the action in a finally block. The minimum width and height are fixed
 * values and do not touch the view.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLContainerView;
import com.bravoria.uml70.IUMLPositionalGeneralView;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * Wraps a positional view on a diagram and gives read access to its
 * position, size and bounds.
 */
public class IRoseView extends IRoseElement {
   protected IUMLPositionalGeneralView m_view;
   /**
    * Class objects cached in static fields, so each Class.forName lookup runs only until its field
    * has been filled.
    */
   static Class irmsElementClass;
   static Class iumlPositionalGeneralViewClass;

   public IRoseView(IUMLPositionalGeneralView view) throws ClassNotFoundException
   {
      // The super call must come first in a constructor, so the element class is loaded by a
      // static helper inside the argument expression.
      super((IRMSElement)Convert.to(loadIRMSElementClass(), view));
      m_view = view;
   }

   /**
    * A ClassNotFoundException is rethrown as NoClassDefFoundError, which is unchecked, so this
    * helper needs no throws clause.
    */
   private static Class loadIRMSElementClass()  {
      Class c = irmsElementClass;
      if (c == null) {
         try {
            c = Class.forName("com.bravoria.rms.IRMSElement");
         } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
         }
         irmsElementClass = c;
      }
      return c;
   }

   public IRoseView(IRMSElement pRMSEl)
   {
      super(pRMSEl);
      Class c = iumlPositionalGeneralViewClass;
      if (c == null) {
         try {
            c = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
         } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
         }
         iumlPositionalGeneralViewClass = c;
      }
      // Converts the generic element to its positional-view facet, and Verifier then rejects a
      // null result with the given message.
      m_view = (IUMLPositionalGeneralView) Convert.to(c, pRMSEl);
      Verifier.assert__2(m_view != null, "Unable to create {0}.  Constructor argument is not a package element","IRoseView");
   }

   public int getXPosition() throws IOException
   {
     int result = -1;
     try{
         Verifier.assert__2(m_view != null,"Error: Invalid Rose Element reference for {0}.","IRoseElement");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         result = m_view.getPositionX();
     }
     finally{
         // Completing in finally pairs the action with startAction even when the read throws.
         RMSClientAccess.completeAction();
     }
     return result;
   }

   public int getYPosition() throws IOException
   {
     int result = -1;
     try{
         Verifier.assert__2(m_view != null,"Error: Invalid Rose Element reference for {0}.","IRoseElement");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         result = m_view.getPositionY();
     }
     finally{
         RMSClientAccess.completeAction();
     }
     return result;
   }

   public int getHeight() throws IOException
   {
     int result = -1;
     try{
         Verifier.assert__2(m_view != null,"Error: Invalid Rose Element reference for {0}.","IRoseElement");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         result = m_view.getExtentY();
     }
     finally{
         RMSClientAccess.completeAction();
     }
     return result;
   }

   public int getWidth() throws IOException
   {
     int result = -1;
     try{
         Verifier.assert__2(m_view != null,"Error: Invalid Rose Element reference for {0}.","IRoseElement");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         result = m_view.getExtentX();
     }
     finally{
         RMSClientAccess.completeAction();
     }
     return result;
   }

   /**
    * Returns a constant 100 for every view; it does not read the element.
    */
   public int GetMinHeight() throws IOException{
      return 100;
   }

   public int GetMinWidth() throws IOException{
      return 100;
   }

   public boolean PointInView( int x, int y) throws IOException{
      boolean result = false;
      try{
         Verifier.assert__2(m_view != null,"Error: Invalid Rose Element reference for {0}.","IRoseElement");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         // The view is cast to IUMLContainerView for its margins; a view without that interface
         // throws ClassCastException, and the finally block still completes the action.
         int minX = ((IUMLContainerView)m_view).getLeftMargin();
         int maxX = ((IUMLContainerView)m_view).getRightMargin();
         int minY = ((IUMLContainerView)m_view).getTopMargin();
         int maxY = ((IUMLContainerView)m_view).getBottomMargin();
         // Bounds are inclusive on all four sides: with margins 10..50 horizontally and 20..80
         // vertically, (50, 20) is inside and (51, 20) is outside.
         if (minX <= x &&
             x <= maxX &&
             minY <= y &&
             y <= maxY){
             result = true;
         }
      }
      finally{
         RMSClientAccess.completeAction();
      }
      return result;
   }

}
