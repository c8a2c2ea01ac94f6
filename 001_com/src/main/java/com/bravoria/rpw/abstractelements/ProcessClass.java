/*
 * Builds a process class from its modeling-tool classifier and records each contributes, replaces
 * or extends generalization as a classifier association child. The closure visitors later call the
 * establish and withdraw methods on those associations. Contributing copies this class's own
 * operations into a Contribution inserted under the contributee. Replacing turns the replaced
 * class inactive through a visitor. The field contribution and the activation state of the
 * associations carry this state between the establish and withdraw calls.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.ModelClassifier;
import com.bravoria.rpw.processmodel.ModelStereotype;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import tellatix.IRoseInheritRelation;
import tellatix.IRoseInheritRelationCollection;
import tellatix.IRoseItem;

//**************************************************************************
// Description
//  a class of the process model (role, artifact, tool, discipline, lifecycle) on the layout; its
//  operations are its children, the classes it aggregates too.  A class of a plug-in may contribute
//  to, replace or extend another class: its generalizations stereotyped rupContributes, rupReplaces
//  and rupExtends become classifier associations that the closure resolves to that class
//**************************************************************************

public class ProcessClass extends ProcessElement
{


    // === Members === //
    static final long serialVersionUID = -2893304816521145923L;

    // the copies of this class's operations placed in its contributee while it contributes
    private Contribution contribution = null;


    // === Nested classes === //

    // stands for the contributing class in the class it contributes to, holding the copies of the
    // operations it adds there; the closure visitors do not descend into it
    public static class Contribution extends ContributionPlaceholder {

        static final long serialVersionUID = 4418592786610349235L;

        public Contribution(ProcessClass contributingClass) {
            super(contributingClass);
        }
    }

    public static class ContributionAssociation extends ProcessClassifierAssociation {

        static final long serialVersionUID = -7409329380941587710L;

        public ContributionAssociation(ModelClassifier contributee) {
            super(contributee);
        }

        public void establish() {
            deestablish();
            manifestAssociationEnd(new ElementAssociation.AssociationEnd(this));
        }
    }

    public static class ReplacementAssociation extends ProcessClassifierAssociation {

        static final long serialVersionUID = 2270994180566418125L;

        public ReplacementAssociation(ModelClassifier replacedClassifier) {
            super(replacedClassifier);
        }

        /**
         * The end it manifests is a ReplacementAssociationEnd rather than a plain AssociationEnd,
         * so the replaced class can tell a replacement end apart from the other kinds.
         */
        public void establish() {
            deestablish();
            manifestAssociationEnd(new ReplacementAssociationEnd(this));
        }
    }

    public static class ExtensionAssociation extends ProcessClassifierAssociation {

        static final long serialVersionUID = 6015539772283329514L;

        public ExtensionAssociation(ModelClassifier extendedClassifier) {
            super(extendedClassifier);
        }

        public void establish() {
            deestablish();
            manifestAssociationEnd(new ElementAssociation.AssociationEnd(this));
        }
    }

    // held by the replaced class; the parent of its anchor is the replacing class
    public static class ReplacementAssociationEnd extends ElementAssociation.AssociationEnd {

        static final long serialVersionUID = -4962870193185460221L;

        public ReplacementAssociationEnd(ReplacementAssociation anchor) {
            super(anchor);
        }
    }


    // === Constructors === //

    public ProcessClass(ModelClassifier modelClassifier) {
        super(modelClassifier);
        // Runs during construction, so the associations exist as children before any visitor
        // reaches this class.
        establishVariabilityAssociations(modelClassifier);
    }


    // === Operations === //

    private void establishVariabilityAssociations(ModelClassifier modelClassifier) {
        try {
            IRoseInheritRelationCollection generalizations = modelClassifier.getRoseObject().GetInheritRelations();
            // The generalization collection is indexed from 1, so the loop runs from 1 up to and
            // including getCount.
            for (short ix = 1; ix <= generalizations.getCount(); ix++) {
                IRoseInheritRelation generalization = generalizations.GetAt(ix);
                IRoseItem generalItem = generalization.GetSupplier();
                // A generalization with no supplier is skipped and gets no association.
                if (generalItem == null) {
                    continue;
                }
                ModelStereotype kind = new ModelStereotype(generalization.getStereotype());
                ModelClassifier generalClassifier = new ModelClassifier(generalItem);
                // Any other stereotype adds nothing. A class with several generalizations can get
                // several associations, even of the same kind.
                if (kind.equals(ModelStereotype.CONTRIBUTES_STEREOTYPE)) {
                    insert(new ContributionAssociation(generalClassifier));
                } else if (kind.equals(ModelStereotype.REPLACES_STEREOTYPE)) {
                    insert(new ReplacementAssociation(generalClassifier));
                } else if (kind.equals(ModelStereotype.EXTENDS_STEREOTYPE)) {
                    insert(new ExtensionAssociation(generalClassifier));
                }
            }
        } catch (IOException ioe) {
            // Stops the loop at the first IOException but keeps the associations already inserted.
            // An error indicator naming this class is added instead of the exception being thrown,
            // so construction still succeeds.
            insertIndicator(new SyntaxError(ioe.getMessage() + ": " + getName()));
        }
    }


    public void acceptVisitor(CompositeVisitor theVisitor) {
        // The closure visitor sees this class through visitClass before the inherited visit goes
        // on.
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitClass(this);
        }
        super.acceptVisitor(theVisitor);
    }


    // subclasses assess themselves within the closure
    public void assess() {
    }


    public ProcessComponent getEnclosingComponent() {
        return (ProcessComponent) getParentOfClass(ProcessComponent.class);
    }


    // true if this class stands for the classifier: its own, or the one it replaces while the replacement holds
    public boolean supportsClassifier(String classifierGUID) {
        // For example, if this class replaces R, this returns true for R's ID only while R is
        // inactive. That holds after establishReplacements and stops after withdrawReplacements. A
        // null ID throws.
        if (classifierGUID.equals(getUniqueID())) {
            return true;
        }
        ProcessClass replacedClass = getReplacedClass();
        return replacedClass != null && !replacedClass.isActive() && classifierGUID.equals(replacedClass.getUniqueID());
    }


    // --- operations and aggregates --- //

    public Iterator operations() {
        // Only this class's own operation children; getAllOperations adds the contributed ones.
        return new LayoutNode.SelectedLayoutChildList(ProcessOperation.class).iterator();
    }


    // the operations of this class followed by the contributed ones that add a new name
    public Iterator getAllOperations() {
        // Own operations come first, then each Contribution child's operations in order. A
        // contributed operation is added only if no operation with its name is already listed. For
        // example, own {a, b} plus a contribution {b, c} gives a, b, c, and b is the own
        // operation.
        Vector allOperations = new Vector(new LayoutNode.SelectedLayoutChildList(ProcessOperation.class));
        Iterator contributions = new CompositeNode.SelectedChildList(Contribution.class).iterator();
        while (contributions.hasNext()) {
            Contribution theContribution = (Contribution) contributions.next();
            // The inner-class creation is bound to theContribution, so it selects that
            // contribution's children, not this class's.
            Iterator contributedOperations = theContribution.new SelectedChildList(ProcessOperation.class).iterator();
            while (contributedOperations.hasNext()) {
                ProcessOperation contributedOperation = (ProcessOperation) contributedOperations.next();
                if (findOperation(allOperations.iterator(), contributedOperation.getName()) == null) {
                    allOperations.addElement(contributedOperation);
                }
            }
        }
        return allOperations.iterator();
    }


    public ProcessOperation findOperation(String withName) {
        // Returns the first match in getAllOperations order, so an own operation hides a
        // contributed one with the same name. Returns null when nothing matches.
        return findOperation(getAllOperations(), withName);
    }


    private static ProcessOperation findOperation(Iterator operations, String withName) {
        while (operations.hasNext()) {
            ProcessOperation operation = (ProcessOperation) operations.next();
            if (withName.equals(operation.getName())) {
                return operation;
            }
        }
        return null;
    }


    public boolean isAggregate() {
        // Nested ProcessClass children are the aggregated components, so one such child is enough.
        return getChildOfClass(ProcessClass.class) != null;
    }


    public Iterator getAggregateComponents() {
        return new LayoutNode.SelectedLayoutChildList(ProcessClass.class).iterator();
    }


    public boolean isAggregateComponent() {
        return getParent() instanceof ProcessClass;
    }


    public ProcessClass getAggregateParent() {
        if (isAggregateComponent()) {
            return (ProcessClass) getParent();
        }
        return null;
    }


    // --- associations to other classes --- //

    // the resolved element of this class's first classifier association of the given kind
    private ProcessClass getResolvedClass(Class associationClass) {
        // Only the first association child of the kind is looked at. Its resolved element is cast
        // to ProcessClass, and null comes back when there is no such association.
        ElementAssociation association = (ElementAssociation) getChildOfClass(associationClass);
        if (association == null) {
            return null;
        }
        return (ProcessClass) association.getResolvedElement();
    }


    // the classes whose established association of the given kind ends at this class
    private Vector getAssociatingClasses(Class associationClass) {
        Vector classes = new Vector();
        // The ends are children of this class, and each end's anchor is the association held by
        // the other class. The contains check counts a class with several such ends here only
        // once.
        Iterator ends = new CompositeNode.SelectedChildList(ElementAssociation.AssociationEnd.class).iterator();
        while (ends.hasNext()) {
            ElementAssociation anchor = ((ElementAssociation.AssociationEnd) ends.next()).getAssociationAnchor();
            if (associationClass.isInstance(anchor) && anchor.getParent() instanceof ProcessClass
                    && !classes.contains(anchor.getParent())) {
                classes.addElement(anchor.getParent());
            }
        }
        return classes;
    }


    // --- contribution --- //

    public boolean hasContributorAssociation() {
        return getResolvedContributionReceiver() != null;
    }


    public ProcessClass getResolvedContributionReceiver() {
        return getResolvedClass(ContributionAssociation.class);
    }


    public ProcessClass getContributee() {
        return getContributee(true);
    }


    // the class this class contributes to; through all the contributions that one makes in turn if asked
    public ProcessClass getContributee(boolean throughAllContributions) {
        // For example, if A contributes to B and B contributes to C, A's contributee through all
        // contributions is C. The walk stops when a receiver has no contribution association of
        // its own, when it reaches this class, or when it reaches a class already visited.
        ProcessClass contributee = getResolvedContributionReceiver();
        Vector visited = new Vector();
        while (throughAllContributions && contributee != null && contributee != this
                && !visited.contains(contributee) && contributee.hasContributorAssociation()) {
            visited.addElement(contributee);
            contributee = contributee.getResolvedContributionReceiver();
        }
        return contributee;
    }


    // true while the contributions of this class are established in its contributee
    public boolean isContributor() {
        // A Contribution that was removed from its parent no longer counts, even while the field
        // still holds it.
        return contribution != null && contribution.getParent() != null;
    }


    public boolean hasContributors() {
        return !getAssociatingClasses(ContributionAssociation.class).isEmpty();
    }


    public Iterator getContributors() {
        return getAssociatingClasses(ContributionAssociation.class).iterator();
    }


    public void establishContributions() {
        // Does nothing if there is no contributee or if the contribution is still attached. A
        // second call therefore adds no second copy.
        ProcessClass contributee = getContributee();
        if (contributee == null || isContributor()) {
            return;
        }
        contribution = new Contribution(this);
        Iterator ownOperations = operations();
        while (ownOperations.hasNext()) {
            // Clones are inserted, so the contributee holds its own copies. Removing them later
            // leaves this class's operations in place. Only the own operations are copied, not the
            // ones contributed to this class.
            contribution.insert((CompositeNode) ((CompositeNode) ownOperations.next()).clone());
        }
        // A contributee was found, so a ContributionAssociation child exists. It is activated
        // after the copies are in place.
        contributee.insert(contribution);
        ((ElementAssociation) getChildOfClass(ContributionAssociation.class)).activate();
    }


    public void withdrawContributions() {
        // Detaches the copies from whatever node holds them. Clearing the field makes the next
        // establishContributions build fresh clones.
        if (contribution != null && contribution.getParent() != null) {
            ((CompositeNode) contribution.getParent()).removeChild(contribution);
        }
        contribution = null;
        ElementAssociation association = (ElementAssociation) getChildOfClass(ContributionAssociation.class);
        if (association != null) {
            // The association is deactivated even if the contributions were never established.
            association.deactivate();
        }
    }


    // --- replacement --- //

    public boolean isReplacement() {
        return getReplacedClass() != null;
    }


    public ProcessClass getReplacedClass() {
        return getResolvedClass(ReplacementAssociation.class);
    }


    public boolean isReplaced() {
        return !getAssociatingClasses(ReplacementAssociation.class).isEmpty();
    }


    public ProcessClass getReplacingClass() {
        Vector replacingClasses = getAssociatingClasses(ReplacementAssociation.class);
        if (replacingClasses.isEmpty()) {
            return null;
        }
        // When several classes replace this one, only the first found among its ends is returned.
        return (ProcessClass) replacingClasses.firstElement();
    }


    // the replaced class, with its operations, leaves the closure while this class stands for it
    public void establishReplacements() {
        ProcessClass replacedClass = getReplacedClass();
        if (replacedClass == null) {
            return;
        }
        ((ElementAssociation) getChildOfClass(ReplacementAssociation.class)).activate();
        replacedClass.acceptVisitor(new ActivateComponentVisitor(INACTIVE));
    }


    public void withdrawReplacements() {
        ElementAssociation association = (ElementAssociation) getChildOfClass(ReplacementAssociation.class);
        if (association == null) {
            return;
        }
        // The replaced class is read before the association is deactivated. If nothing resolved,
        // only the deactivation happens.
        ProcessClass replacedClass = (ProcessClass) association.getResolvedElement();
        association.deactivate();
        if (replacedClass != null) {
            replacedClass.acceptVisitor(new ActivateComponentVisitor(ACTIVE));
        }
    }


    // --- extension --- //

    public boolean isExtension() {
        return getExtendedClass() != null;
    }


    public ProcessClass getExtendedClass() {
        return getResolvedClass(ExtensionAssociation.class);
    }


    public boolean isExtended() {
        return !getAssociatingClasses(ExtensionAssociation.class).isEmpty();
    }


    public Iterator getExtendingClasses() {
        return getAssociatingClasses(ExtensionAssociation.class).iterator();
    }


} //end class
