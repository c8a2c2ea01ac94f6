package tellatix;

import java.io.IOException;

/**
 * Has no fields, so instances carry no menu state.
 */
public class IRoseContextMenuItem {

	// Menu states are not supported; the call has no effect.
	public void setMenuState (int state) throws IOException {
  }
}
