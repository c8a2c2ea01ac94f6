package tellatix.util;

import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLNamedModelElement;

import java.io.IOException;

import tellatix.StringConstants;

/**
 * Reads and writes the tagged values of a model element by tagged value set (TVS).
 * The TVS of a stereotype belongs to the RUPModeler profile and applies to the
 * elements carrying that stereotype; the legacy and ClassicRose sets are kept
 * under their own names.
 */
public class TVSHelper {
   public static final String PROFILE_NAME = StringConstants.RUPMODELER_PROFILE_NAME;
   public static final String LEGACY_PROFILE = "RPW";

   /**
    * Returns the tag's value in the TVS of the element's stereotype, or null if not set.
    */
   public static Object getValue(IUMLNamedModelElement element, String tag) throws IOException, TVSException {
      // The element must also be an IUMLExtensibleElement; otherwise the cast throws
      // ClassCastException.
      return getValue(element, ((IUMLExtensibleElement) element).getStereotypeName(), tag);
   }

   /**
    * Returns the tag's value in the named TVS, or null if not set.
    * @exception TVSException if the TVS is a stereotype's that the element does not carry
    */
   public static Object getValue(IUMLNamedModelElement element, String tvsName, String tag) throws IOException, TVSException {
      IUMLExtensibleElement extensible = (IUMLExtensibleElement) element;
      try {
         // The finally below completes this action even when the read throws.
         RMSClientAccess.startAction(RMSClientAccess.READ);
         String setName = setName(tvsName);
         // Any name other than the legacy and ClassicRose sets maps to the profile set; it is
         // accepted only as the profile's own name or the element's stereotype.
         if (setName.equals(PROFILE_NAME) && !tvsName.equals(PROFILE_NAME)
               && !tvsName.equals(extensible.getStereotypeName())) {
            throw new TVSException("No tagged value set " + tvsName + " on " + element.getName());
         }
         // Every stereotype name reads the one profile set, so the tag is looked up there, not
         // under the stereotype's name.
         return extensible.GetTaggedValueAsVariant(setName, tag);
      } finally {
         RMSClientAccess.completeAction();
      }
   }

   /**
    * Sets the tag's value in the named TVS.
    */
   public static void setValue(IUMLNamedModelElement element, String tvsName, String tag, Object value) throws IOException {
      // Maps the name as getValue does, but without the stereotype check.
      legacySetValue(element, setName(tvsName), tag, value);
   }

   /**
    * Sets the tag's value in the set of the given profile, as legacy models keep it.
    */
   public static void legacySetValue(IUMLNamedModelElement element, String profile, String tag, Object value) throws IOException {
      try {
         // The undo interval opens before the write action and closes after it completes, in
         // reverse order in the finally.
         RMSClientAccess.openUndoInterval();
         RMSClientAccess.startAction(RMSClientAccess.WRITE);
         ((IUMLExtensibleElement) element).SetTaggedValueFromVariant(profile, tag, value);
      } finally {
         RMSClientAccess.completeAction();
         RMSClientAccess.closeUndoInterval();
      }
   }

   /**
    * Removes the named TVS, with its values, from the element.
    */
   public static void removeTVS(IUMLNamedModelElement element, String tvsName) throws IOException {
      // Unlike setValue, the name is passed as given, not mapped to a set name.
      try {
         RMSClientAccess.openUndoInterval();
         RMSClientAccess.startAction(RMSClientAccess.WRITE);
         ((IUMLExtensibleElement) element).ClearStereotypeByName(tvsName);
      } finally {
         RMSClientAccess.completeAction();
         RMSClientAccess.closeUndoInterval();
      }
   }

   private static String setName(String tvsName) {
      // Example: "RPW" stays "RPW"; a stereotype name becomes PROFILE_NAME.
      if (tvsName.equals(LEGACY_PROFILE) || tvsName.equals(StringConstants.CLASSIC_ROSE_PROFILE_NAME)) {
         return tvsName;
      }
      return PROFILE_NAME;
   }
}
