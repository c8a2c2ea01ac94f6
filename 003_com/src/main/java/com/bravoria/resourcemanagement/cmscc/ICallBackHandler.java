package com.bravoria.resourcemanagement.cmscc;

//parent interface for command handling
public interface ICallBackHandler
{
	// Message levels of the callback (JavaSccApi's SCC_MSG_* values)
	public static final int INFO = JavaSccApi.SCC_MSG_INFO;
	/**
	 * The levels take their values from JavaSccApi, so a handler can compare the level it receives
	 * with these constants directly.
	 */
	public static final int WARNING = JavaSccApi.SCC_MSG_WARNING;
	public static final int ERROR = JavaSccApi.SCC_MSG_ERROR;
	public static final int STATUS = JavaSccApi.SCC_MSG_STATUS;
	// sent with no text during lengthy operations, to ask whether to cancel
	public static final int TRACE = JavaSccApi.SCC_MSG_DOCANCEL;
	/**
	 * The cancel constants also come from JavaSccApi and must stay equal to the values the
	 * callback delivers.
	 */
	public static final int STARTCANCEL = JavaSccApi.SCC_MSG_STARTCANCEL;
	public static final int STOPCANCEL = JavaSccApi.SCC_MSG_STOPCANCEL;

	// Callback function for any CM clients.
	// Argument 1: message
	// Argument 2: command id
	public int callBack(String msg, int nCmdId);
}
