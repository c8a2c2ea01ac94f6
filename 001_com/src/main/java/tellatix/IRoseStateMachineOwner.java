/*
 * Holds the state machine collection given to its constructor and returns it.
 */
package tellatix;

public class IRoseStateMachineOwner
{
  protected IRoseStateMachineCollection m_coll;

  public IRoseStateMachineOwner( IRoseStateMachineCollection coll) {
    m_coll = coll;
  }

  public IRoseStateMachineCollection getStateMachines() {
    return m_coll;
  }
}
