package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;

import java.util.Hashtable;

/**
 * Info on source control provider
 * 
 */

public class ProviderInfo implements Cloneable
{
	/**
	 * Per-command option holder. Options start as a single 0 and m_lastCmdOptions starts as -1.
	 */
	public class CommandOptions
	{
			 public int [] m_pOptions;
		public int m_lastCmdOptions;
		public CommandOptions() 
		{
			// A one-element array lets callers set the option value through the reference returned
			// by getCommandOptions(int).
			m_pOptions = new int[1];
			m_pOptions[0] = 0;
			m_lastCmdOptions = -1;
		}
	}
	/**
	 * Name<p>
	 * Name of the provider.
	 */
	private String m_name;

	/**
	 * Library<p>
	 * Path of the provider's DLL.
	 */
	private String m_library;

	/**
	 * UserName<p>
	 * Source control user name.
	 */
	private String m_userName;

	/**
	 * Project<p>
	 * Root project to open.
	 */
	private String m_project;

	/**
	 * LocalDir<p>
	 * Local directory for resources.
	 */
	private String m_localDir;

	/**
	 * Information needed to connect to a specific database. (For example, 
	 * Credentials, CVS repository name, etc.).
	 */
	private String m_database;
	
	/* Hashtable containing command specific options 
	 * 
	 */
	 
	 private Hashtable commandOptions;
	/**
	 * Constructor.
	 */
	public ProviderInfo()
	{
		// All strings start empty rather than null, so compareTo and getShortName work on a fresh
		// object. A setter given null ends that.
		m_name = new String();
		m_library = new String();
		m_userName = new String();
		m_project = new String();
		m_localDir = new String();
		m_database = new String();
		commandOptions = new Hashtable();
	}


	public Object clone()
	{
		ProviderInfo copy = null;
		try 
		{
			// super.clone already copies every field, and the setters below assign the same
			// references again. Strings are immutable, but the copy and the original share one
			// command options Hashtable, so options created or changed through either are seen by
			// both.
			copy = (ProviderInfo)super.clone();
			copy.setName (this.getName());
			copy.setDatabase ( this.getDatabase());
			copy.setUserName ( this.getUserName());
			copy.setLocalDir ( this.getLocalDir());
			copy.setProject ( this.getProject());
			copy.setLibrary ( this.getLibrary());
			copy.setCommandOptions(this.getCommandOptions());
		} 
		catch (CloneNotSupportedException e)
		{
			// Object.clone throws this only for classes that do not implement Cloneable, so this
			// branch is not reached.
			ClearCasePlugin.logError ( e.getMessage (), e);
			return null;
		}
		return copy;		
	}
	/**
	 * Method compareTo.
	 * @param info Another ProviderInfo object
	 * @return true if all data members except the command options are identical
	 */
	public boolean compareTo(ProviderInfo info)
	{
		// Case-sensitive equality test, not an ordering. Throws NullPointerException if info or
		// any of these fields is null.
		if ((m_name.compareTo(info.getName()) == 0) && 
			(m_library.compareTo(info.getLibrary()) == 0) && 
			(m_userName.compareTo(info.getUserName()) == 0) && 
			(m_project.compareTo(info.getProject()) == 0) && 
			(m_localDir.compareTo(info.getLocalDir()) == 0) && 
			(m_database.compareTo(info.getDatabase()) == 0))
				return true;

		return false;

	}

	public Hashtable getCommandOptions ()
	{
		return commandOptions;
	}
	 
	public int[] getCommandOptions(int command)
	{
		// The lookup creates the entry on first use, so this never returns null. A command never
		// asked for before gets {0}.
		boolean returnCode = commandOptions.containsKey(new Integer(command));
		
		if (returnCode)
		{
			CommandOptions existingCommand = (CommandOptions)commandOptions.get(new Integer(command));
			return existingCommand.m_pOptions;
		} 
		
		else
		{
			CommandOptions newCommand = new CommandOptions();
			commandOptions.put(new Integer (command), newCommand);
			CommandOptions existingCommand = (CommandOptions)commandOptions.get(new Integer(command));
			return existingCommand.m_pOptions;
				
		}
		
	}
	/**
	 * Method getDatabase.
	 * @return String
	 */
	public String getDatabase()
	{
		return m_database;
	}

	/**
	 * Method getLibrary.
	 * @return String
	 */
	public String getLibrary()
	{
		return m_library;
	}

	/**
	 * Method getLocalDir.
	 * @return String
	 */
	public String getLocalDir()
	{
		return m_localDir;
	}

	/**
	 * Method getName.
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Method getProject.
	 * @return String
	 */
	public String getProject()
	{
		return m_project;
	}

	/**
	 * Method getShortName.
	 * @return String
	 */
	public String getShortName()
	{
		// Returns the text after the first colon: "a:b:c" gives "b:c". Without a colon indexOf
		// returns -1, so the whole name is returned.
		return m_name.substring( m_name.indexOf(":") + 1, m_name.length() );
	}

	/**
	 * Method getUserName.
	 * @return String
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * Stores the given table itself, so later changes to it show through here.
	 */
	public void setCommandOptions (Hashtable newCommandOptions)
	{
		commandOptions = newCommandOptions;
	}
	/**
	 * Method setDatabase.
	 * @param database String
	 */
	public void setDatabase(String database)
	{
		m_database = database;
	}

	/**
	 * Method setLibrary.
	 * @param library String
	 */
	public void setLibrary(String library)
	{
		m_library = library;
	}

	/**
	 * Method setLocalDir.
	 * @param localDir String
	 */
	public void setLocalDir(String localDir)
	{
		m_localDir = localDir;
	}

	/**
	 * Method setName.
	 * @param name String
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * Method setProject.
	 * @param project String
	 */
	public void setProject(String project)
	{
		m_project = project;
	}

	/**
	 * Method setUserName.
	 * @param userName String
	 */
	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString()
	{
		return "Name = " + m_name + " " +
				"Library = " + m_library + " " +
				"User = " + m_userName + " " +
				"Project = " + m_project + " " +
				"LocalDir = " + m_localDir + " " +
				"Database = " + m_database;
	}
}
