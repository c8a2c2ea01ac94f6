/*
 * Wraps a modeling-tool operation as a process activity. Its parameters are read as input, output
 * or in-out artifacts through ParameterEnum subclasses. Its tool mentors are kept as lines of the
 * operation's semantics text, each a tool name and a tool mentor name joined by DELIMITER, with
 * lines separated by CR_LF; ToolmentorEnum parses these lines, and addToolmentor and
 * removeToolmentor rewrite them. The performing role is the operation's parent class, and the
 * candidate queries and workflowDetails start from it, through its folder, visible folders,
 * responsibilities and participant associations.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.ActivityFileTypes;
import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import tellatix.IRoseCategory;
import tellatix.IRoseClass;
import tellatix.IRoseClassCollection;
import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.IRoseOperation;
import tellatix.IRoseParameterCollection;
import tellatix.IRoseScenarioDiagram;
import tellatix.IRoseScenarioDiagramCollection;

public class ModelActivity extends ModelOperation {
    /**
     * Marked transient so serialization skips it; workflowDetails uses it to wrap each workflow
     * found through the role.
     */
    private transient WorkflowFactory workflowFactory = new WorkflowFactory();
    
    public ModelActivity(IRoseItem roseItem) {
        super(roseItem);
    }

    public ModelActivity(IRoseOperation roseOperation) {
        super(roseOperation);
    }
    
    /**
    * input artifacts
    */
    public IModelEnum inArtifacts() {
        return new ActivityParameterEnum("In");
    }

    /**
     * The mode string selects which parameters the enumeration yields; In, Out and InOut are the
     * same modes addParameter accepts.
     */
    public IModelEnum outArtifacts() {
        return new ActivityParameterEnum("Out");
    }

    public IModelEnum inOutArtifacts() {
        return new ActivityParameterEnum("InOut");
    }

    private IModelEnum allParameters() {
        // An empty mode is passed here and in findParameter; the filtering by mode happens in
        // ModelOperation.ParameterEnum.
        return new ActivityParameterEnum("");
    }

    /**
     * Callers such as findParameter and checkParametersSyntax cast each element to
     * ModelArtifactInterface because of the override below.
     */
    protected class ActivityParameterEnum
        extends ModelOperation.ParameterEnum {
        public ActivityParameterEnum(String withType) {
            super(withType);
        }

        // Each parameter is wrapped as an artifact interface
        protected Object nextSpecificElement(IRoseItem designatedItem) {
            return new ModelArtifactInterface(designatedItem);
        }

    }

    /**
     * Each call builds a fresh enumeration that reads the semantics text at construction, so an
     * enumeration made earlier does not see later edits.
     */
    public IModelEnum toolmentors() throws IllegalModelException {
        return new ToolmentorEnum();
    }

    /**
     * Turns each line of the operation's semantics into a ModelToolmentor. A line that cannot be
     * resolved makes nextElement return null, sets the error flag until the next call, and adds a
     * remark to the assessment; the raw line stays readable through thisElementAsString.
     */
    protected class ToolmentorEnum implements IModelEnum {
        StringTokenizer myStrings;
        protected Assessment assessment = new Assessment();
        protected boolean elementHasError = false;
        /**
         * Holds the line most recently read; until the first nextElement call it is the literal
         * text null.
         */
        private String toolMentorString = "null";

        public boolean thisElementHasError() {
            return elementHasError;
        }

        public String thisElementAsString() {
            return toolMentorString;
        }

        public Assessment getAssessment() {
            return assessment;
        }

        public ToolmentorEnum() {
            try {
                IRoseOperation theOperation = getRoseObject();
                String semantics = theOperation.getSemantics();
                // StringTokenizer treats every character of CR_LF as a separator and skips runs of
                // them, so blank lines and a leading separator yield no tokens.
                myStrings = new StringTokenizer(semantics, CR_LF);
            } catch (IOException e) {
            }
        }

        public boolean hasMoreElements() {
            return myStrings.hasMoreElements();
        }

        /**
         * Resolves a line of tool name, DELIMITER, tool mentor name. Exactly two tokens are
         * required; zero, one or three or more raise ILLEGAL_SPECIFICATION. The tool name must
         * match exactly one class in the model: none gives ELEMENT_NOT_FOUND and several give
         * ILLEGAL_MODEL. That class's tool mentors are then searched for an exact name match, and
         * no match gives ELEMENT_NOT_FOUND.
         */
        private ModelToolmentor getToolmentor(String fullName)
            throws IllegalModelException {
            StringTokenizer tokens = new StringTokenizer(fullName, DELIMITER);
            if (!tokens.hasMoreElements()) {
                throw new IllegalModelException(
                    myRoseItem(),
                    IllegalModelException.ILLEGAL_SPECIFICATION,
                    "Tool mentor specification");
            }
            String toolName = tokens.nextToken();
            if (!tokens.hasMoreElements()) {
                throw new IllegalModelException(
                    myRoseItem(),
                    IllegalModelException.ILLEGAL_SPECIFICATION,
                    "Tool mentor specification");
            }
            String toolmentorName = tokens.nextToken();
            if (tokens.hasMoreElements()) {
                throw new IllegalModelException(
                    myRoseItem(),
                    IllegalModelException.ILLEGAL_SPECIFICATION,
                    "Tool mentor specification");
            }

            try {
                IRoseModel myModel = myRoseItem().getModel();
                IRoseClassCollection classesWithName =
                    myModel.FindClasses(toolName);
                if (classesWithName.getCount() == 0) {
                    throw new IllegalModelException(
                        myRoseItem(),
                        IllegalModelException.ELEMENT_NOT_FOUND,
                        "Tool mentor: " + fullName);
                } else if (classesWithName.getCount() > 1) {
                    throw new IllegalModelException(
                        myRoseItem(),
                        IllegalModelException.ILLEGAL_MODEL,
                        "Multiple occurences of " + fullName);
                } else { // OK
                    ModelToolInterface tmpTool =
                        new ModelToolInterface(
                            classesWithName.GetAt((short) 1));
                    Enumeration toolmentors = tmpTool.toolmentors();
                    ModelToolmentor tmpToolmentor;
                    while (toolmentors.hasMoreElements()) {
                        tmpToolmentor =
                            (ModelToolmentor) toolmentors.nextElement();
                        if (toolmentorName.equals(tmpToolmentor.getName())) {
                            return tmpToolmentor;
                        }
                    }
                    throw new IllegalModelException(
                        myRoseItem(),
                        IllegalModelException.ELEMENT_NOT_FOUND,
                        "Tool mentor: " + fullName);
                }
            } catch (IOException ioe) {
                // An IOException during the lookup is reported as ELEMENT_NOT_FOUND, so
                // nextElement records it like any other unresolved line.
                throw new IllegalModelException(
                    myRoseItem(),
                    IllegalModelException.ELEMENT_NOT_FOUND,
                    "IOException");
            }
        }

        public Object nextElement() throws NoSuchElementException {
            // The flag is reset before each read, so thisElementHasError always describes the
            // element just returned.
            elementHasError = false;
            if (this.hasMoreElements()) {
                try {
                    toolMentorString = (String) myStrings.nextElement();
                    return getToolmentor(toolMentorString);
                } catch (IllegalModelException im_e) {
                    elementHasError = true;
                    assessment.addRemark(
                        new AssessmentRemark(
                            toolMentorString,
                            im_e.convertCause(),
                            toolMentorString));
                    return null;
                }
            } else {
                throw new NoSuchElementException();
            }
        }

    }

    /**
     * Looks in the parent class's category for the scenario diagram named after the parent class
     * and the operation joined by DELIMITER; for example, class Analyst and operation Review give
     * Analyst, DELIMITER, Review. Returns null if none matches or on IOException.
     */
    protected IRoseScenarioDiagram getScenarioDiagram() {
        try {
            IRoseOperation myRoseOperation = getRoseObject();
            IRoseClass myParent = myRoseOperation.getParentClass();
            IRoseCategory category = myParent.getParentCategory();
            String diagramName =
                myParent.getName()
                    + DELIMITER
                    + myRoseOperation.getName();
            IRoseScenarioDiagramCollection scenarioDiagrams =
                category.getScenarioDiagrams();
            short noOfScenarioDiagrams = scenarioDiagrams.getCount();
            // Indices run from 1 to the count inclusive because the tool's collections are
            // 1-based.
            for (int i = 1; i <= noOfScenarioDiagrams; i++) {
                IRoseScenarioDiagram scenarioDiagram = 
                    scenarioDiagrams.GetAt((short) i);
                if (diagramName.equals(scenarioDiagram.getName())) {
                    return scenarioDiagram;
                }
            }
            return null;
        } catch (IOException ioe) {
            return null;
        }
    }

    // $$$ Not implemented
    public boolean hasStepSpecification() {
        return false;
    }

    // Internal query
    private ModelArtifactInterface findParameter(ModelArtifactInterface theParameter) {
        // Returns the existing parameter that equals the given one, as
        // ModelArtifactInterface.equals decides, or null if none does.
        ActivityParameterEnum allParams = new ActivityParameterEnum("");
        ModelArtifactInterface peekParam;
        while (allParams.hasMoreElements()) {
            peekParam = (ModelArtifactInterface) allParams.nextElement();
            if (theParameter.equals(peekParam)) {
                return peekParam;
            }
        }
        return null;
    }

    /**
     * Rejects a parameter that is already present with PARAMETER_EXISTS before checking the mode;
     * a mode other than In, InOut or Out raises ILLEGAL_PARAMETER_MODE. The new parameter is named
     * the_ followed by the artifact name, typed by the artifact name, and placed after the last
     * one: with 3 parameters it is added at position 4. An IOException is also reported as
     * ILLEGAL_PARAMETER_MODE.
     */
    public void addParameter(
        ModelArtifactInterface theParameter,
        String parameterMode)
        throws IllegalRequestException {
        try {
            if (findParameter(theParameter) != null) {
                throw new IllegalRequestException(
                    theParameter.myRoseItem(),
                    IllegalRequestException.PARAMETER_EXISTS,
                    theParameter.getName());
            }
            if ((parameterMode.equals("In"))
                || (parameterMode.equals("InOut"))
                || (parameterMode.equals("Out"))) {
                IRoseOperation myOperation = getRoseObject();
                IRoseParameterCollection currentParams =
                    myOperation.getParameters();
                short paramCount = currentParams.getCount();
                myOperation.AddParameter(
                    "the_" + theParameter.getName(),
                    theParameter.getName(),
                    parameterMode,
                    (short) (paramCount + 1));
            } else {
                throw new IllegalRequestException(
                    theParameter.myRoseItem(),
                    IllegalRequestException.ILLEGAL_PARAMETER_MODE,
                    parameterMode + "Not recognized");
            }
        } catch (IOException ioe) {
            throw new IllegalRequestException(
                theParameter.myRoseItem(),
                IllegalRequestException.ILLEGAL_PARAMETER_MODE,
                "IOException");
        }
    }

    public void removeParameter(ModelArtifactInterface theParameter)
        throws IllegalRequestException {
        // Removal goes through the inherited deleteParameter.
        deleteParameter(theParameter);
    }
    /**
     * Appends the tool mentor, as tool name and tool mentor name, to the
     * semantics of the operation unless it is already listed there.
     */
    public void addToolmentor(ModelToolmentor newToolmentor)
        throws IllegalRequestException, IllegalModelException {
        IModelEnum allToolmentors = toolmentors();
        ModelToolmentor toolmentor;
        while (allToolmentors.hasMoreElements()) {
            toolmentor = (ModelToolmentor) allToolmentors.nextElement();
            // Lines that failed to resolve come back as null with the flag set, so only resolved
            // tool mentors are compared with equals.
            if (!allToolmentors.thisElementHasError()) {
                if (newToolmentor.equals(toolmentor)) {
                    throw new IllegalRequestException(
                        newToolmentor.myRoseItem(),
                        IllegalRequestException.PARAMETER_EXISTS,
                        getName());
                }
            }
        }
        try {
            IRoseOperation theOperation = getRoseObject();
            String semantics = theOperation.getSemantics();
            ModelClassifier tool = newToolmentor.getPerformingClassifier();
            // CR_LF is added even when the semantics is empty; the leading separator this leaves
            // is skipped by the tokenizer when the text is read back.
            semantics =
                semantics
                    + CR_LF
                    + tool.getName()
                    + DELIMITER
                    + newToolmentor.getName();
            theOperation.setSemantics(semantics);
        } catch (IOException ioe) {
            // An IOException while reading or writing the semantics is also reported with the
            // PARAMETER_EXISTS code.
            throw new IllegalRequestException(
                newToolmentor.myRoseItem(),
                IllegalRequestException.PARAMETER_EXISTS,
                "IOException");
        }
    }

    /**
     * Rebuilds the semantics from each tool mentor line except those equal to the one removed, so
     * duplicates go too. The text is written back only if a match was found; otherwise
     * REQUESTED_ITEM_NOT_FOUND is raised and the text is left as it was. If the removed mentor was
     * the only line, semantics is still null when setSemantics is called.
     */
    public void removeToolmentor(ModelToolmentor theToolmentor)
        throws IllegalRequestException, IllegalModelException {
        String semantics = null;
        boolean wasFound = false;
        IModelEnum allToolmentors = toolmentors();
        while (allToolmentors.hasMoreElements()) {
            ModelToolmentor toolmentor =
                (ModelToolmentor) allToolmentors.nextElement();

            // Lines that failed to resolve are kept word for word, so removing one mentor does not
            // drop them.
            if (allToolmentors.thisElementHasError()) {
                String line =
                    ((ToolmentorEnum) allToolmentors).thisElementAsString();
                semantics =
                    (semantics == null) ? line : semantics + CR_LF + line;
            } else if (theToolmentor.equals(toolmentor)) {
                wasFound = true;
            } else {
                ModelClassifier tool = toolmentor.getPerformingClassifier();
                // Lines are joined with CR_LF, with no separator before the first line, unlike the
                // text addToolmentor builds.
                if (semantics == null) {
                    semantics =
                        tool.getName() + DELIMITER + toolmentor.getName();
                } else {
                    semantics =
                        semantics
                            + CR_LF
                            + tool.getName()
                            + DELIMITER
                            + toolmentor.getName();
                }
            }
        }
        if (wasFound) {
            try {
                IRoseOperation theOperation = getRoseObject();
                theOperation.setSemantics(semantics);
            } catch (IOException ioe) {
                throw new IllegalRequestException(
                    myRoseItem(),
                    IllegalRequestException.REQUESTED_ITEM_NOT_FOUND,
                    "IOException");
            }
        } else {
            throw new IllegalRequestException(
                myRoseItem(),
                IllegalRequestException.REQUESTED_ITEM_NOT_FOUND,
                theToolmentor.getName());
        }
    }
     public ModelWorkerInterface getPerformingRole() {

         try {
             // The performing role is the operation's parent class wrapped as a worker interface;
             // the result is null on IOException.
             IRoseOperation myRoseOperation = getRoseObject();
             IRoseClass myParent = (IRoseClass) myRoseOperation.getParentClass(); 

             return new ModelWorkerInterface(myParent);

         } catch (IOException ioe) {
             return null;
         }
     }
     
    // Candidate input artifacts
    public Enumeration getCandidateInArtifacts()
      throws IllegalModelException {
      // First from the local folder
      ModelWorkerInterface myRole = getPerformingRole();

      // Candidates are gathered in order: artifacts in the role's enclosing folder, then those in
      // each visible folder, then those the role is responsible for. All of them are added through
      // ElementSetEnum.addMore, and the elements of that one set are returned.
      ModelFolder myFolder = myRole.getEnclosingFolder();
      ModelElement.ElementSetEnum inArtifactsEnum =
        new ModelElement.ElementSetEnum(
          myFolder.getArtifactsInFolder());
      // then from visible folders
      Enumeration dependentFolders = myFolder.getVisibleFolders();
      while (dependentFolders.hasMoreElements()) {
        ModelFolder dependentFolder =
          (ModelFolder) dependentFolders.nextElement();
        Enumeration artifactsInThisFolder =
          dependentFolder.getArtifactsInFolder();
        inArtifactsEnum.addMore(artifactsInThisFolder);
      }
      // then from the role
      ModelElement.ElementSetEnum responsibleArtifactsEnum =
			  new ModelElement.ElementSetEnum(
					myRole.responsibleForArtifacts());
      inArtifactsEnum.addMore(responsibleArtifactsEnum.elements());
      return inArtifactsEnum.elements();
    }

    public Enumeration getCandidateTools()
      throws IllegalModelException {
      // First from the local folder
      ModelWorkerInterface myRole = getPerformingRole();

      // Follows the same folder walk as the input artifact query but collects tools, with no
      // source taken from the role.
      ModelFolder myFolder = myRole.getEnclosingFolder();
      ModelElement.ElementSetEnum toolsEnum =
        new ModelElement.ElementSetEnum(
          myFolder.getToolsInFolder());
      // then from visible folders
      Enumeration dependentFolders = myFolder.getVisibleFolders();
      while (dependentFolders.hasMoreElements()) {
        ModelFolder dependentFolder =
          (ModelFolder) dependentFolders.nextElement();
        Enumeration toolsInThisFolder =
          dependentFolder.getToolsInFolder();
        toolsEnum.addMore(toolsInThisFolder);
      }
      return toolsEnum.elements();
    }

    // Candidates for inout and output parameters
    public Enumeration getCandidateInOutArtifacts()   {
    	// In-out candidates are the same as output candidates.
    	return getCandidateOutArtifacts();
    }

    public Enumeration getCandidateOutArtifacts()  {
    	// Output candidates come only from the role, not from folders: artifacts it modifies,
    	// followed by those it is responsible for.
    	ModelWorkerInterface myRole = getPerformingRole();

			ModelElement.ElementSetEnum allArtifactsEnum =
			  new ModelElement.ElementSetEnum(
					myRole.modifiedArtifacts());
    	ModelElement.ElementSetEnum responsibleArtifactsEnum =
			  new ModelElement.ElementSetEnum(
			 		myRole.responsibleForArtifacts());
    	allArtifactsEnum.addMore(responsibleArtifactsEnum.elements());
    	return allArtifactsEnum.elements();
    }
    // Workflow details of the performing role's disciplines that use
    // this activity
    public Enumeration workflowDetails()
      throws IllegalModelException {
      // For each classifier linked to the role by a participant association, wraps it as a
      // workflow and keeps those of its workflow details that uses this activity.
      ModelWorkerInterface myRole = getPerformingRole();

      // To one or more disciplines, using participant association
      Vector selectedWFDs = new Vector();
      ModelClassifier.ReverseAssociatedClassifierEnum workflows =
        (ModelClassifier.ReverseAssociatedClassifierEnum)
          myRole.new ReverseAssociatedClassifierEnum("participant");
      while (workflows.hasMoreElements()) {
        ModelElement nextElement =
          (ModelElement) workflows.nextElement();
        ModelWorkflowInterface thisWorkflow =
          workflowFactory.createObject(nextElement.myRoseItem());
        IModelEnum itsWorkflowDetails =
          thisWorkflow.workflowDetails();
        while (itsWorkflowDetails.hasMoreElements()) {
          ModelWorkflowDetail theWFD =
            (ModelWorkflowDetail)
            itsWorkflowDetails.nextElement();
          // Elements flagged as errors are skipped before usesActivity is called on them.
          if ((!itsWorkflowDetails.thisElementHasError()) &&
            theWFD.usesActivity(this)) {
            selectedWFDs.addElement(theWFD);
          }
        } // while
      }
      return selectedWFDs.elements();
    }

    public void checkSyntax(Assessment assessment) {
        // Only the parameters are checked.
        checkParametersSyntax(assessment);
    }

    protected void checkParametersSyntax(Assessment assessment) {
        // The loop runs only to drive the enumeration to its end, so its assessment holds whatever
        // it recorded along the way; the elements are not used. That assessment is then added to
        // the caller's.
        IModelEnum allParameters = allParameters();
        ModelArtifactInterface mai;
        while (allParameters.hasMoreElements()) {
            mai = (ModelArtifactInterface) allParameters.nextElement();
        }
        assessment.add(allParameters.getAssessment());
    }

    /**
     * getRecognizedFileTypes returns the file types recognized and supported for
     * Activities. 
     */
    public FileCollection.FileTypeDescriptor[] getRecognizedFileTypes() {
        return ActivityFileTypes.getSupportedFileTypes();
    }
 }
