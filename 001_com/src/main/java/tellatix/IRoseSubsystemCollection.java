package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

/**
 * This class is a collection of IRoseSubsystem objects.
 */
public class IRoseSubsystemCollection extends RoseCollection {

  /**
   * Creates a new IRoseSubsystemCollection from an IRMSElementCollection object.  Normally,
   * the elements contained in the collection are those which have resolved
   * to a <b>subsystem</b> object within Rose.
   * @param collection com.bravoria.rms.IRMSElementCollection
   */
  public IRoseSubsystemCollection( IRMSElementCollection collection ) {
    super( collection );
  }

  /**
   * Creates a default IRoseSubsystemCollection with no elements.
   */
  public IRoseSubsystemCollection() { }

  /**
   * Creates a new IRoseSubsystemCollection from an IRMSElements object.  Normally,
   * the elements contained in the collection are those which have resolved
   * to a <b>subsystem</b> object within Rose.
   * @param elements com.bravoria.rms.IRMSElements
   */
  public IRoseSubsystemCollection( IRMSElements elements ) {
    super( elements );
  }

  /**
   * Gets the subsystem at position "pos" (First will be 1st)
   * If there is no element, returns NULL
   */
   public IRoseSubsystem GetAt( short pos )
    throws java.io.IOException {
    // Positions are 1-based, and null means no element. Each call builds a new IRoseSubsystem,
    // whose constructor runs a READ action and asserts that the element converts to a package. It
    // can therefore throw IOException or fail the assertion for non-package elements.
    IRMSElement element = GetElementAt(pos);
    IRoseSubsystem subsystem = null;
    if (element != null)
      subsystem = new IRoseSubsystem(element);
    return subsystem;
  }
}
