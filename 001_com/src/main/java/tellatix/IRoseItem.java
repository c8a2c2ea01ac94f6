/*
 * Wraps one model-repository element and reads or edits its stereotype, description, external
 * documents, tagged values and related elements. The element is held twice: as the base element
 * inherited from IRoseElement and, in m_nmElement, as a named model element view. Every access
 * runs inside an RMSClientAccess action. Reads are bracketed by startAction(READ) and
 * completeAction. Writes also open an undo interval before a WRITE action and close it afterwards,
 * with both closing calls in finally blocks so they run even when the body throws. Interface views
 * come from Convert.to with Class objects that are loaded on first use and cached in static
 * fields.
 */
package tellatix;

import com.bravoria.rjcb.ComException;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.rms.IRMSReferenceCollection;
import com.bravoria.uml70.IUMLExpression;
import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLNamedModelElement;
import com.bravoria.uml70.IUMLReferencesTaggedValue;
import com.bravoria.uml70.IUMLTagDefinition;
import com.bravoria.uml70.IUMLTaggedValue;
import com.bravoria.uml70.IUMLTaggedValueSet;
import com.bravoria.uml70.IUMLURL;

import java.io.IOException;

import tellatix.util.QueryService;
import tellatix.util.RMSClientAccess;
import tellatix.util.RoseItemFactory;
import tellatix.util.TVSException;
import tellatix.util.TVSHelper;

import rpw.util.Verifier;

/**
 * Each instance is bound to one element for its lifetime. Every method acts on that element, or on
 * tagged values and collections owned by it.
 */
public class IRoseItem extends IRoseElement
{
  /**
   * Names that IsClass recognises. Any other string passed to IsClass gives false without reading
   * a kind.
   */
  public static final String RPW_MODULE_TYPE = "Module";
  public static final String RPW_SUBSYSTEM_TYPE = "Subsystem";
  public static final String RPW_CLASS_TYPE = "Class";
  public static final String RPW_PACKAGE_TYPE = "Package";
  public static final String RPW_OPERATION_TYPE = "Operation";
  public static final String RPW_ATTRIBUTE_TYPE = "Attribute";
  public static final String RPW_ACTIVITY_TYPE = "Activity";
  public static final String RPW_STATEMACHINE_TYPE = "Statemachine";

  /**
   * Same element as m_element, seen as a named model element. It is set once in the constructor
   * and is used for stereotype, description, URL and tagged-value calls.
   */
  protected IUMLNamedModelElement m_nmElement;

  public static final int SINGLE_REFERENCE = 0;
  public static final int MULTIPLE_REFERENCES = 1;

  /**
   * Class objects cached for Convert.to. Each is loaded by Class.forName the first time a method
   * needs it, and a ClassNotFoundException is rethrown as NoClassDefFoundError.
   */
  static Class namedModelElementClass;
  static Class urlClass;
  static Class referenceClass;
  static Class rmsElementClass;
  static Class referencesTaggedValueClass;
  static Class tagDefinitionClass;

  public IRoseItem( IRMSElement element )
  {
    super( element );
    if ( namedModelElementClass == null )
    { try { namedModelElementClass = Class.forName( "com.bravoria.uml70.IUMLNamedModelElement" ); }
      catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }
    // Convert.to gives the named-model-element view of the element. The checks that follow treat a
    // null result as the element not offering that view.
    m_nmElement = (IUMLNamedModelElement )com.bravoria.rcsi.Convert.to( namedModelElementClass, element );
    // Fails construction through Verifier.assert__2 when the conversion gave null; {0} in the
    // message is replaced by the interface name.
    Verifier.assert__2( ( m_nmElement != null ), "Unable to create {0}.  Constructor argument is not a named model element", "IUMLNamedModelElement" );
  }

  public String getStereotype() throws IOException
  {
    String stereotype = "";
    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      RMSClientAccess.startAction( RMSClientAccess.READ );
      stereotype = ( ( IUMLExtensibleElement )m_nmElement).getStereotypeName();
    }
    finally { RMSClientAccess.completeAction(); }
    return ( stereotype );
  }

  public void setStereotype( String stereotype )
  {
    try
    {
      // Reads the current stereotype under its own READ action first, and returns without any
      // write or undo interval when nothing would change. A null argument throws
      // NullPointerException here. An IOException anywhere in this method ends it with no change
      // and no error to the caller.
      if ( stereotype.equals( getStereotype() ) ) { return; }
      try
      {
        RMSClientAccess.openUndoInterval();
        RMSClientAccess.startAction( RMSClientAccess.WRITE );
        ( ( IUMLExtensibleElement )m_nmElement).setStereotypeName( stereotype );
      }
      finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
    }
    catch ( IOException io ) {}
  }

  /**
   * Unlike setStereotype, this does no comparison first, so a write action and undo interval are
   * always opened, even if the element lacks the named stereotype.
   */
  public void clearStereotype( String pStereotype )
  {
    try
    {
      try
      {
        RMSClientAccess.openUndoInterval();
        RMSClientAccess.startAction( RMSClientAccess.WRITE );
        ( ( IUMLExtensibleElement )m_nmElement).ClearStereotypeByName( pStereotype);
      }
      finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
    }
    catch ( IOException io ) {}
  }

  public IRoseItem GetRoseItem() throws IOException
  {
    // Builds a fresh wrapper for the same element through RoseItemFactory, so the returned
    // object's type is whatever the factory chooses, not necessarily this class.
    return ( RoseItemFactory.createRoseItemForElement( m_element ) );
  }

  public IRoseExternalDocumentCollection getExternalDocuments() throws IOException
  {
    IRoseExternalDocumentCollection exDocCol = null;
    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      RMSClientAccess.startAction( RMSClientAccess.READ );
      // The URL collection is wrapped while the READ action is still open.
      exDocCol = new IRoseExternalDocumentCollection( m_nmElement.GetURLCollection() );
    } 
    finally { RMSClientAccess.completeAction(); }
    return ( exDocCol );
  }

  public boolean DeleteExternalDocument( IRoseExternalDocument doc ) throws IOException
  {
    boolean result = false;
    IRMSElementCollection exDocCol = null;
    IRMSElement exDoc = null;
    IUMLURL umlURL = null;

    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      exDocCol = m_nmElement.GetURLCollection();
      // Indices run from getCount() down to 1, so the collection is treated as 1-based. The loop
      // stops at the first match found from the end. With paths [a, b, a] and doc path a, i=3
      // matches, that entry is destroyed, true is returned, and the entry at 1 stays.
      for (int i = exDocCol.getCount(); i > 0; i--)
      {
        exDoc = exDocCol.GetElementAt((short)i);
        if ( urlClass == null )
        { try { urlClass = Class.forName( "com.bravoria.uml70.IUMLURL" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }
        // Entries that do not convert to a URL view give null and are skipped, not compared.
        umlURL = (IUMLURL )com.bravoria.rcsi.Convert.to( urlClass, exDoc );
        // Matches on the raw expression text against doc.getPath(), so the comparison is exact and
        // case-sensitive as String.equals is.
        if ( ( umlURL != null ) && ( ( ( IUMLExpression )umlURL).getRawExpression().equals( doc.getPath() ) ) )
        {
          exDocCol.DestroyElementAt( (short)i );
          result = true;
          break;
        }
      }
    } 
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval();  }
    return ( result );
  } 

  public IRoseExternalDocument AddExternalDocument( String fileName, short PATH_SPECIFIER) throws IOException
  {
    IRoseExternalDocument exDoc = null;
    IUMLURL umlURL = null;
    IRMSElementCollection exDocCol = null;
    IRMSElement newExDoc = null;

    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      // The collection is fetched under a READ action that is completed before the undo interval
      // and WRITE action open. The finally block therefore closes only the write action.
      RMSClientAccess.startAction( RMSClientAccess.READ );
      exDocCol = m_nmElement.GetURLCollection();
      RMSClientAccess.completeAction();
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );
      // Creates the new entry at position 0 of the collection, with the fixed element kind 172.
      // The assertion below checks that creation returned an element.
      newExDoc = exDocCol.CreateElementByKindAt( (short)172, (short)0);
      Verifier.assert__2( ( newExDoc != null ), "Error: Invalid Rose Element reference for {0}.", "IRMSElement" );

      if ( urlClass == null )
      { try { urlClass = Class.forName( "com.bravoria.uml70.IUMLURL" ); }
        catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }
      // The new entry's raw expression is set to fileName. That is the same text
      // DeleteExternalDocument later compares against a document's path.
      umlURL = (IUMLURL )com.bravoria.rcsi.Convert.to( urlClass, newExDoc );
      ( (IUMLExpression )umlURL).setRawExpression( fileName );
      if ( umlURL != null ) { exDoc = new IRoseExternalDocument( umlURL ); }
    } 
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
    return ( exDoc );
  }  

  public String getDocumentation() throws IOException
  {
    String documentation = "";
    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      RMSClientAccess.startAction( RMSClientAccess.READ );
      documentation = m_nmElement.getDescription();
    }
    finally { RMSClientAccess.completeAction(); }
    return( documentation );
  }

  /**
   * The whole description is replaced in one write inside its own undo interval.
   */
  public void setDocumentation( String newDoc ) throws IOException
  {
      try
      {
        Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
        RMSClientAccess.openUndoInterval();
        RMSClientAccess.startAction( RMSClientAccess.WRITE );
        m_nmElement.setDescription( newDoc );
      }
      finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
  }

  public boolean IsClass( String className )throws IOException
  {
    boolean result = false;
    try
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );
      // Each recognised name is mapped to one fixed language element kind code, and the element's
      // kind must equal it exactly. "Subsystem" and "Package" both test 114, so an element that
      // passes one also passes the other. "Module", for example, compares the kind with 35.
      if (className.equals(RPW_MODULE_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 35);
      }
      else if (className.equals(RPW_SUBSYSTEM_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 114);
      }
      else if (className.equals(RPW_CLASS_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 29);
      }
      else if (className.equals(RPW_PACKAGE_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 114);
      }
      else if (className.equals(RPW_OPERATION_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 113);
      }
      else if (className.equals(RPW_ATTRIBUTE_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 16);
      }
      else if (className.equals(RPW_ACTIVITY_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 5);
      }
      else if (className.equals(RPW_STATEMACHINE_TYPE))
      {
        result = (m_element.getLanguageElementKind() == 141);
      }
    }
    finally { RMSClientAccess.completeAction(); }
    return ( result );
  }
 
  public IRoseStateMachineOwner getStateMachineOwner() throws IOException
  {
    IRoseStateMachineOwner result = null;
    try
    {
      Verifier.assert__2( ( m_nmElement != null ), "Error: Invalid Rose Element reference for {0}.", "IUMLNamedModelElement" );
      RMSClientAccess.startAction( RMSClientAccess.READ );
      // Gathers every element of kind 141 that QueryService finds for this element. The loop below
      // keeps only those whose container is this element.
      IRMSElements stateMachines = 
          QueryService.getAllElementsWithType(m_element, 141);
      // The loop walks backwards so that RemoveAt(i) shifts only entries already visited. With
      // three results where the second has another container: i=3 is kept, i=2 is removed, i=1 is
      // kept, leaving two.
      for (int i = stateMachines.getCount(); i > 0; i--)
      {
        // Containment is decided by comparing id strings, not object identity, because separate
        // wrappers of one element need not be the same object.
        if (!(stateMachines.Item(i).getContainer().getIdStr().equals(m_element.getIdStr()))) {
          stateMachines.RemoveAt(i);}
      }
      IRoseStateMachineCollection machineCol = new IRoseStateMachineCollection(stateMachines);
      result = new IRoseStateMachineOwner(machineCol);
    }
    finally { RMSClientAccess.completeAction(); }
    return ( result );
  } 

  public IRMSElement getRMSElement()
  {
    return( m_element );
  }

  public void setRPWTag( String pTag, String pValue ) throws IOException
  {
  }

  /**
   * Returns every element QueryService finds with the given kind for this element, wrapped without
   * further filtering.
   */
  public IRoseItemCollection getAllElementsOf( int pElementKind ) throws IOException
  {
    IRoseItemCollection theResult = null;
    try 
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );
      IRMSElements theElements = 
          QueryService.getAllElementsWithType( m_element, pElementKind );
      theResult = new IRoseItemCollection( theElements );
    }
    finally { RMSClientAccess.completeAction(); }
    return( theResult );
  }

  public IRoseInheritRelationCollection getIncomingInheritances() throws IOException
  {
    IRoseInheritRelationCollection result = null;
    try
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );
      
      // Relations of the fixed kind 76 are looked up for this element and wrapped as inheritance
      // relations.
      IRMSElements deps = QueryService.findRelations( m_element, 76 );
      result = new IRoseInheritRelationCollection( deps );
    }
    finally { RMSClientAccess.completeAction(); }
    return( result );
  }

  public IRoseModuleVisibilityRelationshipCollection getIncomingDeps() throws IOException
  {
    IRoseModuleVisibilityRelationshipCollection result = null;
    try
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );
      
      // Same lookup as getIncomingInheritances, but with relation kind 49 and a module-visibility
      // wrapper.
      IRMSElements deps = QueryService.findRelations( m_element, 49 );
      result = new IRoseModuleVisibilityRelationshipCollection( deps );
    }
    finally { RMSClientAccess.completeAction(); }
    return( result );
  }

  public IRMSElement getRPWReferenceTag( String pTag ) throws IOException, TVSException
  {
    IRMSElement result = null;
    
    String stereotypeName = null;
    
    Object value = null;

    try
    {
      // The stereotype name is read first, and TVSHelper is asked for the tag's value under that
      // stereotype. A different stereotype therefore yields a different, or no, value.
      stereotypeName = getStereotype();
      value = TVSHelper.getValue( m_nmElement, stereotypeName, pTag );   
      RMSClientAccess.startAction( RMSClientAccess.READ );
      // A missing value returns null from inside the try. The finally block still runs and
      // completes the READ action started above.
      if (value == null)
        return( null );

      if ( referenceClass == null )
      { try { referenceClass = Class.forName( "com.bravoria.rms.IRMSReference" ); }
        catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

      com.bravoria.rms.IRMSReference ref = (com.bravoria.rms.IRMSReference )com.bravoria.rcsi.Convert.to( referenceClass, value );

      com.bravoria.rms.IRMSElement element = null;

      // The value may be a reference or an element. A reference is resolved to its target;
      // otherwise the value itself is converted to an element, which may give null.
      if (ref != null)             
          element = ref.Resolve();
      else 
      {
        if ( rmsElementClass == null )
        { try { rmsElementClass = Class.forName( "com.bravoria.rms.IRMSElement" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }
        element = (com.bravoria.rms.IRMSElement )com.bravoria.rcsi.Convert.to( rmsElementClass, value );
      }
    
      result = element;
    }
    catch ( IOException io ) { throw new TVSException("Error getting the tag/value \"" + pTag + "\""); } 
    catch ( TVSException tvse ) { throw new TVSException("Error getting the tag/value \"" + pTag + "\""); } 
    finally { RMSClientAccess.completeAction(); }
    return( result );
  }

  public String getLegacyID() throws IOException
  {
    String result = null;

    try
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );

      // Reads a tagged value as a string, using the fixed profile "ClassicRose" and tag "Quid".
      result = ( (IUMLExtensibleElement )m_nmElement).GetTaggedValueAsString( "ClassicRose", "Quid" );
    }
    finally { RMSClientAccess.completeAction(); }
    
    return( result );
  }

  public IUMLNamedModelElement getNamedModelElement(){ return m_nmElement; }

  /**
   * Stores the given item's underlying element as the tagged value's variant. A null value throws
   * NullPointerException before anything is written.
   */
  public void setRoseItemInReferenceTaggedValue( String profileName, String tagDefinitionName, IRoseItem value ) throws IOException
  {
    try
    {
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );
      ( (IUMLExtensibleElement )m_nmElement).SetTaggedValueFromVariant( profileName, tagDefinitionName, value.getRMSElement() );
    }
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
  }

  public IRoseItem getRoseItemInReferenceTaggedValue( String profileName, String tagDefinitionName ) throws IOException, ReferenceException
  {
    IRoseItem result = null;

    try
    {
      RMSClientAccess.startAction( RMSClientAccess.READ );
      // The raw variant is read first. It may hold a reference to be resolved or an element
      // itself, handled below as in getRPWReferenceTag.
      Object value = ( (IUMLExtensibleElement )m_nmElement).GetTaggedValueAsVariant( profileName, tagDefinitionName );
      
      if ( referenceClass == null )
      { try { referenceClass = Class.forName( "com.bravoria.rms.IRMSReference" ); }
        catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

      com.bravoria.rms.IRMSReference ref = (com.bravoria.rms.IRMSReference )com.bravoria.rcsi.Convert.to( referenceClass, value );

      com.bravoria.rms.IRMSElement element = null;

      // A ComException from Resolve becomes ReferenceException. Other failures keep their own
      // type, and the finally block still completes the action.
      if (ref != null)             
      {
        try
        { element = ref.Resolve(); }
        catch ( ComException ce ) { throw new ReferenceException( ce.getMessage() ); }
      }
      else
      {
        if ( rmsElementClass == null )
        { try { rmsElementClass = Class.forName( "com.bravoria.rms.IRMSElement" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }
        element = (com.bravoria.rms.IRMSElement )com.bravoria.rcsi.Convert.to( rmsElementClass, value );
      }               
   
      // Wraps the result as a plain IRoseItem, not through RoseItemFactory as GetRoseItem does. A
      // null element gives a null result.
      if ( element != null ) { result = new IRoseItem( element ); }
    }
    finally { RMSClientAccess.completeAction(); }

    return( result );
  }

  public IRoseItemCollection getRoseItemsInReferencesTaggedValue( String tagDefinitionName ) throws IOException
  {
    IRMSElements results = RMSClientAccess.createRMSElements();

    try
    {
      RMSClientAccess.openUndoInterval();
      // Opened as a WRITE action inside an undo interval because the loop below can remove
      // dangling references while reading.
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      IRMSElementCollection ovts = ( (IUMLExtensibleElement )m_nmElement).GetOverrideTaggedValueCollection();

      // Looks only among the element's override tagged values. When no override has this name, the
      // empty results collection is returned.
      IRMSElement tvdElem = ovts.GetElementByUniqueName( tagDefinitionName );
      if (tvdElem != null)
      {
        if ( referencesTaggedValueClass == null )
        { try { referencesTaggedValueClass = Class.forName( "com.bravoria.uml70.IUMLReferencesTaggedValue" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

        IUMLReferencesTaggedValue iem = (IUMLReferencesTaggedValue )com.bravoria.rcsi.Convert.to( referencesTaggedValueClass, tvdElem );
        IRMSReferenceCollection refs = iem.GetValueCollection();
        com.bravoria.rms.IRMSReference theObjRef = null;
        com.bravoria.rms.IRMSElement theResolvedElement = null;
        // References are 1-based and counted again on each pass, since removals shrink the
        // collection.
        for (short j = 1; j <= refs.getCount(); j++)
        {
          try
          {
            theObjRef = refs.GetReferenceAt( j );
            theResolvedElement = theObjRef.Resolve();
            // When a reference resolves to null it is removed and j is stepped back, so the entry
            // that moves into slot j is checked next. For [A, dangling, B]: j=1 adds A, j=2
            // removes the dangling one and drops back to 1, then j=2 reaches B. A reference whose
            // Resolve throws is neither added nor removed.
            if (theResolvedElement != null)
            { results.Add( theResolvedElement ); }
            else
            { refs.RemoveReferenceAt( j ); j--; }
          }
          catch ( Exception e1 )
          {
            // A failure on one reference is only printed, and the loop goes on with the next
            // index.
            System.out.println( "IRoseItem.getRoseItemsInReferenceTaggedValue()=>" + e1.getMessage() );
          }
        }
      }
    }
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }

    return( new IRoseItemCollection( results ) );
  }

  /**
   * Does nothing when the element has no override tagged value of this name. Otherwise every
   * reference to the item's element is removed in one call.
   */
  public void removeReferenceFromReferencesTaggedValue( IRoseItem value, String tagDefinitionName ) throws IOException
  {
    try
    {
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      IRMSElementCollection ovts = ( (IUMLExtensibleElement )m_nmElement).GetOverrideTaggedValueCollection();

      IRMSElement tvdElem = ovts.GetElementByUniqueName( tagDefinitionName );
      if (tvdElem != null)
      {
        if ( referencesTaggedValueClass == null )
        { try { referencesTaggedValueClass = Class.forName( "com.bravoria.uml70.IUMLReferencesTaggedValue" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

        IUMLReferencesTaggedValue iem = (IUMLReferencesTaggedValue )com.bravoria.rcsi.Convert.to( referencesTaggedValueClass, tvdElem );
        IRMSReferenceCollection refs = iem.GetValueCollection();

        refs.RemoveAllReferencesTo( value.getRMSElement() );
      }
    }
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
   
    return;
  }

  /**
   * Same lookup as removeReferenceFromReferencesTaggedValue, but empties the reference collection
   * completely.
   */
  public void clearReferencesInReferencesTaggedValue( String tagDefinitionName ) throws IOException
  {
    try
    {
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      IRMSElementCollection ovts = ( (IUMLExtensibleElement )m_nmElement).GetOverrideTaggedValueCollection();

      IRMSElement tvdElem = ovts.GetElementByUniqueName( tagDefinitionName );
      if (tvdElem != null)
      {
        if ( referencesTaggedValueClass == null )
        { try { referencesTaggedValueClass = Class.forName( "com.bravoria.uml70.IUMLReferencesTaggedValue" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

        IUMLReferencesTaggedValue iem = (IUMLReferencesTaggedValue )com.bravoria.rcsi.Convert.to( referencesTaggedValueClass, tvdElem );
        IRMSReferenceCollection refs = iem.GetValueCollection();

        refs.RemoveAllReferences();
      }
    }
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
   
    return;
  }

  /**
   * Returns true only when a reference was inserted. False means the target was already present by
   * name, and the value is left unchanged.
   */
  public boolean addReferenceToReferencesTaggedValue( IRoseItem value, String tagDefinitionName ) throws IOException
  {
    boolean result = false;
    try
    {
      RMSClientAccess.openUndoInterval();
      RMSClientAccess.startAction( RMSClientAccess.WRITE );

      IRMSElement element = value.getRMSElement();
      IRMSElementCollection ovts = ( (IUMLExtensibleElement )m_nmElement).GetOverrideTaggedValueCollection();

      IRMSElement tvdElem = ovts.GetElementByUniqueName( tagDefinitionName );
      // With no override tagged value of this name, one is created at position 0 with the fixed
      // kind 128.
      if (tvdElem == null)
      {
        System.out.println("Need to create the override value");
        tvdElem = ovts.CreateElementWithNameByKindAt( tagDefinitionName, (short)( 128 ), (short)( 0 ) );

        if ( referencesTaggedValueClass == null )
        { try { referencesTaggedValueClass = Class.forName( "com.bravoria.uml70.IUMLReferencesTaggedValue" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

        IUMLReferencesTaggedValue rtfs = (IUMLReferencesTaggedValue )com.bravoria.rcsi.Convert.to( referencesTaggedValueClass, tvdElem );

        // The tag definition with the same name is taken from the element's stereotype. It is
        // linked to the new override only when it converts to a tag definition view; if not, the
        // override is left without one.
        IRMSElementCollection tds = ( ( IUMLTaggedValueSet )
          ( (IUMLExtensibleElement )m_nmElement).GetStereotype() ).GetTagDefinitionCollection();

        IRMSElement el = tds.GetElementByUniqueName( tagDefinitionName );

        if ( tagDefinitionClass == null )
        { try { tagDefinitionClass = Class.forName( "com.bravoria.uml70.IUMLTagDefinition" ); }
          catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

        IUMLTagDefinition td = (IUMLTagDefinition )com.bravoria.rcsi.Convert.to( tagDefinitionClass, el );

        if (td != null)
        {
            System.out.println("TD successfully overriden");
            ( (IUMLTaggedValue )rtfs).SetTagDefinition( td );
        }
      }
      // This path is reached both for an existing override and for one just created above, so the
      // class may already be cached here.
      if ( referencesTaggedValueClass == null )
      { try { referencesTaggedValueClass = Class.forName( "com.bravoria.uml70.IUMLReferencesTaggedValue" ); }
        catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); } }

      IUMLReferencesTaggedValue iem = (IUMLReferencesTaggedValue )com.bravoria.rcsi.Convert.to( referencesTaggedValueClass, tvdElem );
      IRMSReferenceCollection refs = iem.GetValueCollection();

      // Duplicates are found by comparing each reference's target name with the element's fully
      // qualified name, not by element identity. A different element with the same qualified name
      // counts as already present.
      boolean alreadyHasReference = false;
      String elementName = element.GetFullyQualifiedName( true );
      for (short j = 1; j <= refs.getCount(); j++)
      {
        String currentName = refs.GetReferenceAt( j ).getTargetName(); 
        if (currentName.equals( elementName ))
        {
          System.out.println("Already has reference to: " + currentName );
          alreadyHasReference = true;
          break;
        }
      }
      if (!alreadyHasReference)
      {
        System.out.println("adding a reference");
        // New references are inserted at position 0, so the latest addition comes first in the
        // collection.
        refs.InsertReferenceAt( element, (short)( 0 ) );
        result = true;
      }
    }
    finally { RMSClientAccess.completeAction(); RMSClientAccess.closeUndoInterval(); }
    return ( result );
  }
}
