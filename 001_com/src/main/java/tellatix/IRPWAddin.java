package tellatix;

import com.bravoria.xdepkg.IXDEApp;

import java.io.IOException;

/**
 * Provides a communication channel between Rose Piece and the Rose application.
 */
public interface IRPWAddin {

	/**
	 * Throws IOException when the model cannot be reached over the channel.
	 */
	public IRoseModel GetCurrentModel() throws IOException;

	public IXDEApp getRoseApp();

}
