package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.uml70.IUMLAssociation;
import com.bravoria.uml70.IUMLAssociationEnd;
import com.bravoria.uml70.IUMLClass;
import com.bravoria.uml70.IUMLClassifier;
import com.bravoria.uml70.IUMLComponent;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;
import com.bravoria.uml70.IUMLElementResidence;
import com.bravoria.uml70.IUMLGeneralization;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLStateMachine;

import java.io.IOException;

import tellatix.util.QueryService;
import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * This class wraps a IUMLClass
 */

public class IRoseClass extends IRoseItem {
	/**
	 * Same model element as the inherited m_element, viewed as a UML class. Set once in the
	 * constructor and read by every method below.
	 */
	private IUMLClass m_class;
        /**
         * Class objects passed to Convert.to. Each is looked up by name on first use and then
         * reused by all instances, so later calls skip Class.forName.
         */
        static Class iumlClassType;
        static Class iumlElementResidenceType;
        static Class rmsElementType;
        static Class iumlAssociationEndType;
	static Class iumlGeneralizationType;
        static Class iumlStateMachineType;
	/**
	 * Constructor
	 * 
	 */
	public IRoseClass( IRMSElement element ) {
		super( element );
		Class class_;
		 // A missing type surfaces as NoClassDefFoundError, an unchecked error, rather than a
		 // checked ClassNotFoundException.
		 if (IRoseClass.iumlClassType == null) {
                    try {
                      class_ = Class.forName("com.bravoria.uml70.IUMLClass");
                    } catch(ClassNotFoundException e) {
                      throw new NoClassDefFoundError(e.getMessage());
                    }
                    IRoseClass.iumlClassType = class_;
                  } else {
                    class_ = IRoseClass.iumlClassType;
                  }
                  
		// The assert that follows handles a null result from this conversion, which is the case
		// where the element is not a class.
		m_class = (IUMLClass) Convert.to (class_,
                                                            m_element );

		Verifier.assert__2(m_class != null, "Unable to create {0}.  Constructor argument is not a class element", "IUMLClass");
		return;
	}

	/**
	 * Assign a module.
	 * <p>
	 *
	 * @param module the module to assign the class to
	 */
	public void AddAssignedModule( IRoseModule module ) throws IOException {
		// Wrap these actions in a transaction.


		try {
			// Start an undo interval.
			RMSClientAccess.openUndoInterval();

			// Initialize the read/write lock.
			RMSClientAccess.startAction(RMSClientAccess.WRITE);

			IRMSElement newElement = null;

			// The module's m_module is read directly, so module must not be null.
			IUMLComponent aModule = module.m_module;

                        // This check runs inside the try, so even when it fails the finally block
                        // still completes the action and closes the undo interval.
                        Verifier.assert__2(m_class != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Cache the module's relationship collection.
			IRMSElementCollection relationCol = ((IUMLNamedModelElement) aModule).GetRelationshipCollection();

			// Create the "consumer-supplier" relationship between the parameters (kind 58: element residence).
			newElement = (IRMSElement) relationCol.CreateElementByKindAt((short) 58, (short) 0);


			Class class_;
      // Same lazy lookup as in the constructor, sharing the static cache.
      if (IRoseClass.iumlElementResidenceType == null) {
        try {
          class_ = Class.forName("com.bravoria.uml70.IUMLElementResidence");
        } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        IRoseClass.iumlElementResidenceType = class_;
      } else {
        class_ = IRoseClass.iumlElementResidenceType;
      }

      // The class is the supplier and the module is the consumer. GetAssignedModules reads the
      // consumer back, so both methods must keep this direction.
      IUMLElementResidence elementResidence= (IUMLElementResidence)
                                             Convert.to(
                                                class_, newElement);

			((IUMLConsumerSupplierRelationship) elementResidence).setSupplierByRef(m_class);
			((IUMLConsumerSupplierRelationship) elementResidence).setConsumerByRef(aModule);


		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
			// The undo interval is closed after the write action completes, the reverse of the
			// order in which they were opened.
			RMSClientAccess.closeUndoInterval();
		}
		return;
	}


	/**
	 * Get modules in which the class is been assigned to.
	 * <p>
	 *
	 * @return the module collection
	 */
	public IRoseModuleCollection GetAssignedModules() throws IOException {
		// Wrap these actions in a transaction.

		// Create a collection object to return.
		IRoseModuleCollection result = new IRoseModuleCollection();

		// This is a read only, so no undo interval is opened and the finally block only completes
		// the action.
		try {

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			Verifier.assert__2(m_class != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Find the element residence relations (kind 58).
			IRMSElements relationships = QueryService.findRelations(m_element, 58);

			// RMS collections are 1-based here, so indices run from 1 to getCount() inclusive.
			for (int i = 1; i <= relationships.getCount(); i++) {
				IRMSElement element = relationships.Item(i);


				// Only element residences are converted. Any other kind in the result is skipped
				// rather than cast.
				if (element.getLanguageElementKind() == 58) {

				  Class class_;
          if (IRoseClass.iumlElementResidenceType == null) {
            try {
              class_ = Class.forName("com.bravoria.uml70.IUMLElementResidence");
            } catch(ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            IRoseClass.iumlElementResidenceType = class_;
          } else {
            class_ = IRoseClass.iumlElementResidenceType;
          }

          IUMLElementResidence residence = (IUMLElementResidence)
                                            Convert.to(
                                                class_, element);


          Class class_2;
          if (IRoseClass.rmsElementType == null) {
            try {
              class_2 = Class.forName("com.bravoria.rms.IRMSElement");
            } catch(ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            IRoseClass.rmsElementType = class_2;
          } else {
            class_2 = IRoseClass.rmsElementType;
          }

          // The consumer end of a residence is the module, so the result holds modules, not the
          // relations themselves.
          IRMSElement assignedModule = (IRMSElement)
                                            Convert.to(
                                                class_2, ((IUMLConsumerSupplierRelationship) residence).getConsumer());
					result.AddElement(assignedModule);
				}
			}
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( result );
	}


	/**
	 * Get a collection of associations for the class instance (both
	 * inbound and outbound).
	 * <p>
	 *
	 * @return the collection of assignments
	 */
	public IRoseAssociationCollection GetAssociations() throws IOException {
                // If the outbound read throws, this stays null because the catch below swallows
                // the exception. A failure inside the inbound loop leaves the outbound entries
                // plus the inbound ones added so far.
                IRoseAssociationCollection associations = null;
		IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Create and return a collection of collection objects.
			associations = new IRoseAssociationCollection( ((IUMLClassifier) aClass).GetAssociations());

			// Add the inbound associations through their association ends (kind 13).
			IRMSElements theEndingAssociations = QueryService.findRelations(m_element, 13);

			// Loop through collection
			for (int idx = 1; idx <= theEndingAssociations.getCount(); idx++) {
				IRMSElement theTempElement = theEndingAssociations.Item(idx);

                  Class class_;
					 if (IRoseClass.iumlAssociationEndType == null) {
				      try {
				        class_ = Class.forName("com.bravoria.uml70.IUMLAssociationEnd");
				      } catch(ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
						    }
				      IRoseClass.iumlAssociationEndType = class_;
        } else {
					class_ = IRoseClass.iumlAssociationEndType;
        }

        IUMLAssociationEnd theEndAssociation = (IUMLAssociationEnd)
        Convert.to(
        class_, theTempElement);

        // Each inbound end is mapped to its owning association, so both halves of the result hold
        // association elements.
        IUMLAssociation theAssociation = theEndAssociation.GetAssociation();


        Class class_2;
	      if (IRoseClass.rmsElementType == null) {
		      try {
				   class_2 = Class.forName("com.bravoria.rms.IRMSElement");
				    } catch(ClassNotFoundException e) {
				      throw new NoClassDefFoundError(e.getMessage());
				    }
				      IRoseClass.rmsElementType = class_2;
				     } else {
				        class_2 = IRoseClass.rmsElementType;
				     }

				     IRMSElement theElement = (IRMSElement)
				     Convert.to(
				     class_2, theAssociation);

				     associations.AddElement(theElement);
				  }
			} catch (Exception e) {
				 // Errors are only printed, and the caller gets whatever was collected, which may
				 // be null.
				 System.out.println("IRoseClassException: " + e.getMessage());
			} finally
		{
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( associations );
	}



	/**
	 * Get a collection of associations for the class instance (outbound).
	 * <p>
	 *
	 * @return the collection of outbound associations
	 */
	public IRoseAssociationCollection GetOutboundAssociations() throws IOException {
		// This stays null when the lookup throws, and the exception is only printed.
		IRoseAssociationCollection associations = null;
                IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction(RMSClientAccess.READ);

			// Create and return a collection of collection objects.
			associations = new IRoseAssociationCollection(((IUMLClassifier) aClass).GetAssociations());
                } catch (Exception e) {
			System.out.println("IRoseClassException: " + e.getMessage());
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( associations );
	}



	/**
	 * Get a collection of associations for the class instance (inbound).
	 * <p>
	 *
	 * @return the collection of inbound associations
	 */
	public IRoseAssociationCollection GetInboundAssociations() throws IOException {
		// Created before the try, so a failure returns an empty or partial collection rather than
		// null.
		IRoseAssociationCollection associations = new IRoseAssociationCollection();
                IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction(RMSClientAccess.READ);

			// Find the association ends (kind 13) referring to this class.
			IRMSElements theEndingAssociations = QueryService.findRelations(m_element, 13);

			// Loop through collection
			for (int idx = 1; idx <= theEndingAssociations.getCount(); idx++)
			{
				IRMSElement theTempElement = theEndingAssociations.Item(idx);

                  Class class_;
					 if (IRoseClass.iumlAssociationEndType == null) {
				      try {
				        class_ = Class.forName("com.bravoria.uml70.IUMLAssociationEnd");
				      } catch(ClassNotFoundException e) {
				        throw new NoClassDefFoundError(e.getMessage());
				      }
				      IRoseClass.iumlAssociationEndType = class_;
				     } else {
				        class_ = IRoseClass.iumlAssociationEndType;
				     }

				     IUMLAssociationEnd theEndAssociation = (IUMLAssociationEnd)
				     Convert.to(
				     class_, theTempElement);

				     IUMLAssociation theAssociation = theEndAssociation.GetAssociation();


				     Class class_2;
				     if (IRoseClass.rmsElementType == null) {
				       try {
				         class_2 = Class.forName("com.bravoria.rms.IRMSElement");
				       } catch(ClassNotFoundException e) {
				         throw new NoClassDefFoundError(e.getMessage());
				       }
				       IRoseClass.rmsElementType = class_2;
				     } else {
				       class_2 = IRoseClass.rmsElementType;
				     }

				     IRMSElement theElement = (IRMSElement)
				     Convert.to(
				     class_2, theAssociation);

					    associations.AddElement(theElement);
				}
			} catch (Exception e) {
					 System.out.println("IRoseClassException: " + e.getMessage());
			} finally {
			// Terminate the read/write lock.
						RMSClientAccess.completeAction();
			}
			return( associations );
	}

	/**
	 * Get a collection of inheritance relations for the class instance.
	 * <p>
	 *
	 * @return the collection of inheritance relation objects
	 */
	public IRoseInheritRelationCollection GetInheritRelations() throws IOException {
		// Unlike the association getters, this method lets exceptions propagate to the caller.
		IRoseInheritRelationCollection inheritRelations = null;
                IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Create and return a collection of inherit relation objects.
			inheritRelations = new IRoseInheritRelationCollection(((IUMLClassifier) aClass).GetGeneralizations());
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return ( inheritRelations );
	}

	/**
	 * Get the class instance operations.
	 * <p>
	 *
	 * @return the operation collection
	 */
	public IRoseOperationCollection getOperations() throws IOException {
		// Create an operation collection object.
		IRoseOperationCollection opCol = null;
                IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Fill in the operation collection.
			opCol = new IRoseOperationCollection(
				((IUMLClassifier) aClass).GetOperationCollection());

		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return ( opCol );
	}

	/**
	 * Get the parent category.
	 * <p>
	 *
	 * @return the nearest containing category or null if there is none
	 */
	public IRoseCategory getParentCategory() throws IOException {
		// Create a category object to be returned.
		IRoseCategory parentCategory = null;
                IUMLClass aClass = m_class;

		try {

			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass !=  null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Walk up the containers to the first package (kind 114).
                        IRMSElement parentElement = m_element.getContainer();
                        // The walk stops at the first container of kind 114. Reaching a null
                        // container means there is no package, and the method returns null.
                        boolean found = false;
                        while (parentElement != null && found == false) {
                          if (parentElement.getLanguageElementKind() == 114) {
                            found = true;
                          } else {
                            parentElement = parentElement.getContainer();
                          }
                        }
                        if (found)
                          parentCategory = new IRoseCategory(parentElement);
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( parentCategory );
	}

	/**
	 * Get a collection of realize relations for the class instance.
	 * <p>
	 *
	 * @return the collection of realize relation objects
	 */
	public IRoseRealizeRelationCollection GetRealizeRelations() throws IOException {

		// Create a collection object to return.
		IRoseRealizeRelationCollection realizeRelations = new IRoseRealizeRelationCollection();

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(m_class != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Get the relationship collection.
			IRMSElements relationships = ((IUMLNamedModelElement)m_class).GetRelationships();

			// Indices run from the last one down to 1, so the result lists realizations in reverse
			// order of the relationship collection.
			for (int i = relationships.getCount(); i > 0; i--)
			{
				IRMSElement relationAt = (IRMSElement) relationships.Item(i);
				// Kind 125: realization.
				if (relationAt.getLanguageElementKind() == 125)
				{
					realizeRelations.AddElement(relationAt);
					}
			}

		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( realizeRelations );
	}

	/**
	 * Get the class instance state machine.
	 * <p>
	 *
	 * @return the stateMachine object
	 */
	public IRoseStateMachine getStateMachine() throws IOException {

		// Create a collection object to return.
		IRoseStateMachine stateMachine = null;
                IUMLClass aClass = m_class;

		try {
			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			IRMSElements stateMachines = ((IUMLClassifier) aClass).GetStateMachines();

			// Only the first state machine is wrapped and any others are ignored. A class with
			// none returns null.
			if (stateMachines.getCount() > 0) {
				stateMachine = new IRoseStateMachine(stateMachines.Item(1));
}
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( stateMachine );
	}

	/**
	 * Get a collection of super classes for the class instance.
	 * <p>
	 *
	 * @return the collection of super classes
	 */
	public IRoseClassCollection GetSuperclasses() throws IOException {

		// Create a collection object to return.
		IRoseClassCollection superClasses = null;
                IUMLClass aClass = m_class;

		try {

			// Throw an exception if the IRMSElement is invalid.
			Verifier.assert__2(aClass != null, "Error: Invalid Rose Element reference for {0}.", "IUMLClass");

			// Initialize the read/write lock.
			RMSClientAccess.startAction( RMSClientAccess.READ );

			// Create and return a collection of super class objects (direct inheritance only).
			superClasses = new IRoseClassCollection (
				((IUMLClassifier) aClass).GetAncestors(false));
		} finally {
			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
		}
		return( superClasses );
	}


	/**
	 * Create an operation for the class instance.
	 * <p>
	 *
	 * @param name the string value of the operation name
	 * @return the operation object
	 */
   public IRoseOperation createOperation(String name) throws IOException {

	   // Create an operation object.
	   IRoseOperation result = null;

  // The undo interval is opened before the write action, so the creation and the naming of the
  // operation fall in one interval.
  try {
   // Start and undo interval.
   RMSClientAccess.openUndoInterval();

     // Initialize the read/write lock.
     RMSClientAccess.startAction( RMSClientAccess.WRITE );

      // Create a new operation (kind 113).
			IRMSElement newOp =
                                ((IUMLClassifier) m_class).GetOperationCollection().
                                                CreateElementByKindAt ((short) 113, (short) 0);

			// Set the new operation's name.
                         newOp.setName( name );

			// Wrap the new operation with a IRoseOperation object to return.
			result = new IRoseOperation (newOp);
	  } finally {
     // Terminate the read/write lock.
			RMSClientAccess.completeAction();
			RMSClientAccess.closeUndoInterval();
	  }
	  return( result );
}


	/**
	 * Create an inherit relationship between the class and a super class.
	 * <p>
	 *
	 * @param superClass the super class
	 * @return the inherit relation instance
	 */
   public IRoseInheritRelation createInheritanceTo(IRoseClass superClass)
    throws IOException {

	 // Create an inherit relation object to return.
	   IRoseInheritRelation result = null;

    try {
      // Start an undo interval.
	    RMSClientAccess.openUndoInterval();

      // Initialize the read/write lock.
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

     // Create a new generalization (kind 76).
			IRMSElement newInherit = ((IUMLNamedModelElement) m_class).GetRelationshipCollection().CreateElementByKindAt ( (short) 76, (short) 0);


			Class class_;
      if (IRoseClass.iumlGeneralizationType == null) {
        try {
          class_ = Class.forName("com.bravoria.uml70.IUMLGeneralization");
        } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        IRoseClass.iumlGeneralizationType = class_;
      } else {
        class_ = IRoseClass.iumlGeneralizationType;
      }

      // Only the supplier is set here, and it is the m_nmElement of superClass. superClass must
      // not be null.
      com.bravoria.uml70.IUMLGeneralization gen = (IUMLGeneralization)
                                     Convert.to(
                                     class_, newInherit);
			// Set the super class.
			((IUMLConsumerSupplierRelationship) gen).setSupplierByRef(superClass.m_nmElement);

      // Wrap the IRMSElement with an IRoseInheritRelation object to
      // return.
			result = new IRoseInheritRelation( newInherit );
	  } finally {
			// Terminate the read/write lock.
		      RMSClientAccess.completeAction();
		      RMSClientAccess.closeUndoInterval();
		}
		return( result );
	}

	/**
	* Get the IUMLClass instance.
	 * <p>
      *
	 * @return the IUMLClass instance
	 */
	public IUMLClass getUMLClass() {
	 return(m_class);
  }

	/**
	 * Add a state machine to the class instance.
	 *<p>
	 *
	 * @return the state machine object
	 */
	public IRoseStateMachine addStateMachine () throws IOException {
	  // Create a state machine to return.
	  IRoseStateMachine result = null;

	  try {
	    // Start and undo interval.
	    RMSClientAccess.openUndoInterval();

	    // Initialize the read/write lock.
	    RMSClientAccess.startAction( RMSClientAccess.WRITE );

	    // Create a new state machine (kind 6).
	    IRMSElement createdMachine = ((IUMLClassifier) m_class).GetStateMachineCollection().CreateElementByKindAt ((short) 6, (short) 0);


	    Class class_;
      if (IRoseClass.iumlStateMachineType == null) {
        try {
          class_ = Class.forName("com.bravoria.uml70.IUMLStateMachine");
        } catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        IRoseClass.iumlStateMachineType = class_;
      } else {
        class_ = IRoseClass.iumlStateMachineType;
      }

      IUMLStateMachine stateM = (IUMLStateMachine)
                                     Convert.to(
                                     class_, createdMachine);

      // The top element of kind 37 is created before the machine is named, within the same write
      // action and undo interval.
      stateM.CreateTopByKind(37);

      ((IUMLNamedModelElement) stateM).setName("State/Activity Model");

      // Create and return a IRoseStateMachine object.
      result = new IRoseStateMachine(createdMachine);
      } finally {
	      // Terminate the read/write lock.
		RMSClientAccess.completeAction();
		RMSClientAccess.closeUndoInterval();
	  }
	  return( result );
	}

	/**
	 * Depth-first search up the generalization chain, matching by qualified name rather than by
	 * object identity. Each level takes and releases its own read action through
	 * GetInheritRelations.
	 */
	public boolean findSuperClass( IRoseClass superCandidate ) throws IOException {
	  boolean result = false;

	  IRoseInheritRelationCollection generalizations = GetInheritRelations();

	  String matchName = superCandidate.GetQualifiedName();

	  // The count is a short because GetAt takes a short index, starting at 1.
	  short size = generalizations.getCount();

	 for (short i = 1; i <= size; i++) {
		 IRoseInheritRelation inherit = generalizations.GetAt(i);
		 IRoseItem superClass = inherit.GetSupplier();
		 String supName = superClass.GetQualifiedName();

		 // Two distinct classes that share a qualified name count as a match.
		 if ( supName.equals( matchName ) ) {
			 result = true;
			 break;
			} else {
				// Search the ancestors of the supplier; suppliers that are not classes are skipped.
				try {
				  // Any exception from wrapping the supplier or from the recursive search is
				  // swallowed, so a failing branch reads as not found and the loop moves on.
				  IRoseClass superC = new IRoseClass(superClass.getRMSElement());

				  result = superC.findSuperClass(superCandidate);

				  if (result) break;
			       } catch (Exception e) {}
		   }
	  }



	  return( result );
	}
}
