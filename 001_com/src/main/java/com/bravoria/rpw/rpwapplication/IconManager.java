/*
 * Resolves icon keys to image file paths. One eagerly created instance loads the resource bundle
 * named by the configuration class. Each lookup maps a key to a file name through that bundle.
 * getIconName then places the name under the install directory's images folder and returns the
 * path only if that file exists, while getRelativeIconName returns the bundle value as is. Both
 * return null when the bundle failed to load.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IconManager {

		private static IconManager theManager = new IconManager();
		private ResourceBundle resources;
		private String configurationClassName = "com.bravoria.rpw.rpwapplication.RPWConfiguration";

		private IconManager()
		{
			loadResourceBundle();
		}

		public static IconManager getInstance()
		{
			return theManager;
		}

		private void loadResourceBundle()
		{
		
			// we share the resource bundle with RPWConfiguration
			try
			{
				resources = ResourceBundle.getBundle(configurationClassName);
			}
			catch (MissingResourceException mre)
			{
				// without the bundle no icon names can be resolved
			}
		}

		/**
		 * Returns null both when the install directory is unavailable and when the built path
		 * names no existing file, so callers cannot tell these cases apart.
		 */
		private String findFile(String fileName)
		{
			String targetFileName = null;
			String applicationInstallDir = null;
			try
			{
				RegistryService theService = RegistryService.getInstance();
				applicationInstallDir = theService.getInstallDirectory();
			}
			catch (EnvironmentException ee)
			{
				// without the install directory no image file can be found
				return null;
			}

			// Avoids a doubled separator: with separator "/", both "/opt/app/" and "/opt/app"
			// yield "/opt/app/images/" followed by the file name.
			if (applicationInstallDir.endsWith(File.separator))
				targetFileName = new StringBuffer(applicationInstallDir).append("images").append(File.separator).append(fileName).toString();
			else
				targetFileName = new StringBuffer(applicationInstallDir).append(File.separator).append("images").append(File.separator).append(fileName).toString();


			File testFile = new File(targetFileName);
			if (testFile.exists())
				return targetFileName;
			else
				return null;

		}

		public String getIconName(String key)
		{
			if (resources == null)
				return null;

			// ResourceBundle.getString throws MissingResourceException for an unknown key, and it
			// is not caught here.
			String iconFileName = resources.getString(key);
			iconFileName =findFile(iconFileName);

			return iconFileName;
		}		

		public String getRelativeIconName(String key)
		{
			if (resources == null)
				return null;

			String iconFileName = resources.getString(key);
			return iconFileName;
		}		


}
