/* Stand-in for EPF Composer's persistence (EPF Composer cannot be had here): the job that reloads the library's
 * files changed outside the tool. No such job runs here: only its switch is kept. */
package org.eclipse.epf.persistence.refresh;

public class RefreshJob {

	private static RefreshJob instance = new RefreshJob();

	private boolean enabled;

	public static RefreshJob getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
