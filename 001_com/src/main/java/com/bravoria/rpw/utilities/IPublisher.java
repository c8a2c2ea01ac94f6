package com.bravoria.rpw.utilities;

import java.io.IOException;

/**
 * A publishing job: set the start time, call publish(), then call cleanup() afterwards for any
 * leftover work.
 */
public interface IPublisher{
	/**Sets the start time
	 * @param startTime a long::System time.
	 */
	public void setStartTime(long startTime);
	/**
	 * The method called for publishing.
	 * @return boolean true if the publishing is successful.
	 * @throws com.bravoria.rpw.utilities.CopyManagerException
	 * @throws java.io.IOException
	 */
	public boolean publish() throws CopyManagerException, IOException;
	
	/**
	 * Any cleaning upto be done after the publishing.
	 */
	public void cleanup();
}
