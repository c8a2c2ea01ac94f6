/*
 * Wraps a package element as a UML package and, inside RMSClientAccess read or write actions,
 * creates kind 35 elements in it, lists all elements of that kind through QueryService, and lists
 * the dependency suppliers that count as subsystems. IsSubsystem decides this from the element's
 * kind and by climbing container links to the top-level package, which must have the
 * COMPONENT_VIEW name. Interface classes are looked up by name once and cached in static fields
 * shared by all instances.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;
import com.bravoria.uml70.IUMLDependency;
import com.bravoria.uml70.IUMLElement;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLPackage;

import tellatix.util.QueryService;
import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseSubsystem extends IRoseCategory {

    /**
     * Package view of the inherited m_element; the constructor asserts it is non-null after
     * conversion.
     */
    protected IUMLPackage m_subsystem;

    /**
     * Exact, case-sensitive name that the top-level ancestor must have for IsSubsystem to accept a
     * package.
     */
    static String COMPONENT_VIEW = "Component View";

    static Class /* com.bravoria.uml70.IUMLPackage */ packageClass;
    static Class /* com.bravoria.uml70.IUMLDependency */ dependencyClass;
    static Class /* com.bravoria.rms.IRMSElement */ elementClass;

    public IRoseSubsystem( IRMSElement element ) throws java.io.IOException {
        super(element);

        // The conversion runs inside a read action, which is completed before the null check.
        RMSClientAccess.startAction( RMSClientAccess.READ );

        Class cls = packageClass;
        if (cls == null) {
        try {
    cls = Class.forName("com.bravoria.uml70.IUMLPackage");
  } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
  packageClass = cls;
}
        m_subsystem = (IUMLPackage) Convert.to( cls, m_element );

        RMSClientAccess.completeAction();

        Verifier.assert__2(m_subsystem != null, "Error: Invalid Rose subsystem reference for {0}.", "IUMLPackage");
    }

    /**
     * Creates a kind 35 element at position 0 of the package's classifier collection and names it,
     * all in one undo interval; GetAllModules queries for the same kind.
     */
    public IRoseModule createModule(String name) throws java.io.IOException {
        IRoseModule result = null;

        try {
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction( RMSClientAccess.WRITE );

            IRMSElement newComp = m_subsystem.GetClassifierCollection().CreateElementByKindAt( (short) 35, (short) 0 );
            newComp.setName( name );

            result = new IRoseModule(newComp);

        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }

        return result;
    }

    public IRoseModuleCollection GetAllModules() throws java.io.IOException
    {
        IRoseModuleCollection collection = null;
        try
        {
            Verifier.assert__2(m_subsystem != null,
                "Error: Invalid Rose subsystem reference for {0}.", "IUMLPackage");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // Asks QueryService for elements of kind 35, starting from this package's element,
            // inside a single read action.
            IRMSElements modules = QueryService.getAllElementsWithType(m_element,
                35);

            collection = new IRoseModuleCollection(modules);
        } finally {
            RMSClientAccess.completeAction();
        }
        return collection;
    }

    /**
     * For each dependency listed for this package, takes its supplier and adds it to the result
     * when IsSubsystem accepts it; other suppliers are dropped. The result is empty when there are
     * no dependencies.
     */
    public IRoseSubsystemCollection GetVisibleSubsystems() throws java.io.IOException {
        IRoseSubsystemCollection subsystemCol = new IRoseSubsystemCollection();
        IRMSElements dependencyCol = null;
        IRMSElement dependencyElement = null;
        try {
            Verifier.assert__2(m_subsystem != null, "Error: Invalid Rose subsystem reference for {0}.", "IUMLPackage");
            RMSClientAccess.startAction( RMSClientAccess.READ );
            dependencyCol = ( (IUMLNamedModelElement) m_subsystem ).GetDependencies();

            int numberOfDependency = dependencyCol.getCount();
            for (int i = 1; i <= numberOfDependency; ++i) {
                dependencyElement = dependencyCol.Item(i);

                Class cls = dependencyClass;
                if (cls == null) {
                  try {
                    cls = Class.forName("com.bravoria.uml70.IUMLDependency");
                  } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                  }
                  dependencyClass = cls;
                }

                IUMLDependency dependency = (IUMLDependency) Convert.to( cls, dependencyElement );

                IUMLNamedModelElement element = ( (IUMLConsumerSupplierRelationship) dependency ).getSupplier();

                // The local cls is reused for a second lookup, so it must be reassigned before the
                // supplier is converted to IRMSElement.
                cls = elementClass;
                if (cls == null) {
                  try {
                    cls = Class.forName("com.bravoria.rms.IRMSElement");
                  } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                  }
                  elementClass = cls;
                }

                IRMSElement aSubsystem = (IRMSElement) Convert.to( cls, element );

                if (IsSubsystem(aSubsystem)) {
                    subsystemCol.AddElement(aSubsystem);
                }
            }
        } finally {
          RMSClientAccess.completeAction();
        }

        return subsystemCol;
    }

    /**
     * There is no way to check if an element is a subsystem but:
     *  - Checking if the element is a UMLPackage
     *  - Checking if this package is part of:
     *         * the Rose "Component View" root package.
     *         * another package which is a subsystem.
     *
     */
    public static boolean IsSubsystem(IRMSElement element) throws java.io.IOException {
        // Any kind other than 114 returns false before any conversion or container walk.
        if (element.getLanguageElementKind() != 114) {
            return false;
        }

        Class cls = packageClass;
        if (cls == null) {
          try {
            cls = Class.forName("com.bravoria.uml70.IUMLPackage");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
          packageClass = cls;
        }

        IUMLPackage rootSubsystem = (IUMLPackage) Convert.to( cls, element );

        // Climbs container links until IsTopLevel holds, then compares only that package's name;
        // intermediate packages are not checked. Example: package P inside Q inside a top-level
        // package named COMPONENT_VIEW returns true, while one under any other top-level name
        // returns false.
        while (!rootSubsystem.IsTopLevel()) {
            cls = packageClass;
            if (cls == null) {
              try {
                cls = Class.forName("com.bravoria.uml70.IUMLPackage");
              } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
              }
              packageClass = cls;
            }
            rootSubsystem = (IUMLPackage) Convert.to( cls, ( (IUMLElement) rootSubsystem ).GetContainer() );
        }

        if (((IUMLNamedModelElement)rootSubsystem).getName().equals(COMPONENT_VIEW)) {
            return true;
        }
        return false;
    }
}
