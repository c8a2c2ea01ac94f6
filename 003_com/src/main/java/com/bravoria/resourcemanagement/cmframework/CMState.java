package com.bravoria.resourcemanagement.cmframework;

/**
 * The states of a model's connection to its source control provider.
 * The provider manager moves the model from INACTIVE to INITIALIZED when
 * it attaches a provider; the implementor sets CONNECTED once the
 * provider's session is open, and INVALID when the model's location is
 * not under source control.
 */
public final class CMState
{
	/**
	 * Plain int codes compared with ==, as connect does against CONNECTED; the values are fixed at
	 * 0 to 3.
	 */
	public static final int INACTIVE = 0;
	public static final int INITIALIZED = 1;
	public static final int CONNECTED = 2;
	public static final int INVALID = 3;

	private CMState()
	{
	}
}
