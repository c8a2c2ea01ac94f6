/*
 * Wraps one operation of a Rose model and exposes its inputs, outputs, parameters and semantic
 * entries as enumerations of other model wrappers. The inner enumerations share the IModelEnum
 * shape. Callers loop with hasMoreElements and nextElement, then ask thisElementHasError and
 * getAssessment, where lookup failures are collected as remarks instead of being thrown. In and
 * out artifacts come from reference tagged values on the operation's item. LegacyParameterEnum
 * filters the Rose parameter list by a mode stored in each parameter's init value and resolves
 * each parameter type to a class by name. SemanticField loads a CR_LF-separated list of operation
 * or classifier references from the operation's "Activities" tagged value, lets callers add and
 * remove entries in memory, and writes the list back only when commit is called.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseItemCollection;
import tellatix.IRoseModel;
import tellatix.IRoseOperation;
import tellatix.IRoseParameter;
import tellatix.IRoseParameterCollection;
import tellatix.RoseItem;
import tellatix.RoseOperation;
import tellatix.util.ModelAccess;
import tellatix.util.QueryService;
import tellatix.util.TVSException;
import tellatix.util.TVSHelper;

/**
 * Provides access to IRoseOperation modeling elements.
 */
public class ModelOperation extends ModelElement {
	/**
	 * The delimiter used in most lists of operation names.
	 */
	protected static String DELIMITER = ":";

	public ModelOperation(IRoseItem roseItem) {
		super(roseItem);
	}

	public ModelOperation(IRoseOperation roseOperation) {
		super(roseOperation);
	}

	/**
	 * Returns the wrapped IRoseOperation.
	 * @return IRoseOperation
	 */
	public IRoseOperation getRoseObject() {
		// Builds a new RoseOperation around the wrapped object on every call; if that construction
		// throws IOException the method returns null instead of throwing.
		RoseOperation theOp = null;
		try {
			theOp = new RoseOperation(myRoseObject());
		} catch(IOException e) {

		}
		return theOp;
	}
	
	/**
	 * An enumeration that wraps up significant parameter behavior
	 */
	public abstract class ParameterEnum extends ReferencedItemsEnum {
		/**
		 * Default for subclasses that do not track optionality: every element counts as optional.
		 */
		public boolean thisParameterIsOptional() {
			return true;
		}

		public ParameterEnum(IRoseItemCollection coll) {
			super(coll);
		}
		
		/**
		 * The mode strings are not kept here, and the no-argument superclass constructor leaves
		 * the item collection unset. Subclasses using this form, such as LegacyParameterEnum,
		 * override hasMoreElements and nextElement and keep their own state.
		 */
		public ParameterEnum(String type) {
			super();
		}
		
		public ParameterEnum(String type1, String type2) {
			super();
		}

	};
	
    /**
     * Yields the mandatory in-artifacts first and then the optional ones, both read from reference
     * tagged values of the given item.
     */
    protected class InArtifactsEnum extends ParameterEnum{
        private ArtifactsEnum optionals;
        private ArtifactsEnum mandatories;
        private boolean isOptional;
        
        InArtifactsEnum(IRoseItem item){
            super("In");
            try {
                mandatories = new ArtifactsEnum(item.getRoseItemsInReferencesTaggedValue("mandatoryInArtifacts"));
                optionals = new ArtifactsEnum(item.getRoseItemsInReferencesTaggedValue("optionalInArtifacts"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Before any element is taken, the enumeration reports optional only when there are no
            // mandatory artifacts at all.
            isOptional = !mandatories.hasMoreElements();
            m_assessment = new Assessment();
        }
        
        public boolean thisParameterIsOptional() {
            return isOptional;
        }
        /**
         * Once the mandatory list is empty the flag turns true for good, so
         * thisParameterIsOptional called right after nextElement tells which list the returned
         * artifact came from. With two mandatory artifacts and one optional artifact it reads
         * false, false, true.
         */
        public Object nextElement() {
            if (mandatories.hasMoreElements()) {
                return mandatories.nextElement();
            } 
            isOptional = true;
            return optionals.nextElement();
        }
        /**
         * Finishes only when both lists are drained.
         */
        public boolean hasMoreElements() {
           return (mandatories.hasMoreElements() || optionals.hasMoreElements());
        }

    } 

    
    /**
     * Enumerates referenced items as artifact interfaces.
     */
    protected class ArtifactsEnum extends ParameterEnum {
        ArtifactsEnum(IRoseItemCollection coll){
            super(coll);
        }

        /**
         * Each referenced item is wrapped as an artifact interface; the value from nextItem, which
         * is null after a failed read, goes straight to the wrapper.
         */
        public Object nextElement() {
            return new ModelArtifactInterface(nextItem());
        }
    } 
    
    /***
     * Enumerates the operation's parameters whose mode matches the requested one(s).
     */
    public class LegacyParameterEnum extends ParameterEnum {
        /**
         * 1-based index into allParameters; hasMoreElements moves it past parameters whose mode
         * does not match, and nextElement advances it past the one it returns.
         */
        private int pos;
    	 /**
    	  * Parameter list read once at construction; stays null if that read fails.
    	  */
    	 IRoseParameterCollection allParameters;
    	/**
    	 * Modes are compared against each parameter's init value; a null myMode accepts every
    	 * parameter.
    	 */
    	String myMode;
    	String mySecondMode;
        protected Assessment assessment;
        protected boolean elementHasError;
                
        public boolean thisElementHasError() {
            return elementHasError;
        }
        /**
         * Names the parameter at the current pos, answering "null" when the slot is empty or the
         * read fails.
         */
        public String thisElementAsString() {
            try {
                IRoseParameter thisParameter = allParameters.GetAt((short)pos);
                if (thisParameter == null) {
                    return "null";
                }
                return thisParameter.getName();
            } catch (IOException ioe) {
                return "null";
            }
        }

        public Assessment getAssessment() {
            return assessment;
        }
    	
    	/**
    	 * An empty mode string selects all parameters; any other value selects only parameters
    	 * whose init value equals it.
    	 */
    	public LegacyParameterEnum(String withMode) {
    		super(withMode);
    		pos = 1;
            assessment = new Assessment();
            elementHasError = false;
    		try {
    			allParameters = ModelOperation.this.getRoseObject().getParameters();
    			if (withMode.equals("")) {
    				myMode = null;
    			} else {
    				myMode = withMode;
    				mySecondMode = null;
    			}
    		} catch (IOException e) {
    		}
    	}
    	
    	/**
    	 * Accepts parameters whose init value equals either mode.
    	 */
    	public LegacyParameterEnum(String firstMode, String secondMode) {
    		super(firstMode, secondMode);
    		pos = 1;
            assessment = new Assessment();
            elementHasError = false;
    		try {
    			allParameters = ModelOperation.this.getRoseObject().getParameters();
    			myMode = firstMode;
    			mySecondMode = secondMode;
    		} catch (IOException e) {
    		}
    	}
    	
    	/**
    	 * Returns true if the passed-in parameter has a mode that this enumeration
    	 * wants to support.
    	 */ 
    	private boolean isRightMode(IRoseParameter param) {
    		// A parameter whose init value cannot be read is treated as not matching, so
    		// hasMoreElements skips it.
    		try {
    			String parameterMode = param.getInitValue();
    			if (myMode == null) {
    				return true;
    			} else {
    				// The second mode is tried only after the first fails. With modes "in" and
    				// "inout", a parameter whose init value is "inout" is accepted by the second
    				// test.
    				if (parameterMode.equals(myMode)) {
    					return true;
    				} else if (mySecondMode != null) {
    					return parameterMode.equals(mySecondMode);
    				} else {
    					return false;
    				}
    			}
    		} catch (IOException ioe) {
    			return false;
    		}    		
    	}

        public boolean hasMoreElements() {
            try {
                // Skips forward over non-matching parameters, so repeated calls without
                // nextElement leave pos where it is. With init values "out","in","in" and mode
                // "in", pos moves from 1 to 2 and stays there.
                while (pos <= allParameters.getCount() && !isRightMode(allParameters.GetAt((short) pos))) {
                    pos++;
                }
                if (pos <= allParameters.getCount()) {
                	return true;
                } else {
                	return false;
                } 
            } catch (IOException ioe) {
                return false;
           }
        }

        public Object nextElement() throws NoSuchElementException {
            try {
                elementHasError = false;
                // hasMoreElements is what positions pos on the next matching parameter; reading
                // GetAt(pos++) without it could return a parameter of the wrong mode.
                if (hasMoreElements()) {
                    IRoseParameter nextParameter = allParameters.GetAt((short) pos++);
                    IRoseModel myModel = null;
                    // The parameter type is taken as a class name and searched model by model; the
                    // first model that holds at least one class with that name wins.
                    String classifierName = nextParameter.getType();
                    ArrayList models = ModelAccess.getModels();
                    IRoseClassCollection classesWithName = null;
                    for(int i = 0; i < models.size(); i++) {
                        myModel = (IRoseModel) models.get(i);
                        classesWithName = myModel.FindClasses(classifierName);
                        if (classesWithName.getCount() > 0) {
                            break;
                        }
                    }
                    // When no model has a class of that name, the element is reported as an error
                    // and null is returned. Callers must check thisElementHasError before using
                    // the value.
                    if (classesWithName.getCount() == 0) {
                        elementHasError = true;
                        assessment.addRemark(new AssessmentRemark(myRoseItem(), Translations.getString("PROCESSMODEL_67") + nextParameter.getType()));
                        return null;
                    } 
                    try {
                        // If several classes share the name, the first one in the 1-based
                        // collection is used.
                        RoseItem theRoseItem = new RoseItem(classesWithName.GetAt((short)1).GetRoseItem());
                        // The subclass hook builds the final wrapper; an IllegalModelException it
                        // throws becomes a remark and a null result instead of ending the loop.
                        return nextSpecificElement(theRoseItem);
                    } catch (IllegalModelException im_e) {
                        elementHasError = true;
                        assessment.addRemark(new AssessmentRemark(im_e.getRoseItem(), im_e.convertCause() + " " + im_e.getExplanation()));
                        return null;
                    }
                } else {
                    // An exhausted or unreadable parameter list ends the enumeration with
                    // NoSuchElementException, as the Enumeration contract expects.
                    throw new NoSuchElementException();
                }
            } catch (IOException ioe) {
                throw new NoSuchElementException();
            }
        }
        
        /**
         * Default wraps the found class as a ModelClassifier; subclasses override to return a more
         * specific wrapper or reject the item by throwing.
         */
        protected Object nextSpecificElement(IRoseItem designatedItem) throws IllegalModelException {
            return new ModelClassifier(designatedItem);
        }
        public boolean thisParameterIsOptional() {
            return true;
        }
    }
    
    public ParameterEnum inParameters() {
        // A fresh enumeration is built per call, since each one is consumed as it is read.
        ParameterEnum inParams = new InArtifactsEnum(myRoseItem());
        return inParams;
    }
    
    public ParameterEnum outParameters() {
        ParameterEnum result = null;

        try {
            // Out artifacts have no mandatory/optional split. A failure to read the tagged value
            // is printed and null is returned, not an empty enumeration.
            result = new ArtifactsEnum(myRoseItem().getRoseItemsInReferencesTaggedValue("outArtifacts"));
        
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }
    
    /***
     * Returns the process model enclosing the class that owns this operation.
     * @return the enclosing model, or null if the Rose model cannot be accessed
     * @throws IllegalModelException
     */
    public ModelProcessModel getEnclosingModel() throws IllegalModelException {
        try {
            // The model is found through the class owning the operation; an IOException from the
            // Rose API yields null rather than an exception.
            IRoseOperation myRoseOperation = getRoseObject();
            IRoseClass myParent = myRoseOperation.getParentClass();
            ModelClassifier theParentClassifier = new ModelClassifier(myParent);
            return theParentClassifier.getEnclosingModel();
        } catch (IOException ioe) {
            return null;
        }
    }
    
    /**
     * Delete the first parameter of this operation whose type is the designated classifier's name.
     *
     * @param designatedClassifier
     * @throws IllegalRequestException
     */
    public void deleteParameter(ModelClassifier designatedClassifier) throws IllegalRequestException {
        try {
            int pos = 1;
            IRoseParameterCollection allParameters = this.getRoseObject().getParameters();
            while (pos <= allParameters.getCount()) {
                IRoseParameter nextParameter = allParameters.GetAt((short) pos++);
                String designatedName = designatedClassifier.getName();
                String paramType = nextParameter.getType();
                // Compares the parameter's type text with the classifier name and removes only the
                // first match. Returning right after the delete stops the walk over a collection
                // that has just shrunk. Read errors end the search silently.
                if (designatedName.equals(paramType)) {
                    IRoseOperation myRoseOperation = getRoseObject();
                    myRoseOperation.DeleteParameter(nextParameter);
                    return;
                }
            } 
       } catch (IOException ioe) {

        }
    }
    
    /**
     * Deletes all parameters with the specified mode.
     * @param mode
     * @throws IllegalRequestException
     */
    public void deleteAllParameters(String mode) throws IllegalRequestException {
        try {
            IRoseParameterCollection allParameters = getRoseObject().getParameters();
            // Walks from the last index down so a deletion never shifts a parameter not yet
            // visited. With three parameters where 2 and 3 match, 3 is removed, then 2, and index
            // 1 is still the original first parameter.
            for(int index = allParameters.getCount(); index >= 1; index--) {
                IRoseParameter nextParameter = allParameters.GetAt((short) index);
                // The mode is read from the init value, the same field LegacyParameterEnum filters
                // on.
                if (nextParameter.getInitValue().equals(mode)) {
                    IRoseOperation myRoseOperation = getRoseObject();
                    myRoseOperation.DeleteParameter(nextParameter);
                }
            } 
       } catch (IOException ioe) {

        }
    }
    
    /**
     * @return the classifier owning this operation, or null if it cannot be accessed
     */
    public ModelClassifier getPerformingClassifier() {
        try {
            IRoseOperation me = getRoseObject();
            // Wraps the owning class; null when the Rose call fails.
            IRoseClass performingClass = me.getParentClass();
            return new ModelClassifier(performingClass);
        } catch (IOException ioe) {
            return null;
        }
    }
    
    /**
     * @return true if the performing classifier is modifiable -- false otherwise.
     */
    public boolean isModifiable() {
        // Modifiability belongs to the owning classifier, not to the operation itself.
        return getPerformingClassifier().isModifiable();
    }
    
    /**
     * A SemanticField accesses a string-based field where lists of associated operations are 
     * maintained.
     */
    protected class SemanticField {
        /**
         * In-memory entries of this field; addEntry and removeEntry change only this list until
         * commit writes it back.
         */
        private Vector myElements = new Vector();
        private Enumeration elementEnum;
        private String typeTag;
        /**
         * Chooses whether EntryEnum resolves entries to operations or to classifiers.
         */
        protected boolean handlesOperations = true;

        public SemanticField(String identifierTag, boolean shallHandleOperations) throws IllegalModelException {
            String semantics = null;
            try {
                typeTag = identifierTag;
                handlesOperations = shallHandleOperations;
                IRoseOperation theOperation = getRoseObject(); 

                try {
					// The "Activities" tagged value of the operation's stereotype is preferred.
					// When it is absent or the tagged-value lookup fails, the classic Rose
					// semantics text is read instead.
					semantics = (String) TVSHelper.getValue(theOperation.getNamedModelElement(), theOperation.getStereotype(), "Activities");
					if (semantics == null) {
						semantics = theOperation.getSemantics();
					}
                } catch (TVSException tv1) {
                    semantics = theOperation.getSemantics();
                }

                // Null text is treated as an empty list.
                if (semantics == null) {
                    semantics = "";
                }
                // StringTokenizer treats each character of CR_LF as a separator and skips empty
                // tokens, so blank lines produce no entries.
                StringTokenizer semanticEntries = new StringTokenizer(semantics, CR_LF);
                while (semanticEntries.hasMoreElements()) {
                    String semanticEntryString = (String) semanticEntries.nextElement();
                    // A malformed line throws IllegalModelException out of the constructor, so one
                    // bad entry prevents the whole field from loading.
                    SemanticEntry semEntry = new SemanticEntry(semanticEntryString);
                    // isType compares the shared typeTag with the same value passed in, so every
                    // line that parses is kept.
                    if (semEntry.isType(typeTag)) {
                        myElements.addElement(semEntry);                        
                    }
                }
            } catch (IOException ioe) {
            }
        }
   
        /**
         * Rebuilds the stored text from the current "Activities" value plus this field's entries
         * and writes it under tagdefName. Entries that are not of this type come first, then
         * myElements, joined with CR_LF and with no leading separator.
         */
        public void commit(String tagdefName) throws IllegalModelException {
            IRoseOperation theOperation = null;
            String updatedSemantics = new String();

            try {
            	theOperation = getRoseObject();
				// Unlike the constructor, this read does not fall back to the classic semantics
				// text.
				String semantics = (String) TVSHelper.getValue(theOperation.getNamedModelElement(), theOperation.getStereotype(), "Activities");
				if (semantics == null) {
					semantics = "";
				}
				StringTokenizer semanticEntries = new StringTokenizer(semantics, CR_LF);
				Vector otherElements = new Vector();
				while (semanticEntries.hasMoreElements()) {
					String semanticEntryString = (String) semanticEntries.nextElement();
					SemanticEntry semEntry = new SemanticEntry(semanticEntryString);
					if (!semEntry.isType(typeTag)) {
						otherElements.addElement(semEntry);                        
					}
				}

				Enumeration otherElementsEnum = otherElements.elements();
				// isFirst is shared by both loops, so the first string written, from either list,
				// gets no separator before it.
				boolean isFirst = true;
				while (otherElementsEnum.hasMoreElements()) {
					SemanticEntry semEntry = (SemanticEntry) otherElementsEnum.nextElement();
					if (isFirst) {
						updatedSemantics = semEntry.getEntryString();
						isFirst = false;
					} else {
						String candidate = semEntry.getEntryString();
						// Wrapping both sides in CR_LF makes this a whole-line match: "A:b" is not
						// counted as present just because "XA:b" is already in the text.
						if ((CR_LF + updatedSemantics + CR_LF).indexOf(CR_LF + candidate + CR_LF) == -1) {
							updatedSemantics = updatedSemantics + CR_LF + candidate;
						}
					}
				}

				Enumeration elementsEnum = myElements.elements();
				while (elementsEnum.hasMoreElements()) {
					SemanticEntry semEntry = (SemanticEntry) elementsEnum.nextElement();
					// Resolved entries are written as their unique id and unresolved ones as
					// classifier:operation. A name entry whose operation was found at load time is
					// therefore saved back as an id.
					String entryString = semEntry.getEntryString();
					if (isFirst) {
						updatedSemantics = semEntry.getEntryString();
						isFirst = false;
					} else {
						if ((CR_LF + updatedSemantics + CR_LF).indexOf(CR_LF + entryString + CR_LF) == -1) {
							updatedSemantics = updatedSemantics + CR_LF + semEntry.getEntryString();							
						}
					}
				}
				TVSHelper.setValue(theOperation.getNamedModelElement(), theOperation.getStereotype(),tagdefName, updatedSemantics);
            } catch (IOException ioe) {
                // This is a last-chance to retain the semantic field
                try {
                    // On IOException the text built so far is saved to the legacy Semantics tagged
                    // value instead; a second failure is only printed.
                    TVSHelper.legacySetValue(theOperation.getNamedModelElement(), "ClassicRose", "Semantics", updatedSemantics);
                } catch (IOException io) {
                    // Can't set at all!
                    System.out.println("Can't set semantic field");
                }
            } catch (TVSException tv1) {
                tv1.printStackTrace();
            }
        }
        
        /**
         * Matches on the parsed names, not the entry string, so a resolved entry is found by the
         * names obtained while resolving it.
         */
        public boolean containsEntry(String classifierString, String operationString) {
            Enumeration entryEnum = myElements.elements();
            while (entryEnum.hasMoreElements()) {
                SemanticEntry semanticEntry = (SemanticEntry) entryEnum.nextElement();
                if (semanticEntry.classifierName.equals(classifierString) && semanticEntry.operationName.equals(operationString)) {
                    return true;
                }
            }
            return false;
        }
        /**
         * Matches only resolved entries, by comparing the stored id with the operation's unique
         * id; the first match is removed.
         */
        public void removeEntry(ModelOperation mo) {
			String testGuid = "";
			try {
				testGuid = mo.getRoseItem().GetXDEUniqueID();
			} catch (Exception e) {
			}
            Enumeration entryEnum = myElements.elements();
            while (entryEnum.hasMoreElements()) {
                SemanticEntry semanticEntry = (SemanticEntry) entryEnum.nextElement();
                if (semanticEntry.isResolved() && semanticEntry.getEntryString().equals(testGuid))
                {
                	// Returning right after the removal keeps the enumeration from continuing over
                	// the modified Vector.
                	myElements.removeElement(semanticEntry);
                    return;
			}
            }
			
        }
        /**
         * Removes just the first entry whose classifier and operation names are both equal.
         */
        public void removeEntry(String classifierString, String operationString) {
            Enumeration entryEnum = myElements.elements();
            while (entryEnum.hasMoreElements()) {
                SemanticEntry semanticEntry = (SemanticEntry) entryEnum.nextElement();
                if (semanticEntry.classifierName.equals(classifierString) && semanticEntry.operationName.equals(operationString)) {
                    myElements.removeElement(semanticEntry);
                    return;
                }
            }
        }
        
        /**
         * The representation of one entry in the list associated with the semantics field.
         */
        private class SemanticEntry {
            /**
             * Unique id of the referenced operation. A non-null value marks the entry as resolved
             * and makes it the text written by commit.
             */
            public String m_guid = null;
            public String classifierName;
            public String operationName = null;
            private String identifierName;
            
            /**
             * Cached operation, filled lazily by getOperation or set directly by the constructors.
             */
            protected ModelOperation modelOp;
            
            protected ModelClassifier modelClassifier;

            
            /**
             * Parses either a single GUID or a "classifier:operation" style entry.
             */
            public SemanticEntry(String fieldEntry) throws IllegalModelException {
                // The entry is split on ":" with empty pieces dropped. One token is taken as an id
                // and resolved through QueryService. Two tokens are classifier and operation
                // names, as in "Order:ship". An entry with no tokens or more than two is rejected.
                StringTokenizer tokens = new StringTokenizer(fieldEntry, DELIMITER);
                if (!tokens.hasMoreElements()) {
                    throw new IllegalModelException(myRoseItem(), 4, Translations.getString("PROCESSMODEL_68"));
                }
                this.identifierName = tokens.nextToken();
                if (!tokens.hasMoreElements()){
                	m_guid = this.identifierName;
                	try{
						// Any failure while resolving the id is only printed. The names stay unset
						// while m_guid still holds the token, so the entry counts as resolved.
						this.modelOp = new ModelOperation( new IRoseItem(QueryService.getElementByGUID(m_guid)));
						this.modelClassifier = modelOp.getPerformingClassifier();
						this.classifierName = modelClassifier.getName();
						this.operationName = modelOp.getName();
					}
					catch(Exception e){e.printStackTrace();}
                }            	
                else
                {
					this.classifierName = tokens.nextToken();
					if (tokens.hasMoreElements()) {
						this.operationName = tokens.nextToken();
					}
					// For the name form, setGUID tries to find the operation now. If it succeeds,
					// the entry becomes resolved and commit will store its id instead of the
					// names.
					setGUID();
					if (tokens.hasMoreElements()) {
						throw new IllegalModelException(myRoseItem(), 4, Translations.getString("PROCESSMODEL_70"));
					}
                }
            }
            
            /***
            * Alternative constructor taking a "classifier:operation" entry and an explicit identifier.
            */
            public SemanticEntry(String fieldEntry, String withIdentifier) throws IllegalModelException {
                this.identifierName = withIdentifier;
                StringTokenizer tokens = new StringTokenizer(fieldEntry, DELIMITER);
                if (!tokens.hasMoreElements()) {
                    throw new IllegalModelException(myRoseItem(), 4, Translations.getString("PROCESSMODEL_68"));
                }
                this.classifierName = tokens.nextToken();
                if (tokens.hasMoreElements()) {
                    this.operationName = tokens.nextToken();
                }
                setGUID();
                if (tokens.hasMoreElements()) {
                    throw new IllegalModelException(myRoseItem(), 4, Translations.getString("PROCESSMODEL_70"));
                }
            	
            }

			/**
			 * Any failure, including getOperation returning null, leaves m_guid null so the entry
			 * keeps its name form.
			 */
			protected void setGUID()
			{
				try{
					m_guid = getOperation().getRoseItem().GetXDEUniqueID();
				}catch(Exception e)
				{
					System.out.println("ModelOperation:SemanticEntry:SetGUID()");
					System.out.println(e.getMessage());
					m_guid = null;
				}
			}
            
            /**
             * A classifier-only entry has no operation name and no id, so it stays unresolved.
             */
            public SemanticEntry(ModelClassifier classifier) {
                this.classifierName = classifier.getName();
                this.identifierName = typeTag;
                this.modelClassifier = classifier;
            }
           
            /**
             * Built from an existing operation wrapper, so the id is taken straight from it.
             */
            public SemanticEntry(ModelOperation operation) {
            	this.classifierName = operation.getPerformingClassifier().getName();
                this.operationName = operation.getName();
                this.identifierName = typeTag;
                this.modelOp = operation;
				setGUID();
            }
            
            public boolean isType(String otherType) {
                return typeTag.equals(otherType);
            }
            
            public boolean isResolved() {
            	if (m_guid != null)
					return true;
				else
					return false;
            }
            /**
             * This is the text commit writes and removeEntry(ModelOperation) compares against.
             */
            public String getEntryString() {
            	if (isResolved())
					return m_guid;
				else
				{
					return this.classifierName + DELIMITER + this.operationName;
				}
            }
            
            /**
             * Resolves the referenced operation by name inside the referenced classifier.
             * @return the operation, or null if it cannot be resolved
             * @throws IllegalModelException
             */
            protected ModelOperation getOperation() throws IllegalModelException {
                // Scans the classifier's operations by name. The loop has no break, so with
                // repeated names the last match is kept. setGUID inside the loop calls back into
                // getOperation, which returns at once because modelOp is already set.
                if (modelOp == null) {
                    ModelClassifier tmpClassifier = getClassifier(); 
                    Enumeration operations = tmpClassifier.operations();
                    while (operations.hasMoreElements()) {
                        ModelOperation tmpOperation = (ModelOperation) operations.nextElement();
						if (this.operationName.equals(tmpOperation.getName())) {
							this.modelOp = tmpOperation;
							this.setGUID();
                        }
                    }
                    // An unresolved name is only printed and null is returned; the exception is
                    // thrown only if building that message fails.
                    if (this.modelOp == null) {
                        try {
							IRoseItem item = ModelOperation.this.myRoseItem();
							System.out.println("Unable to resolve:"+this.operationName +" inside: "+classifierName+" as referenced in: "+item.GetQualifiedName());
                        } catch (Exception e1) {
                        	String exceptionText = Translations.getString("PROCESSMODEL_71") +classifierName+DELIMITER+this.operationName;
                        	throw new IllegalModelException(ModelOperation.this.myRoseItem(), 5,exceptionText);
                        }
                    }
                } 
                return this.modelOp;
            }
            
            /**
             * Resolves the referenced classifier by name in the model.
             * @return the classifier
             * @throws IllegalModelException if the name is unknown or ambiguous
             */
            protected ModelClassifier getClassifier() throws IllegalModelException {
                // The class is searched in this operation's own model only, unlike
                // LegacyParameterEnum, which searches all models. Zero matches and several matches
                // both throw, so the name must be unique. The found classifier is not stored, so
                // each call searches again.
                if (this.modelClassifier == null) {
                    try {
                        IRoseModel myModel = ModelOperation.this.myRoseItem().getModel();
                        IRoseClassCollection classesWithName = myModel.FindClasses(this.classifierName);
    
                        if (classesWithName.getCount() == 0) {
                            System.out.println("Unable to resolve:" + this.classifierName + " referenced by: "+ModelOperation.this.myRoseItem().GetQualifiedName());
                            throw new IllegalModelException(myRoseItem(), 2,  this.classifierName);
                        } else {
                        	if (classesWithName.getCount() > 1) {
                                throw new IllegalModelException(myRoseItem(), 5, Translations.getString("PROCESSMODEL_72")+classifierName);                        		
                            }
                        	else {
                        		return new ModelClassifier(classesWithName.GetAt((short) 1));                        		
                            }
                        }
                    } catch (IOException ioe) {
                        throw new IllegalModelException(myRoseItem(), 5, Translations.getString("PROCESSMODEL_73"));
                    }
                } 
                return this.modelClassifier;
            }
        }
        
        /***
         * The enumeration of entries provided by a semantics field. 
         */
        private class EntryEnum implements IModelEnum {
            
            EntryEnum() {
                // Reads myElements directly rather than a copy.
                myEntries = SemanticField.this.myElements.elements();
            }
            
            protected Assessment assessment;
            protected boolean elementHasError;
            private String thisElementString;
            private Enumeration myEntries;
                    
            {
                // Runs before the constructor body, giving every instance a fresh assessment and
                // the "null" label.
                assessment = new Assessment();
                elementHasError = false;
                thisElementString = "null";
            }
            public boolean thisElementHasError() {
                return elementHasError;
            }
            
            public String thisElementAsString() {
                return thisElementString;
            }
            
            public Assessment getAssessment() {
                return assessment;
            }
            public boolean hasMoreElements() {
                return myEntries.hasMoreElements();
            }
            public Object nextElement() {
                elementHasError = false;
                if (hasMoreElements()) {
                    SemanticEntry semEntry = (SemanticEntry) myEntries.nextElement();
                    // The label is set before resolving, so a failing entry can still be shown by
                    // name.
                    thisElementString = semEntry.classifierName+":"+semEntry.operationName;
                    try {
                        // Resolution happens at enumeration time, so a name that no longer matches
                        // the model surfaces here as a remark and a null element rather than at
                        // load.
                        if (handlesOperations) {
                            return semEntry.getOperation();
                        } else {
                            return semEntry.getClassifier();
                        }
                    } catch (IllegalModelException im_e) {
                        elementHasError = true;
                        // The remark names this operation as owner:name and carries the entry
                        // text.
                        assessment.addRemark(new AssessmentRemark(getPerformingClassifier().getName() + ":" + getName(), im_e.convertCause(), semEntry.getEntryString()));
                        return null;
                    }
                } else {
                    throw new NoSuchElementException();
                }
            }
        }
        
        public IModelEnum elements() {
            return new EntryEnum();
        }
        
        /**
         * Entries are added only in memory; they reach the model only when commit is called.
         */
        public void addEntry(ModelClassifier theClassifier) {
            myElements.addElement(new SemanticEntry(theClassifier));
        }
        public void addEntry(ModelOperation theOperation) {
            myElements.addElement(new SemanticEntry(theOperation));
        }
    }
    
    /***
     * Enumerates referenced items as classifiers.
     */
    protected class ClassifiersEnum extends ReferencedItemsEnum implements IModelEnum{    
        
        ClassifiersEnum(IRoseItemCollection coll) {
            super(coll);
        }
        
        public Object nextElement() {
            // Works like ArtifactsEnum but wraps each referenced item as a classifier.
            return new ModelClassifier(nextItem());
        }
    }

    /***
     * Enumerates the items of a Rose item collection (1-based).
     */
    protected class ReferencedItemsEnum implements IModelEnum {
        private IRoseItemCollection m_coll = null;
        private boolean hasError;
        protected Assessment m_assessment;
        /**
         * 1-based position in m_coll, a short because the Rose collection accessor takes a short.
         */
        private short index = 1;
        {
            hasError = false;
        }

        ReferencedItemsEnum() {
        }

        ReferencedItemsEnum(IRoseItemCollection coll) {
            super();
            m_coll = coll;
            m_assessment = new Assessment();
        } 

        public Assessment getAssessment() {
            return m_assessment;
        }

        public boolean thisElementHasError(){
            return hasError;
        }

        /**
         * Any exception from the collection is printed, and the enumeration then reports no more
         * elements.
         */
        public boolean hasMoreElements(){
            boolean result = false;
            try{
                result = index <= m_coll.getCount();
            }
            catch(Exception e1){
                e1.printStackTrace();
            }
            return result;
        }

        /**
         * index advances in the finally block even when the read fails, so a bad item is skipped
         * with a remark and hasError set, and is never retried. Past the end, the result is null.
         */
        protected IRoseItem nextItem(){
            IRoseItem result = null;
            hasError = false;
            try{
                if (index <= m_coll.getCount()){
                    result = m_coll.GetAt(index);
                }
            }catch(Exception e1){
                m_assessment.addRemark(new AssessmentRemark(myRoseItem(), e1.getMessage()));
                hasError = true;
            }finally{
                index++;
            }
            return result;
        }

    public Object nextElement() {
        return nextItem();
    }
    /**
     * A fixed label; it does not describe the current item.
     */
    public String thisElementAsString() {
        return "ReferencesCollection";
    }
}

    /**
     * Collects, once in the constructor, every operation in the enclosing model that carries the
     * given stereotype and that isInbound accepts for intoOperation. Subclasses supply the wrapper
     * type and the matching test.
     */
    protected abstract class InboundOperationAssociationsEnum implements IModelEnum {
        protected Assessment assessment;
        protected boolean elementHasError;
        private Vector inboundOperations;
        private Enumeration operationsEnum;
        private String currentElementName;
        
        {    
            assessment = new Assessment();
            elementHasError = false;
            inboundOperations = new Vector();
            currentElementName = "";
        }
        /**
         * Strategy pattern that allows separate strategies for location of inbound associations to be applied.
         * @param intoOperation
         * @param theOperation
         * @return true if theOperation is an inbound association into intoOperation
         */
        protected abstract boolean isInbound(ModelOperation intoOperation, ModelOperation theOperation);
        protected abstract ModelOperation createSpecificOperationType(IRoseItem theItem);
        
        public InboundOperationAssociationsEnum(ModelOperation intoOperation, ModelStereotype ofStereotype) {
            try {
                // The model searched is the one enclosing this outer operation, not intoOperation.
                IRoseItem theEnclosingModel = getEnclosingModel().getRoseItem();
                IRoseItemCollection theOperations = theEnclosingModel.getAllElementsOf(113);
                // The two abstract methods are called from this constructor, before any field
                // initializers of the subclass have run, so implementations must not depend on
                // subclass state.
                for(int idx = 1; idx <= theOperations.getCount(); idx++) {
                    IRoseItem theItem = theOperations.GetAt((short) idx);
                    if (ofStereotype.isSameStereotype(theItem.getStereotype())) {
                        ModelOperation theOperation = createSpecificOperationType(theItem);
                        if (isInbound(intoOperation, theOperation)) {
                            inboundOperations.add(theOperation);
                        }
                    }
                }
            } catch (IOException ioe) {
                // A failure stops the scan; the operations found so far are still enumerated, and
                // the error is kept as a remark.
                assessment.addRemark(new AssessmentRemark(ModelOperation.this, ioe.getMessage()));
            } catch (IllegalModelException ime) {
                assessment.addRemark(new AssessmentRemark(ModelOperation.this, ime.getMessage()));
            }
            // The Enumeration is taken after the Vector is complete, so later calls see a fixed
            // list.
            operationsEnum = inboundOperations.elements();
        }
        
        /**
         * Failures can only happen during the constructor scan, so individual elements report no
         * error.
         */
        public boolean thisElementHasError() {
            return false;
        }
        
        public String thisElementAsString() {
            return currentElementName;
        }
        
        public Assessment getAssessment() {
            return assessment;
        }
        
        public boolean hasMoreElements() {
            return operationsEnum.hasMoreElements();
        }
        
        /**
         * Records the returned operation's name for thisElementAsString.
         */
        public Object nextElement() {
            ModelOperation nextOperation =(ModelOperation) operationsEnum.nextElement();
            currentElementName = nextOperation.getName();
            return nextOperation;
        }
        

    }

}
