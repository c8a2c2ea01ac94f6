/*
 * Stand-in for an element of Rational XDE's in-memory model store (one small
 * model, built only through the same API the project calls: create by kind, set
 * name, stereotype, tagged values ...). One class holds the behaviour of every
 * element; the nested classes at the end only say which UML types each kind of
 * element implements, so that Convert.to answers as XDE does.
 */
package com.bravoria.xdepkg;

import com.bravoria.rms.*;
import com.bravoria.uml70.*;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

public class XDEElement implements IRMSElement, IRMSQuery, IUMLNamedModelElement {

    // Kinds the project's code names only as numbers
    public static final int ACTION = 3, ACTIVITY = 5, ACTIVITY_GRAPH = 6, ASSOCIATION_END = 13,
        CLASS = 29, COMPONENT = 35, COMPOSITE_STATE = 37, DEPENDENCY = 49, DIAGRAM = 52,
        ELEMENT_RESIDENCE = 58, GENERALIZATION = 76, OBJECT_FLOW_STATE = 111, OPERATION = 113,
        PACKAGE = 114, PARAMETER = 115, VIEW = 118, REALIZATION = 125, REFERENCES_TAGGED_VALUE = 128,
        STATE_MACHINE = 141, TRANSITION = 169, URL = 172, ENTRY_ACTION = 173;
    // Kinds the project's code never names; numbered by this stand-in
    public static final int ASSOCIATION = 12, MODEL = 93, STEREOTYPE = 94, TAGGED_VALUE = 127;

    private final int kind;
    private final String guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
    private String name = "";
    private String stereotypeName = "";
    private String description = "";
    XDEElement container;
    XDECollection owner;
    boolean destroyed;
    private final Hashtable slots = new Hashtable();
    private final Hashtable values = new Hashtable();

    XDEElement(int kind) {
        this.kind = kind;
    }

    /**
     * Makes an element of the given kind, as the type of that kind.
     */
    static XDEElement create(int kind) {
        switch (kind) {
            case MODEL: return new Model();
            case PACKAGE: return new UMLPackage(kind);
            case CLASS: return new UMLClass(kind);
            case COMPONENT: return new Component(kind);
            case OPERATION: return new Operation(kind);
            case PARAMETER: return new Parameter(kind);
            case DEPENDENCY: return new Dependency(kind);
            case GENERALIZATION: return new Generalization(kind);
            case REALIZATION: return new Realization(kind);
            case ELEMENT_RESIDENCE: return new Residence(kind);
            case ASSOCIATION: return new Association();
            case ASSOCIATION_END: return new AssociationEnd(kind);
            case ACTIVITY_GRAPH: case STATE_MACHINE: return new StateMachine(kind);
            case COMPOSITE_STATE: return new CompositeState(kind);
            case ACTIVITY: return new ActionState(kind);
            case OBJECT_FLOW_STATE: return new ObjectFlowState(kind);
            case TRANSITION: return new Transition(kind);
            case ACTION: case ENTRY_ACTION: return new Action(kind);
            case DIAGRAM: return new Diagram(kind);
            case VIEW: return new View(kind);
            case URL: return new UMLURL(kind);
            case TAGGED_VALUE: case REFERENCES_TAGGED_VALUE: return new TaggedValue(kind);
            case STEREOTYPE: return new Stereotype(kind);
            default: return new XDEElement(kind);
        }
    }

    /** The owned elements of one slot (packages, classifiers, operations ...). */
    XDECollection slot(String slotName) {
        XDECollection collection = (XDECollection) slots.get(slotName);
        if (collection == null) {
            collection = new XDECollection(this);
            slots.put(slotName, collection);
        }
        return collection;
    }

    private Object value(String key, Object otherwise) {
        Object value = values.get(key);
        return (value == null) ? otherwise : value;
    }

    private void setValue(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    private XDEElement root() {
        XDEElement element = this;
        while (element.container != null) {
            element = element.container;
        }
        return element;
    }

    /** True when this element is of the kind, or of a kind derived from it. */
    private boolean isOfKind(int otherKind) {
        return kind == otherKind || (kind == ACTIVITY_GRAPH && otherKind == STATE_MACHINE);
    }

    /** Adds this element and all it owns, when of the kind, to the result. */
    private void collect(int ofKind, IRMSElements targets, XDEElements result) {
        if (isOfKind(ofKind) && (targets == null || ((XDEElements) targets).contains(value("supplier", null)))) {
            result.Add(this);
        }
        for (Enumeration e = slots.elements(); e.hasMoreElements();) {
            XDECollection collection = (XDECollection) e.nextElement();
            for (short pos = 1; pos <= collection.getCount(); pos++) {
                ((XDEElement) collection.GetElementAt(pos)).collect(ofKind, targets, result);
            }
        }
    }

    private XDEElements relationshipsOfKind(int ofKind) {
        XDEElements result = new XDEElements();
        XDECollection relationships = slot("relationships");
        for (short pos = 1; pos <= relationships.getCount(); pos++) {
            XDEElement relationship = (XDEElement) relationships.GetElementAt(pos);
            if (relationship.isOfKind(ofKind)) {
                result.Add(relationship);
            }
        }
        return result;
    }

    private XDEElement taggedValue(String setName, String tagName) {
        XDECollection taggedValues = slot("taggedValues");
        for (short pos = 1; pos <= taggedValues.getCount(); pos++) {
            XDEElement taggedValue = (XDEElement) taggedValues.GetElementAt(pos);
            if (taggedValue.name.equals(tagName) && setName.equals(taggedValue.value("set", ""))) {
                return taggedValue;
            }
        }
        return null;
    }

    // IRMSElement

    public void Destroy() {
        if (owner != null) {
            owner.remove(this);
        }
        destroyed = true;
    }

    public String GetFullyQualifiedName(boolean withModelName) {
        return GetFullyQualifiedName();
    }

    public boolean IsAUnit() {
        return false;
    }

    public boolean IsModifiable() {
        return true;
    }

    public IRMSElement getContainer() {
        return container;
    }

    public String getIdStr() {
        return guid;
    }

    public int getLanguageElementKind() {
        return kind;
    }

    public IRMSModel getModel() {
        return (IRMSModel) root();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IRMSStorageUnit getStorageUnit() {
        return null;
    }

    // IRMSQuery: a selector matches a kind; the related elements are those whose supplier is a target

    public IRMSSlotSelector CreateSlotSelector(int scope, int depth) {
        return new Selector();
    }

    public IRMSElements SelectElements(IRMSSlotSelector selector) {
        XDEElements result = new XDEElements();
        collect(((Selector) selector).kind, null, result);
        return result;
    }

    public IRMSElements SearchForRelatedElements(IRMSElements targets, IRMSSlotSelector selector) {
        XDEElements result = new XDEElements();
        collect(((Selector) selector).kind, targets, result);
        return result;
    }

    // IRMSModel

    public IRMSElement FindElementWithGuidStr(String guid) {
        if (this.guid.equals(guid)) {
            return this;
        }
        for (Enumeration e = slots.elements(); e.hasMoreElements();) {
            XDECollection collection = (XDECollection) e.nextElement();
            for (short pos = 1; pos <= collection.getCount(); pos++) {
                IRMSElement found = ((XDEElement) collection.GetElementAt(pos)).FindElementWithGuidStr(guid);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // IUMLElement

    public IRMSElement GetContainer() {
        return container;
    }

    public IUMLModel GetModel() {
        return (IUMLModel) root();
    }

    // IUMLExtensibleElement

    public void ClearStereotypeByName(String stereotype) {
        if (stereotype.equals(stereotypeName)) {
            stereotypeName = "";
        }
        XDECollection taggedValues = slot("taggedValues");
        for (short pos = taggedValues.getCount(); pos >= 1; pos--) {
            if (stereotype.equals(((XDEElement) taggedValues.GetElementAt(pos)).value("set", ""))) {
                taggedValues.DestroyElementAt(pos);
            }
        }
    }

    public IRMSElementCollection GetOverrideTaggedValueCollection() {
        return slot("taggedValues");
    }

    public IRMSElement GetStereotype() {
        if (stereotypeName.length() == 0) {
            return null;
        }
        XDECollection stereotypes = slot("stereotype");
        if (stereotypes.GetElementByUniqueName(stereotypeName) == null) {
            stereotypes.create(STEREOTYPE, (short) 0).setName(stereotypeName);
        }
        return stereotypes.GetElementByUniqueName(stereotypeName);
    }

    public String GetTaggedValueAsString(String setName, String tagName) {
        Object value = GetTaggedValueAsVariant(setName, tagName);
        return (value == null) ? null : value.toString();
    }

    public Object GetTaggedValueAsVariant(String setName, String tagName) {
        XDEElement taggedValue = taggedValue(setName, tagName);
        return (taggedValue == null) ? null : taggedValue.value("value", null);
    }

    public void SetTaggedValueFromVariant(String setName, String tagName, Object value) {
        XDEElement taggedValue = taggedValue(setName, tagName);
        if (taggedValue == null) {
            taggedValue = slot("taggedValues").create(TAGGED_VALUE, (short) 0);
            taggedValue.setName(tagName);
            taggedValue.setValue("set", setName);
        }
        taggedValue.setValue("value", value);
    }

    public String getStereotypeName() {
        return stereotypeName;
    }

    public void setStereotypeName(String stereotype) {
        stereotypeName = stereotype;
    }

    // IUMLNamedModelElement

    public IRMSElements GetDependencies() {
        return relationshipsOfKind(DEPENDENCY);
    }

    public IRMSElementCollection GetOwnedDiagramCollection() {
        return slot("diagrams");
    }

    public IRMSElements GetOwnedDiagrams() {
        return slot("diagrams").getElements();
    }

    public IRMSElementCollection GetRelationshipCollection() {
        return slot("relationships");
    }

    public IRMSElements GetRelationships() {
        return slot("relationships").getElements();
    }

    public IRMSElementCollection GetURLCollection() {
        return slot("urls");
    }

    public String GetFullyQualifiedName() {
        return (container == null) ? name : container.GetFullyQualifiedName() + "::" + name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // IUMLClassifier

    public XDEElements GetAncestors(boolean all) {
        XDEElements result = new XDEElements();
        XDEElements generalizations = relationshipsOfKind(GENERALIZATION);
        for (int pos = 1; pos <= generalizations.getCount(); pos++) {
            XDEElement parent = (XDEElement) ((XDEElement) generalizations.Item(pos)).value("supplier", null);
            if (parent != null) {
                result.Add(parent);
                if (all) {
                    result.addAll(parent.GetAncestors(true));
                }
            }
        }
        return result;
    }

    public IRMSElements GetAssociations() {
        return relationshipsOfKind(ASSOCIATION);
    }

    public IRMSElements GetGeneralizations() {
        return relationshipsOfKind(GENERALIZATION);
    }

    public IRMSElementCollection GetOperationCollection() {
        return slot("operations");
    }

    public IRMSElementCollection GetStateMachineCollection() {
        return slot("stateMachines");
    }

    public IRMSElements GetStateMachines() {
        return slot("stateMachines").getElements();
    }

    // IUMLPackage, IUMLModel

    public IRMSElementCollection GetClassifierCollection() {
        return slot("classifiers");
    }

    public IRMSElements GetClassifiers() {
        return slot("classifiers").getElements();
    }

    public IRMSElementCollection GetCollaborationCollection() {
        return slot("collaborations");
    }

    public IRMSElementCollection GetNestedPackageCollection() {
        return slot("packages");
    }

    public boolean IsTopLevel() {
        return container == null || container.kind == MODEL;
    }

    public IRMSElementCollection GetOwnedProfileCollection() {
        return slot("profiles");
    }

    public String getAppliedProfiles() {
        return (String) value("appliedProfiles", "");
    }

    public void setAppliedProfiles(String profiles) {
        setValue("appliedProfiles", profiles);
    }

    // IUMLOperation, IUMLTypeUsage

    public IRMSElementCollection GetParameterCollection() {
        return slot("parameters");
    }

    public IRMSElements GetParameters() {
        return slot("parameters").getElements();
    }

    public String getDefaultValueExpression() {
        return (String) value("defaultValue", "");
    }

    public void setDefaultValueExpression(String expression) {
        setValue("defaultValue", expression);
    }

    public String getTypeExpression() {
        return (String) value("type", "");
    }

    public void setTypeExpression(String expression) {
        setValue("type", expression);
    }

    // IUMLConsumerSupplierRelationship (the consumer is the owner unless set), IUMLAssociation(End)

    public IUMLNamedModelElement getConsumer() {
        return (IUMLNamedModelElement) value("consumer", container);
    }

    public IUMLNamedModelElement getSupplier() {
        return (IUMLNamedModelElement) value("supplier", null);
    }

    public void setConsumerByRef(IUMLNamedModelElement consumer) {
        setValue("consumer", consumer);
    }

    public void setSupplierByRef(IUMLNamedModelElement supplier) {
        setValue("supplier", supplier);
    }

    public IUMLAssociationEnd GetPrimaryAssociationEnd() {
        return (IUMLAssociationEnd) slot("ends").GetElementAt((short) 1);
    }

    public IUMLAssociationEnd GetSecondaryAssociationEnd() {
        return (IUMLAssociationEnd) slot("ends").GetElementAt((short) 2);
    }

    public IUMLAssociation GetAssociation() {
        return (IUMLAssociation) container;
    }

    /**
     * Always true in this stub, whatever the end. In XDE an association end that is not navigable
     * answers false.
     */
    public boolean IsNavigable() {
        return true;
    }

    // IUMLStateMachine, IUMLState, IUMLCompositeState, IUMLObjectFlowState, IUMLTransition, IUMLAction

    public IRMSElement CreateTopByKind(int kind) {
        return slot("top").create(kind, (short) 0);
    }

    public IUMLCompositeState getTop() {
        return (IUMLCompositeState) slot("top").GetElementAt((short) 1);
    }

    public IRMSElementCollection GetEntryActionCollection() {
        return slot("entryActions");
    }

    public IRMSElementCollection GetNestedTransitionCollection() {
        return slot("transitions");
    }

    public IRMSElementCollection GetSubvertexCollection() {
        return slot("subvertices");
    }

    public IRMSElements GetSubvertices() {
        return slot("subvertices").getElements();
    }

    public IUMLClassifier ResolveClass() {
        return (IUMLClassifier) value("class", null);
    }

    public void SetClass(IUMLClass type) {
        setValue("class", type);
    }

    public void SetFrom(IUMLNamedModelElement from) {
        setValue("from", from);
    }

    public void SetTo(IUMLNamedModelElement to) {
        setValue("to", to);
    }

    public IRMSReference getFrom() {
        return new XDEReference((XDEElement) value("from", null));
    }

    public IRMSReference getTo() {
        return new XDEReference((XDEElement) value("to", null));
    }

    public String getScriptString() {
        return (String) value("script", "");
    }

    public void setScriptString(String script) {
        setValue("script", script);
    }

    // IUMLDiagram and its views

    public IRMSElementCollection GetChildCollection() {
        return slot("children");
    }

    public IRMSElements GetChildren() {
        return slot("children").getElements();
    }

    public int getType() {
        return ((Integer) value("diagramType", Integer.valueOf(0))).intValue();
    }

    public void setType(int type) {
        setValue("diagramType", Integer.valueOf(type));
    }

    public IRMSReference getModelReference() {
        return new XDEReference((XDEElement) value("modelElement", null));
    }

    /** Makes this view show the element (what XDE does when an element is dropped on a diagram). */
    void setModelReference(XDEElement element) {
        setValue("modelElement", element);
    }

    // The stand-in lays nothing out: every view sits at the origin with no extent

    public int getPositionX() {
        return 0;
    }

    public int getPositionY() {
        return 0;
    }

    public int getExtentX() {
        return 0;
    }

    public int getExtentY() {
        return 0;
    }

    public int getLeftMargin() {
        return getPositionX();
    }

    public int getRightMargin() {
        return getPositionX() + getExtentX();
    }

    public int getTopMargin() {
        return getPositionY();
    }

    public int getBottomMargin() {
        return getPositionY() + getExtentY();
    }

    // IUMLExpression, IUMLTaggedValue, IUMLReferencesTaggedValue, IUMLTaggedValueSet

    public String getRawExpression() {
        return (String) value("expression", "");
    }

    public void setRawExpression(String expression) {
        setValue("expression", expression);
    }

    public void SetTagDefinition(IUMLTagDefinition definition) {
        setValue("set", ((XDEElement) definition).container.name);
    }

    public IRMSReferenceCollection GetValueCollection() {
        XDEReferenceCollection references = (XDEReferenceCollection) value("references", null);
        if (references == null) {
            references = new XDEReferenceCollection();
            setValue("references", references);
        }
        return references;
    }

    public IRMSElementCollection GetTagDefinitionCollection() {
        return slot("tagDefinitions");
    }

    /** The criteria of a query: the kind of the elements asked for. */
    static class Selector implements IRMSSlotSelector {
        int kind;

        public void MatchTargetBaseSlot(short slot) {
        }

        public void MatchTargetElementType(short kind, int match, boolean exact) {
            this.kind = kind;
        }
    }

    // The UML types of each kind of element

    static class Model extends XDEElement implements IUMLModel, IRMSModel {
        Model() { super(MODEL); }
    }

    static class UMLPackage extends XDEElement implements IUMLPackage {
        UMLPackage(int kind) { super(kind); }
    }

    static class UMLClass extends XDEElement implements IUMLClass {
        UMLClass(int kind) { super(kind); }
    }

    static class Component extends XDEElement implements IUMLComponent {
        Component(int kind) { super(kind); }
    }

    static class Operation extends XDEElement implements IUMLOperation {
        Operation(int kind) { super(kind); }
    }

    static class Parameter extends XDEElement implements IUMLParameter {
        Parameter(int kind) { super(kind); }
    }

    static class Dependency extends XDEElement implements IUMLDependency {
        Dependency(int kind) { super(kind); }
    }

    static class Generalization extends XDEElement implements IUMLGeneralization {
        Generalization(int kind) { super(kind); }
    }

    static class Realization extends XDEElement implements IUMLRealization {
        Realization(int kind) { super(kind); }
    }

    static class Residence extends XDEElement implements IUMLElementResidence {
        Residence(int kind) { super(kind); }
    }

    /** An association comes with its two ends. */
    static class Association extends XDEElement implements IUMLAssociation {
        Association() {
            super(ASSOCIATION);
            slot("ends").create(ASSOCIATION_END, (short) 0);
            slot("ends").create(ASSOCIATION_END, (short) 0);
        }
    }

    static class AssociationEnd extends XDEElement implements IUMLAssociationEnd {
        AssociationEnd(int kind) { super(kind); }
    }

    static class StateMachine extends XDEElement implements IUMLStateMachine {
        StateMachine(int kind) { super(kind); }
    }

    static class CompositeState extends XDEElement implements IUMLCompositeState {
        CompositeState(int kind) { super(kind); }
    }

    static class ActionState extends XDEElement implements IUMLActivity {
        ActionState(int kind) { super(kind); }
    }

    static class ObjectFlowState extends XDEElement implements IUMLObjectFlowState {
        ObjectFlowState(int kind) { super(kind); }
    }

    static class Transition extends XDEElement implements IUMLTransition {
        Transition(int kind) { super(kind); }
    }

    static class Action extends XDEElement implements IUMLAction {
        Action(int kind) { super(kind); }
    }

    static class Diagram extends XDEElement implements IUMLDiagram {
        Diagram(int kind) { super(kind); }
    }

    static class View extends XDEElement implements IUMLPositionalGeneralView {
        View(int kind) { super(kind); }
    }

    static class UMLURL extends XDEElement implements IUMLURL {
        UMLURL(int kind) { super(kind); }
    }

    static class TaggedValue extends XDEElement implements IUMLReferencesTaggedValue {
        TaggedValue(int kind) { super(kind); }
    }

    static class Stereotype extends XDEElement implements IUMLTaggedValueSet {
        Stereotype(int kind) { super(kind); }
    }
}
