/*
 * Checked exception carrying a name and a reason. The reason also becomes the standard message,
 * and `toString` joins both as name:reason, which is what the entry point prints.
 */
package com.bravoria.rpw.applets.ruptools.application.keywordindex;

public class KeyWordIndexException extends Exception
{
	private String name;
	private String reason;

	public KeyWordIndexException(String exceptionName, String exceptionReason)
	{
		super(exceptionReason);
		this.name = exceptionName;
		this.reason = exceptionReason;
	return;
	}
	public String getExceptionName()
	{
		return (this.name);
	}
	public String getExceptionReason()
	{
		return (this.reason);
	}
	public String toString()
	{
		return (name + ":" + reason);
	}
}
