/*
 * Wraps a dependency element as an IUMLDependency and exposes its supplier as an IRoseCategory and
 * its stereotype name. The constructor converts the element once, and both accessors read through
 * m_dependency inside a read action closed in finally. Interface Class objects are looked up by
 * name on first use and cached in static fields.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;
import com.bravoria.uml70.IUMLDependency;
import com.bravoria.uml70.IUMLExtensibleElement;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseCategoryDependency extends IRoseRelation
{
   private IUMLDependency m_dependency;

   static Class dependencyClass;
   static Class rmsElementClass;

   public IRoseCategoryDependency(IRMSElement aElement) throws IOException {
      super(aElement);
      Class localClass = dependencyClass;
      if (localClass == null)
      {
         try
         {
            localClass = Class.forName("com.bravoria.uml70.IUMLDependency");
         }
         catch (ClassNotFoundException throwable)
         {
            throw new NoClassDefFoundError(throwable.getMessage());
         }
         dependencyClass = localClass;
      }
      // No Verifier check runs here; a null conversion result is caught only when an accessor
      // checks m_dependency.
      m_dependency = (IUMLDependency)Convert.to(localClass, aElement);
   }

   public IRoseCategory GetSupplierCategory() throws IOException
   {
      IRoseCategory category = null;
      try
      {
         Verifier.assert__2(m_dependency != null, "Error: Invalid Rose Element reference for {0}.", "IRoseDependency");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         Class localClass = rmsElementClass;
         if (localClass == null)
         {
            try
            {
               localClass = Class.forName("com.bravoria.rms.IRMSElement");
            }
            catch (ClassNotFoundException throwable)
            {
               throw new NoClassDefFoundError(throwable.getMessage());
            }
            rmsElementClass = localClass;
         }

         // The supplier is reached through the consumer-supplier view and converted to
         // IRMSElement; a null result yields a null category, while a supplier that is not a
         // package fails the IRoseCategory constructor check.
         IRMSElement element = (IRMSElement)Convert.to(localClass, ((IUMLConsumerSupplierRelationship)m_dependency).getSupplier());
         if (element != null)
            category = new IRoseCategory(element);
      }finally{
         RMSClientAccess.completeAction();
      }
      return category;
   }

   public java.lang.String getStereotype() throws IOException
   {
      String strType = "";
      try
      {
         Verifier.assert__2(m_dependency != null, "Error: Invalid Rose Element reference for {0}.", "IUMLDependency");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         // The stereotype name is read through the extensible-element view of the dependency.
         strType = ((IUMLExtensibleElement) m_dependency).getStereotypeName();
      }
      finally{
         RMSClientAccess.completeAction();
      }
      return strType;
   }
}
