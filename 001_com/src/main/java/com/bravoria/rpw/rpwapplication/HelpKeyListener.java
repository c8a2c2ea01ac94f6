/*
 * Handles an action by building a new RPWHelp and then calling display; a failure while building
 * it is caught and only clears the success flag, and the setters store the dialog and element
 * types.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpKeyListener implements ActionListener
	{
	private RPWHelp	help;
	
	private	int	typeOfDialog	= 0;
	private int typeOfElement	= 0;
	
	private boolean	all_okey_dokey = true;
	
	public	void actionPerformed(ActionEvent	e)
		{
		createHelpSystem();
		}

	public	void createHelpSystem()
		{
		try
			{
			help = new RPWHelp();
			}
		
		catch (Exception ee)
			{
			all_okey_dokey = false;
			}
				
		display();
		}
	
	public	void display()
		{
		}
	
	public	void	setDialogType(int	type)
		{
		typeOfDialog = type;
		}
	
	public	void	setElementType(int	type)
		{
		typeOfElement = type;
		}
	
	}
