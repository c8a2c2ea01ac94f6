/*
 * Answers registry-style queries about source-control providers and decides whether a path lies on
 * ClearCase's MVFS. The count, name and value lookups return fixed results whatever key is passed,
 * and getIntValue is native. getFileSystem asks ClearCaseConnection for the install directory or
 * the CLEARCASE_ROOT environment value. main chains the lookups, using each installed provider's
 * value as the subkey for its name and DLL path.
 */
package com.bravoria.resourcemanagement.cmframework;

import java.io.File;

/**

 * Utility class to traverse the CM Server registry 

 */

public class RSRegistryLookUp

{



	public static native int getIntValue( String i_regkey,String i_regsubkey,String i_regvalue ) throws Throwable;



	/**
	 * Returns 1 whatever key and subkey are passed.
	 */
	public static int getValueCount( String i_regkey,String i_regsubkey ) throws Throwable 
	{

		return 1;

	}

	/**
	 * Always returns the same two-entry array, so main's loop runs twice.
	 */
	public static String[] getValueNames( String i_regkey,String i_regsubkey ) throws Throwable

	{

		String[] ValueNames = { "ClearCase", "ClearCase"};

		return ValueNames;

	}

	public static int getKeyCount( String i_regkey,String i_subkey ) throws Throwable

	{

		return 1;

	}

	public static String[]       getKeyNames ( String i_regkey,String i_subkey )  throws Throwable

	{

		String[] KeyNames = {"1","2"};

		return KeyNames;

	}





	/**
	 * Returns "ClearCase" for any key, so in main the provider subkey and both provider fields all
	 * print that string.
	 */
	public static String         getValue    ( String i_regkey,String i_subkey,String i_childkey ) throws Throwable 
	{

		String RSKeyValue = "ClearCase";

		return RSKeyValue;

	}



    /**

     * Determines the filesystem that is used for the given fullPath

     * @param fullPath The full path of a file or view

     * @return Returns "MVFS" if this is a ClearCase file

     */

    public static String getFileSystem(String fullPath) throws Throwable {

        // determine if this is a file from the MVFS

        String MVFS = "MVFS";

        String VIEW = "/view";

        // Only a "/view" prefix takes this branch, and if the install directory is then missing
        // the method returns an empty string without checking CLEARCASE_ROOT; "/view/dev/src/a.c"
        // gives "MVFS" only when that directory exists.
        if (fullPath.startsWith(VIEW)) // View Extended Path file

        {

            File g_oCCInstDir = new File(ClearCaseConnection.getCCInstallDir());

            if ((g_oCCInstDir != null) && (g_oCCInstDir.exists()))

                return MVFS;

        }

        else if (ClearCaseConnection.calGetEnvp("CLEARCASE_ROOT",null) != null) // running in a ClearCase view

            return MVFS;



        // this is not over the ClearCase

        return "";

    }



    private static void initIDs() throws Throwable {}



	public static void main(String[] args)

	{

        final String ROOT_KEY = "HKEY_LOCAL_MACHINE";

		final String SCC_REGPROV_LOCATION = "Software\\SourceCodeControlProvider";

		final String SCC_INSTALLLIST = "Software\\SourceCodeControlProvider\\InstalledSCCProviders";

		final String SCC_REGPROV_KEY = "ProviderRegKey";

		final String SCC_PROV_DLL = "SCCServerPath";

		final String SCC_PROV_NAME = "SCCServerName";

		try

	    {

			int ValueCount = getValueCount(ROOT_KEY, SCC_REGPROV_LOCATION);

			System.out.println("Value Count is: " + ValueCount);

			ValueCount = getKeyCount(ROOT_KEY, SCC_REGPROV_LOCATION);

			System.out.println("Key Count is: " + ValueCount);



			String defProvider = getValue(ROOT_KEY, SCC_REGPROV_LOCATION, SCC_REGPROV_KEY);

			System.out.println("DefaultProvider is: " + defProvider);



			String[] names = getValueNames(ROOT_KEY, SCC_INSTALLLIST);

			System.out.println("ValueNames count is: " + names.length);

			for (int i=0; i < names.length; i++)

			{

				System.out.println("ValueName of " + i + " is " + names[i]);

				// The value read for each installed name becomes the subkey for the next two
				// lookups.
				String value = getValue(ROOT_KEY, SCC_INSTALLLIST, names[i]);

				System.out.println("\tValue of " + names[i] + " is " + value);

				String SccProvName = getValue(ROOT_KEY, value, SCC_PROV_NAME);

				System.out.println("\tValue of " + SCC_PROV_NAME + " is " + SccProvName);

				String SccProvDll = getValue(ROOT_KEY, value, SCC_PROV_DLL);

				System.out.println("\tValue of " + SCC_PROV_DLL + " is " + SccProvDll );



			}

	    }

		catch (Throwable e)

		{

			// Any failure stops the remaining lookups and only prints the stack trace.
			e.printStackTrace();

		}



	}

}
