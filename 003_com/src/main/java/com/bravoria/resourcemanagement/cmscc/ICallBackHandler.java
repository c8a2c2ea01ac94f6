package com.bravoria.resourcemanagement.cmscc;

//parent interface for command handling
public interface ICallBackHandler
{
	// Callback function for any CM clients.
	// Argument 1: message
	// Argument 2: command id
	public int callBack(String msg, int nCmdId);
}
