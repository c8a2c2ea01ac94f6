package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.uml70.IUMLContainerView;
import com.bravoria.uml70.IUMLDiagram;
import com.bravoria.uml70.IUMLPositionalGeneralView;
import com.bravoria.uml70.IUMLView;
import com.bravoria.xdepkg.IXDEDiagramRender;
import com.bravoria.xdepkg.XDEDiagramRender;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * This class wraps a IUMLDiagram
 */

public class IRoseDiagram extends IRoseItem {
      /**
       * Same element as m_element, viewed as a UML diagram. Set once in the constructor.
       */
      protected IUMLDiagram m_diagram;
      static Class iumlDiagramType;
      static Class iumlPositionalGeneralViewType;

  public IRoseDiagram ( IRMSElement element ) {
    // Initialize base class's member variables.
    super( element );
    Class class_;
    
    if (IRoseDiagram.iumlDiagramType == null) {
      try {
        class_ = Class.forName("com.bravoria.uml70.IUMLDiagram");
      } catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      IRoseDiagram.iumlDiagramType = class_;
    } else {
      class_ = IRoseDiagram.iumlDiagramType;
    }

     m_diagram = (IUMLDiagram) Convert.to(
                                              class_, element);

    
    Verifier.assert__2(m_diagram!= null, 
                  "Unable to create {0}.  Constructor argument is not a diagramView", "IRoseDiagram");
  }


  /**
   * Get the zoom percent of the diagram. Not supported.
   * <p>
   *
   * @return always -1
   */
  public short getZoomFactor () throws IOException {
    // The return value.
    short result = -1;

    // Only starts and completes a read action. Since the zoom is never read, the result is always
    // -1 and any exception is dropped.
    try {
      // Initialize the read/write lock.
      RMSClientAccess.startAction(RMSClientAccess.READ );
      // Terminate the read/write lock.
      RMSClientAccess.completeAction();
    } catch (Exception e) {
		}
    return( result );
  }

  /**
   * Set the zoom factor of the diagram in percentage. Not supported;
   * the value is ignored.
   * <p>
   * @param pos the zoom factor to set (percentage)
   *
   */

  public void setZoomFactor (short pos) throws IOException {
    // Wrap these actions in a transaction.
    try {
      // Start an undo interval.
      RMSClientAccess.openUndoInterval();

      // Initialize the read/write lock.
      RMSClientAccess.startAction(RMSClientAccess.WRITE );

    } finally {
       // Terminate the read/write lock.
      RMSClientAccess.completeAction();
      RMSClientAccess.closeUndoInterval();
    }
  }

  /**
   * Render both IRoseItem and children to clipboard.
   * <p>
   *
   */
  public void RenderEnhancedToClipboard () throws IOException {
    // Initialize the read/write lock.
    RMSClientAccess.startAction( RMSClientAccess.READ );

    // Construct the render object.
    IXDEDiagramRender render = new XDEDiagramRender();

			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
    // Render the item to clipboard.
    render.RenderToClipboard( m_diagram, 0, false );
  }


	/**
   * Render both IRoseItem and children to file
	 * <p>
	 * @param fileName the string value for the file name
	 *
	 */
	public void RenderEnhanced ( String fileName ) throws IOException {

    // Initialize the read/write lock.
    RMSClientAccess.startAction( RMSClientAccess.READ );

    // Construct the render object.
    IXDEDiagramRender render = new XDEDiagramRender();

			// Terminate the read/write lock.
			RMSClientAccess.completeAction();
    // Render the item to file.
    render.RenderToFile( m_diagram, 0, false, fileName );
  }
  
	public IUMLDiagram getUMLDiagram() {
    return m_diagram;
  }
  
  /**
  ** Method for removing IRMSElements which only references to ViewItems
  ** that holds a model reference which does not resolve i.e. the class
  ** view is to a class that no longer exist in the model.
  */
  public void removeReferencelessViews() throws IOException {
    // Goes through top-level positional views of kind 118. A child view whose model reference
    // fails to resolve is destroyed, and a view whose child collection cannot be read is destroyed
    // whole.
    try {
      IRMSElementCollection children;

      // Start an undo interval.
      RMSClientAccess openUndoIntervalPlaceholder = null;
      RMSClientAccess.openUndoInterval();

      // Initialize the read/write lock.
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      // The counters are short to match the short index taken by GetElementAt, which starts at 1.
      short counter;

      children = m_diagram.GetChildCollection();


      // getCount() is read again on every pass because elements are destroyed inside the loop.
      for ( counter = 1; counter <= children.getCount(); counter++)
      {
          IRMSElement temp = children.GetElementAt(counter);
          // Kind 118: positional general view.
          if ( temp.getLanguageElementKind() == 118) {

            Class class_;
            if (IRoseDiagram.iumlPositionalGeneralViewType == null) {
              try {
                class_ = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
              } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
              }
              IRoseDiagram.iumlPositionalGeneralViewType = class_;
            } else {
              class_ = IRoseDiagram.iumlPositionalGeneralViewType;
            }

            IUMLPositionalGeneralView view = (IUMLPositionalGeneralView) Convert.to(
                                              class_, temp);

            try {
              IRMSElementCollection childViews = ((IUMLContainerView) view).GetChildCollection();

              short i;
              for ( i = 1; i <= childViews.getCount(); i++ )
              {
                  IRMSElement childView = childViews.GetElementAt(i);
                  if ( childView.getLanguageElementKind() == 118) {
                    Class class_2;
                   if (IRoseDiagram.iumlPositionalGeneralViewType == null) {
                     try {
                       class_2 = Class.forName("com.bravoria.uml70.IUMLPositionalGeneralView");
                     } catch(ClassNotFoundException e) {
                       throw new NoClassDefFoundError(e.getMessage());
                     }
                     IRoseDiagram.iumlPositionalGeneralViewType = class_2;
                   } else {
                     class_2 = IRoseDiagram.iumlPositionalGeneralViewType;
                   }

                   IUMLPositionalGeneralView cView = (IUMLPositionalGeneralView) Convert.to(
                                                 class_2, childView);

                    // Resolving the reference is only a probe and its name is discarded. An
                    // IOException is what marks the child view as pointing at nothing.
                    try {
                      ((IUMLView) cView).getModelReference().Resolve().GetFullyQualifiedName(true);
                    } catch(IOException ex) {
                      childViews.DestroyElementAt(i);
                      // Steps back so the element that shifts into slot i after the deletion is
                      // visited next instead of being skipped.
                      i--;
                      if ( childViews.getCount() == 1 )
                      {
                        children.DestroyElementAt(counter);
                        counter--;
                      }
                    }
                }
              }
            } catch ( IOException ex ) {
              // Counter steps back for the same reason as i, so the next top-level view is not
              // skipped.
              children.DestroyElementAt(counter);
              counter--;

            }
      	}
      }
    } finally {
						// Terminate the read/write lock.
						RMSClientAccess.completeAction();
						// The undo interval is closed after the write action completes, the
						// reverse of the opening order.
						RMSClientAccess.closeUndoInterval();
    }
		return;
	}
  
}
