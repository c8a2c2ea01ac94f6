/*
 * Wraps a model element expected to be a package and answers navigation queries about it: its
 * container, nested packages, classes, activities, scenario diagrams and dependencies on other
 * packages, and it can create a class inside it. The constructor converts the inherited m_element
 * to IUMLPackage once, and the queries then read through m_package or m_element. Most methods
 * bracket their model access with RMSClientAccess.startAction and a completeAction in a finally
 * block, and createClass also wraps its write in an undo interval. Interface Class objects are
 * looked up by name on first use and cached in static fields shared by all instances.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLCollaboration;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;
import com.bravoria.uml70.IUMLDependency;
import com.bravoria.uml70.IUMLDiagram;
import com.bravoria.uml70.IUMLInteraction;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLPackage;

import java.io.IOException;

import tellatix.util.QueryService;
import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseCategory extends IRosePackage
{
   /**
    * Package view of m_element, set once by the constructor; the methods that check it with
    * Verifier treat null as an invalid reference.
    */
   private IUMLPackage m_package;

   /**
    * Lazily filled caches of interface Class objects, shared by all instances; each is set the
    * first time a method needs it, so later calls skip Class.forName.
    */
   static Class packageClass;
   static Class rmsElementClass;
   static Class collaborationClass;
   static Class interactionClass;
   static Class diagramClass;
   static Class namedModelElementClass;
   static Class dependencyClass;

   /*
    *   A constructor which takes in an IRMSElement as a parameter.
    */
   public IRoseCategory(IRMSElement pElement) {
      super(pElement);
      
      Class localClass = packageClass;
      if (localClass == null)
      {
          try
          {
              localClass = Class.forName("com.bravoria.uml70.IUMLPackage");
          }
          catch (ClassNotFoundException throwable)
          {
              // The checked ClassNotFoundException is turned into an unchecked
              // NoClassDefFoundError with the same message, so the constructor need not declare
              // it; the same pattern repeats at every cache fill below.
              throw new NoClassDefFoundError(throwable.getMessage());
          }
          packageClass = localClass;
      }
      m_package = (IUMLPackage)Convert.to(localClass, m_element);
      // A null conversion result means the element is not a package, and construction is stopped
      // through Verifier with IUMLPackage as the message argument.
      Verifier.assert__2(m_package != null, "Unable to create {0}.  Constructor argument is not a package element", "IUMLPackage");
   }

   /////////////////////////////////////////////////////////////////////////////
   // IRoseCategory implementation
   /*
    *   Get the parent category of this category.
    */
   public IRoseCategory getParentCategory() throws java.io.IOException
   {
      IRoseCategory categoryObj=null;
      IRMSElement element = null;
      try{
         // The read action opened here is closed in the finally block even when getContainer or
         // the constructor throws.
         RMSClientAccess.startAction(RMSClientAccess.READ);
         element = m_element.getContainer();
         // A null container means there is no parent, so null is returned; a container that is not
         // a package would fail the new object's constructor check.
         if (element != null)
            categoryObj = new IRoseCategory(element);
      }finally{
         RMSClientAccess.completeAction();
      }
      return categoryObj;
   }

   /*
    * Returns a collection of IRoseCategory contained in this package.
    */
   public IRoseCategoryCollection GetAllCategories() throws java.io.IOException
   {
      IRMSElements elemCollectionObjs = null;
      IRoseCategoryCollection catCollectionObj=null;
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");         
         RMSClientAccess.startAction(RMSClientAccess.READ);
         // Queries every element of kind code 114 below m_element; the result may contain this
         // package itself, which the loop below removes.
         elemCollectionObjs = QueryService.getAllElementsWithType(m_element, 114);
         //We do not want to add this package to the returned list
         int pos = elemCollectionObjs.getCount();
         // Indices run from getCount() down to 1, matching Item's 1-based access; only the first
         // match by unique ID is removed before the loop stops. Example: with 3 items where item 3
         // is this package, i=3 matches, RemoveAt(3) drops it and 2 items remain.
         for (int i =pos; i >0; i--)
         {
            if (IRoseElement.GetUniqueID(elemCollectionObjs.Item(i)).equals(IRoseElement.GetUniqueID(m_element)))
            {
               elemCollectionObjs.RemoveAt(i);
               break;
            }
         }
         catCollectionObj = new IRoseCategoryCollection(elemCollectionObjs);
      }finally{
         RMSClientAccess.completeAction();
      }
      return catCollectionObj;
   }

   public IRoseActivityCollection getAllActivities() throws java.io.IOException
   {
      // Delegates to getOfType with kind code 5 and wraps the raw elements as activities.
      return new IRoseActivityCollection(getOfType(5));
   }


   /**
    * Shared helper for kind-based queries: runs QueryService.getAllElementsWithType under a read
    * action and returns the raw elements for the caller to wrap.
    */
   protected IRMSElements getOfType(int type) throws IOException
   {
      IRMSElements elemCollection = null;
      try
      {
         RMSClientAccess.startAction(RMSClientAccess.READ);

         Verifier.assert__2(m_package != null, "Error: Invalid Rose object reference for {0}.", "IUMLPackage");
         elemCollection = QueryService.getAllElementsWithType(m_element, type);
      } finally
      {
         RMSClientAccess.completeAction();
      }
      return elemCollection;
    }




   /*
    *   Returns a collection of IRoseCategory contained in this IRoseCategory.
    */
   public IRoseCategoryCollection getChildCategories() throws java.io.IOException
   {
      IRMSElementCollection categoryList = null;
      IRoseCategoryCollection catCollectionObj=null;
      // Reads only the directly nested packages of m_package, unlike GetAllCategories, which
      // queries every kind-114 element below m_element.
      categoryList = m_package.GetNestedPackageCollection();
      catCollectionObj = new IRoseCategoryCollection(categoryList);
      return catCollectionObj;
   }

   /*
    * Returns a collection of IRoseClasses contained in this package.
    */
   public IRoseClassCollection GetAllClasses() throws java.io.IOException
   {
      IRMSElements elemCollectionObjs = null;
      IRoseClassCollection classCollectionObj=null;
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         Class localObj = rmsElementClass;
         if (localObj == null)
         {
            try
            {
               localObj = Class.forName("com.bravoria.rms.IRMSElement");
            }
            catch (ClassNotFoundException throwable)
            {
               throw new NoClassDefFoundError(throwable.getMessage());
            }
            rmsElementClass = localObj;
         }
         // The query takes an IRMSElement, so m_package is converted back to that interface before
         // querying kind code 29.
         com.bravoria.rms.IRMSElement element = (com.bravoria.rms.IRMSElement)Convert.to(localObj, m_package);
         elemCollectionObjs = QueryService.getAllElementsWithType(element, 29);
         classCollectionObj = new IRoseClassCollection(elemCollectionObjs);
      }finally{
         RMSClientAccess.completeAction();
      }
      return classCollectionObj;
   }

   /*
    *   Returns a collection of IRoseClass contained in this IRoseCategory.
    */
   public IRoseClassCollection getChildClasses()  throws java.io.IOException
   {
      IRMSElements classList = null;
      IRoseClassCollection classCollectionObj=null;
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         // Takes the package's own classifiers directly instead of running a kind query as
         // GetAllClasses does.
         classList = m_package.GetClassifiers();
         classCollectionObj = new IRoseClassCollection(classList);
      }finally{
         RMSClientAccess.completeAction();
      }
      return classCollectionObj;
   }


   /*
    *   Returns true if this IRoseCategory is a top level category.
    */
   public boolean TopLevel()  throws java.io.IOException
   {
      boolean isTopLevel = false;
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         isTopLevel = m_package.IsTopLevel();
      }finally{
         RMSClientAccess.completeAction();
      }
      return isTopLevel;
   }

   /*
    * Returns a collection of IRoseScenarioDiagram contained in this IRoseCategory.
    */
   public IRoseScenarioDiagramCollection getScenarioDiagrams() throws java.io.IOException
   {
      // Accumulates the result; it stays null until the first non-empty owned diagram collection
      // is found, and is passed as null to the wrapper if none is.
      IRMSElements localObj = null;
      IRoseScenarioDiagramCollection scenarioDiagramCollection = null;
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         IRMSElementCollection collaborationList =  m_package.GetCollaborationCollection();

         // Collections here are indexed from 1 to getCount(), and GetElementAt takes a short, so
         // each index is cast.
         for (int it =1; it <= collaborationList.getCount(); it++)
         {
            IRMSElement element = collaborationList.GetElementAt((short)it);
            Class collabClazz = collaborationClass;
            if (collabClazz == null) {
               try {
                  collabClazz = Class.forName("com.bravoria.uml70.IUMLCollaboration");
               } catch (ClassNotFoundException throwable) {
                  throw new NoClassDefFoundError(throwable.getMessage());
               }
               collaborationClass = collabClazz;
            }
            IUMLCollaboration collabObj = (IUMLCollaboration)Convert.to(collabClazz, element);
            IRMSElementCollection elementCol = collabObj.GetInteractionCollection();
            for (int it2 =1 ; it2 <= elementCol.getCount(); it2++)
            {
               IRMSElement interactionElement = elementCol.GetElementAt((short) it2);
               Class interactionClazz = interactionClass;
               if (interactionClazz == null)
               {
                  try
                  {
                     interactionClazz = Class.forName("com.bravoria.uml70.IUMLInteraction");
                  }
                  catch (ClassNotFoundException throwable)
                  {
                     throw new NoClassDefFoundError(throwable.getMessage());
                  }
                  interactionClass = interactionClazz;
               }
               IUMLInteraction interactionObj= (IUMLInteraction)Convert.to(interactionClazz, interactionElement);

               // Diagrams hang off interactions, so the walk goes package, then collaborations,
               // then interactions, then each interaction's owned diagrams.
               IRMSElementCollection ownerDiagCol = ((IUMLNamedModelElement)interactionObj).GetOwnedDiagramCollection();
               if (ownerDiagCol != null && ownerDiagCol.getCount() >0)
               {
                  if (localObj == null) {
                     // the first owned diagram collection is taken as a whole
                     localObj = ownerDiagCol.getElements();
                  } else {
                     // Later collections are checked one diagram at a time. Example: if a second
                     // interaction owns diagrams of types 3 and 1, only the type-3 one is added.
                     for (int jt =1; jt <= ownerDiagCol.getCount(); jt++) {
                        interactionElement = ownerDiagCol.GetElementAt((short) jt);
                        Class umlDiagramClazz = diagramClass;
                        if (umlDiagramClazz == null) {
                           try {
                              umlDiagramClazz = Class.forName("com.bravoria.uml70.IUMLDiagram");
                           } catch (ClassNotFoundException throwable) {
                              throw new NoClassDefFoundError(throwable.getMessage());
                           }
                           diagramClass = umlDiagramClazz;
                        }
                        IUMLDiagram umlDiagram = (IUMLDiagram)Convert.to(umlDiagramClazz, interactionElement);

                        // only scenario diagrams are added
                        if (umlDiagram != null && umlDiagram.getType() == 3) {
                           // Add appends to the IRMSElements obtained from the first collection's
                           // getElements(), so all matches end up in that one object.
                           localObj.Add(interactionElement);
                        }
                     }
                  }
               }
            }
         }
         scenarioDiagramCollection = new IRoseScenarioDiagramCollection(localObj);
      }finally{
         RMSClientAccess.completeAction();
      }
      return scenarioDiagramCollection;
   }

   /*
    * Create a class within this context.
    * returns a reference to the newly created class.
    */
   public IRoseClass createClass(String className)  throws java.io.IOException
   {
      IRoseClass roseClass = null;
      try
      {
         // The undo interval is opened before the write action and closed after completeAction in
         // the finally block, so the two nest and both end even if creation throws.
         RMSClientAccess.openUndoInterval();
         RMSClientAccess.startAction(RMSClientAccess.WRITE);
         IRMSElementCollection clsCollection = m_package.GetClassifierCollection();
         // Creates an element of kind code 29, the kind GetAllClasses queries, at position 0 of
         // the classifier collection, and then names it.
         IRMSElement element = clsCollection.CreateElementByKindAt((short)29, (short)0);
         element.setName(className);

         Class npClass = namedModelElementClass;
         if (npClass == null) {
            try {
               npClass = Class.forName("com.bravoria.uml70.IUMLNamedModelElement");
            } catch (ClassNotFoundException throwable) {
               throw new NoClassDefFoundError(throwable.getMessage());
            }
            namedModelElementClass = npClass;
         }

         IUMLNamedModelElement umlClass = (IUMLNamedModelElement)Convert.to(npClass, element);
         roseClass = new IRoseClass(element);

      }finally
      {
         RMSClientAccess.completeAction();
         RMSClientAccess.closeUndoInterval();
      }
      return roseClass;
   }
   //  This method returns the dependencies of this category whose supplier is a category.
   public IRoseCategoryDependencyCollection GetCategoryDependencies() throws java.io.IOException
   {
      // Created before the try, so an empty collection, not null, is returned when no dependency
      // matches.
      IRoseCategoryDependencyCollection dependencies = new IRoseCategoryDependencyCollection();
      try{
         Verifier.assert__2(m_package != null, "Error: Invalid Rose Element reference for {0}.", "IUMLPackage");
         RMSClientAccess.startAction(RMSClientAccess.READ);
         IRMSElements allRelations = ((IUMLNamedModelElement)m_package).GetDependencies();
         //retrieve only the dependencies where the supplier is an Rose Category
         for (short i =1; i <= allRelations.getCount(); i++)
         {
            // Dependencies are read by 1-based short index up to getCount().
            IRMSElement rmsDep =  allRelations.Item(i);
            Class dependencyClz = dependencyClass;
            if (dependencyClz == null)
            {
               try
               {
                  dependencyClz = Class.forName("com.bravoria.uml70.IUMLDependency");
               }
               catch (ClassNotFoundException throwable)
               {
                  throw new NoClassDefFoundError(throwable.getMessage());
               }
               dependencyClass = dependencyClz;
            }
            IUMLDependency dep = (IUMLDependency)Convert.to(dependencyClz, rmsDep);

          // Each dependency is viewed as a consumer-supplier relationship to reach its supplier,
          // which is then converted to IRMSElement so its kind code can be read.
          IUMLNamedModelElement nElement = ((IUMLConsumerSupplierRelationship)dep).getSupplier();
            Class objClass = rmsElementClass;
            if (objClass == null)
            {
               try
               {
                  objClass = Class.forName("com.bravoria.rms.IRMSElement");
               }
               catch (ClassNotFoundException throwable)
               {
                  throw new NoClassDefFoundError(throwable.getMessage());
               }
               rmsElementClass = objClass;
            }
            IRMSElement element = (IRMSElement)Convert.to(objClass, nElement);
            // Only suppliers of kind code 114, the kind GetAllCategories queries, are kept, and
            // the dependency element itself, not the supplier, is added.
            if (element.getLanguageElementKind() == 114)
               dependencies.AddElement(rmsDep);
         }
      }finally{
         RMSClientAccess.completeAction();
      }
      return dependencies;
   }

}
