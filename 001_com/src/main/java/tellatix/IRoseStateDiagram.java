/*
 * Wraps a diagram and collects selected child views into typed collections. Both methods walk the
 * diagram's children inside one read action and view each child as a positional general view. Each
 * view is classified by the language element kind of the model element its reference resolves to.
 * Activity views are gathered from the top level and from one level inside kind-37 views; object
 * instance views are gathered only from the top level. Any exception ends the walk, and the method
 * returns whatever it had added so far.
 */
package tellatix;

import com.bravoria.rcsi.Convert;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseStateDiagram extends IRoseDiagram {

    /**
     * Interface class shared by both methods and both loops; once set, Class.forName is not called
     * again.
     */
    static Class positionalGeneralViewClass;

    public IRoseStateDiagram(com.bravoria.rms.IRMSElement element) {
        super(element);
    }

    /**
     * Adds the child view element itself, not the resolved model element. Example: top-level
     * children of kinds 5, 37 and 111, where the kind-37 view holds two kind-5 views, yield three
     * entries: the first child and the two nested views.
     */
    public IRoseActivityViewCollection GetDiagramActivityViews() {
        IRoseActivityViewCollection result = new IRoseActivityViewCollection();

        try {
            // The assertion runs before the read action starts. The inner try opens only after
            // startAction has succeeded, so its finally completes exactly that action.
            Verifier.assert__2(m_diagram != null, "Error: Invalid Rose Element reference for {0}.", "IRoseStateDiagram");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            try {

            com.bravoria.rms.IRMSElements views = m_diagram.GetChildren();

            // Items are indexed from 1 to getCount inclusive, and the count is read again on each
            // pass.
            for(int i=1; i<=views.getCount(); i++)
                {
                    com.bravoria.rms.IRMSElement e1 = views.Item(i);
                    Class c = positionalGeneralViewClass;

                    if (c == null) {
                        try {
                            c = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        positionalGeneralViewClass = c;
                    }
                    com.bravoria.uml70.IUMLPositionalGeneralView pview =
                        (com.bravoria.uml70.IUMLPositionalGeneralView) Convert.to(c, e1);
                    if(pview != null) {
                        // Is it an activity or aggregate view?
                        int type = ((com.bravoria.uml70.IUMLView)pview).getModelReference().Resolve().getLanguageElementKind();
                        // A kind-5 view at the top level is added directly.
                        if(type == 5)
                            result.AddElement(e1);
                        else if (type == 37) {
                            // Activities can be contained in aggregate views, so check these for activities too...
                            com.bravoria.rms.IRMSElements subViews = ((com.bravoria.uml70.IUMLContainerView)pview).GetChildren();
                            // Only the direct children of a kind-37 view are examined; views
                            // nested deeper are not visited.
                            for(int j=1; j<=subViews.getCount(); j++)
                                {
                                    com.bravoria.rms.IRMSElement e2 = subViews.Item(j);
                                    Class c1 = positionalGeneralViewClass;

                                    if (c1 == null) {
                                        try {
                                            c1 = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        positionalGeneralViewClass = c1;
                                    }
                                    com.bravoria.uml70.IUMLPositionalGeneralView pSubView =
                                        (com.bravoria.uml70.IUMLPositionalGeneralView) Convert.to(c1, e2);
                                    if (pSubView != null) {
                                        type = ((com.bravoria.uml70.IUMLView)pSubView).getModelReference().Resolve().getLanguageElementKind();
                                        if (type == 5)
                                            result.AddElement(e2);

                                    }
                                }
                        }
                    }
                }
            } finally {
                RMSClientAccess.completeAction();
            }
        } catch (Exception e) {
        }
        // After an exception, result holds only the elements added before the failure, and may be
        // empty.
        return result;
    }

    /**
     * Walks the same top-level children as GetDiagramActivityViews but keeps only views of kind
     * 111, without looking inside container views. Failures are handled the same way and also
     * return the partial result.
     */
    public IRoseInstanceViewCollection GetDiagramObjectInstanceViews() {
        IRoseInstanceViewCollection result = new IRoseInstanceViewCollection();

        try {
            Verifier.assert__2(m_diagram != null, "Error: Invalid Rose Element reference for {0}.", "IRoseStateDiagram");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            try {

            com.bravoria.rms.IRMSElements views = m_diagram.GetChildren();

            for(int i=1; i<=views.getCount(); i++)
                {
                    com.bravoria.rms.IRMSElement e1 = views.Item(i);
                    Class c = positionalGeneralViewClass;

                    if (c == null) {
                        try {
                            c = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        positionalGeneralViewClass = c;
                    }
                    com.bravoria.uml70.IUMLPositionalGeneralView pview =
                        (com.bravoria.uml70.IUMLPositionalGeneralView) Convert.to(c, e1);
                    if(pview != null) {
                        // Is it an object instance view?
                        int type = ((com.bravoria.uml70.IUMLView)pview).getModelReference().Resolve().getLanguageElementKind();
                        if(type == 111)
                            result.AddElement(e1);
                    }
                }
            } finally {
                RMSClientAccess.completeAction();
            }
        } catch (Exception e) {
        }
        return result;
    }
}
