/*
 * Mirrors a process class as a node in the configuration tree. Its children are views of the
 * class's operations and, for an aggregate class, nested views of each aggregate component, built
 * recursively. The constructor builds the subtree once from the class. refresh later reconciles an
 * existing subtree with an updated class by pruning, recursing into matching children and then
 * adding new entries. getName decorates the tree label with contribution and replacement links.
 * The three static Class fields cache types looked up by name for the pruning and adding steps and
 * are shared by every instance.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The ClassNodeView class has a reference to a process class instance.
 * The class may contain operations and aggregate classes.
 */
public class ClassNodeView extends ConfigurationNodeView {
	/**
	 * Filled by refresh on first use through Class.forName and reused afterwards; a failed lookup
	 * is rethrown as NoClassDefFoundError.
	 */
	static Class processClassType;
	static Class processOperationType;
	static Class nodeViewType;

	/**
	 * Constructor:  Create a view of a process class in the tree (actually a
	 * node in the composite tree).
	 * @param processClass the process class that is associated with this view
	 */
	public ClassNodeView(ProcessClass processClass) {
		// The superclass stores the class as the layout node before addSubtreeViews reads it back.
		super(processClass);
		addSubtreeViews();
	}

	/**
	 * Add the active operation views and the aggregate class views to the tree.
	 * @return void
	 */
	private void addSubtreeViews() {
		ProcessClass processClass = (ProcessClass) super.getLayoutNode();
		Iterator operations = processClass.operations();

		while (operations.hasNext()) {
			ProcessOperation operation = (ProcessOperation) operations.next();
			
			// Only active operations get a view here; inactive ones are left out of the tree.
			if (operation.isActive()) {
				insert(new OperationNodeView(operation));
			}
		}
		
		if (processClass.isAggregate()) {
			Iterator aggregates = processClass.getAggregateComponents();

			while (aggregates.hasNext()) {
				ProcessClass aggregate = (ProcessClass) aggregates.next();
				// Each nested view builds its own subtree in its constructor, so aggregates of
				// aggregates are added recursively.
				insert(new ClassNodeView(aggregate));
			}
		}
		
		// Error indicators are applied after all children have been inserted.
		super.refreshErrorIndicators(processClass.getIndicators());
	}

	/**
	 * Gets the name of the process class, with its contribution and
	 * replacement relationships.
	 * @return String the name of the process class
	 */
	public String getName() {
        // A class with contributors A and B that is replaced by C is labelled "Name (contributed
        // by: A, B) (replaced by: C)". The comma separator is added only while another contributor
        // follows.
        StringBuffer fullName = new StringBuffer(super.getTreeName());
        ProcessClass processClass = (ProcessClass) super.getLayoutNode();
        
		if (processClass.hasContributorAssociation()){
			fullName.append(" (contributes to: ");
			fullName.append(processClass.getContributee().getTreeName());
			fullName.append(")");
        }
		
		if (processClass.hasContributors()){
			fullName.append(" (contributed by: ");
			
			Iterator contributors = processClass.getContributors();
			
			while (contributors.hasNext()) {
				ProcessClass contributor = (ProcessClass) contributors.next();
				
				fullName.append(contributor.getTreeName());
			
				if (contributors.hasNext()) {
					fullName.append(", ");
				}
			}
			
			fullName.append(")");
		}
		
		if( processClass.isReplacement()) {
			fullName.append(" (replaces: ");
			fullName.append(processClass.getReplacedClass().getTreeName());
			fullName.append(")");
		}

		if( processClass.isReplaced()) {
			fullName.append(" (replaced by: ");
			fullName.append(processClass.getReplacingClass().getTreeName());
			fullName.append(")");
		}
		
		return fullName.toString();
	}
	
	/**
	 * Brings this view in line with withClass. The steps run in order: store the new class, prune
	 * children through removeOld for aggregates and then for operations, reapply error indicators,
	 * refresh each remaining child against its match, and finally add entries for new aggregates
	 * and operations.
	 */
	public void refresh(ProcessClass withClass) {
		super.setLayoutNode(withClass);
		
		if (withClass.isAggregate()) {
			Iterator aggregateClasses = withClass.getAggregateComponents();
			Enumeration viewChildren = children();
			ArrayList aggregateList = convertIteratorToArrayList(aggregateClasses);
			ArrayList childList = convertEnumerationToArrayList(viewChildren);
			Class loadedClass = processClassType;
			
			if (loadedClass == null) {
				try {
					loadedClass = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");  //$NON-NLS-1$
			
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				processClassType = loadedClass;
			}

			// removeOld receives the class's current aggregates, the current children and
			// ProcessClass as the type of child to compare.
			super.removeOld(aggregateList, childList, loadedClass);
		}
		
		// Unlike the constructor, this step works from getAllOperations rather than from the
		// active-only filter over operations().
		Iterator objectOperations = withClass.getAllOperations();
		Enumeration viewChildren = children();
		ArrayList operationList = convertIteratorToArrayList(objectOperations);
		ArrayList childList = convertEnumerationToArrayList(viewChildren);
		Class loadedOperationClass = processOperationType;
		
		if (loadedOperationClass == null) {
			try {
				loadedOperationClass = Class.forName("com.bravoria.rpw.abstractelements.ProcessOperation");  //$NON-NLS-1$
		
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			
			processOperationType = loadedOperationClass;
		}

		super.removeOld(operationList, childList, loadedOperationClass);
		super.refreshErrorIndicators(withClass.getIndicators());
		// Children are fetched again so the loop sees the list as it stands after removeOld has
		// run.
		viewChildren = children();
		
		while (viewChildren.hasMoreElements()) {
			Object theChild = viewChildren.nextElement();
			
			if (theChild instanceof ClassNodeView) {
				ClassNodeView nestedClassView = (ClassNodeView) theChild;
				// A fresh iterator is taken for each child; when no matching member is found, the
				// child is left as it is.
				ProcessClass matchingNestedClass = 
				  (ProcessClass) nestedClassView.getMatchingLayoutNode(withClass.getAggregateComponents());
				  
				if (matchingNestedClass != null) {
					nestedClassView.refresh(matchingNestedClass);
				}
			} else if (theChild instanceof OperationNodeView) {
				OperationNodeView operationView = (OperationNodeView) theChild;
				ProcessOperation matchingOperation = 
				  (ProcessOperation) operationView.getMatchingLayoutNode(withClass.getAllOperations());
				  
				if (matchingOperation != null) {
					operationView.refresh(matchingOperation);
				}
			}
		}
			
		if (withClass.isAggregate()) {
			// have to fill aggregate components
			Iterator aggregateClasses = withClass.getAggregateComponents();
			Class nodeViewClass = nodeViewType;
			
			if (nodeViewClass == null) {
				try {
					nodeViewClass = Class.forName("com.bravoria.rpw.builder.ConfigurationNodeView");  //$NON-NLS-1$
			
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				nodeViewType = nodeViewClass;
			}

			// The child list is restricted to ConfigurationNodeView children and passed to addNew
			// with the current aggregates.
			CompositeNode.SelectedChildList realChildren = new CompositeNode.SelectedChildList(nodeViewClass);
			super.addNew(convertIteratorToArrayList(aggregateClasses), realChildren);
		}
		
		// and operations
		objectOperations = withClass.getAllOperations();
		{
			Class nodeViewClass = nodeViewType;

			if (nodeViewClass == null) {
				try {
					nodeViewClass = Class.forName("com.bravoria.rpw.builder.ConfigurationNodeView");  //$NON-NLS-1$
			
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				nodeViewType = nodeViewClass;
			}

			CompositeNode.SelectedChildList realChildren = new CompositeNode.SelectedChildList(nodeViewClass);
			super.addNew(convertIteratorToArrayList(objectOperations), realChildren);
		}
	}
	
	/**
	 * Only process operations become new child views; any other node is ignored.
	 */
	public void addNewNode(CompositeNode theNode) {
		if (theNode instanceof ProcessOperation) {
			OperationNodeView newOperation = new OperationNodeView((ProcessOperation) theNode);
			add(newOperation);
		}
	}
	
	/**
	 * Reads the state from the wrapped layout node, which must be a ProcessElement.
	 */
	public boolean isActive() {
		return ((ProcessElement) super.getLayoutNode()).isActive();
	}
}
