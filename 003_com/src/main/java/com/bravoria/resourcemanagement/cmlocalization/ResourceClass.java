/*
 * Fetches localized strings from the ClearCase plug-in bundle, optionally filling message
 * placeholders.
 */
package com.bravoria.resourcemanagement.cmlocalization;

import com.bravoria.clearcase.ClearCasePlugin;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ResourceClass 
{

	public static String GetResourceString(String resourceId)

	{

		// Platform.getResourceString looks up keys beginning with "%" in the bundle and otherwise
		// returns the text unchanged.
		String pluginResourceId="%" + resourceId;

		Bundle bundle = ClearCasePlugin.getPluginBundle();

		String result= Platform.getResourceString(bundle, pluginResourceId);

		return result;

	}

	public static String GetResourceString(String resourceId, Object[] arguments)

	{

		return MessageFormat.format(GetResourceString(resourceId), arguments);

	}

}
