/*
 * Wraps the JFace input dialog with no validator, opening it modally and reporting cancellation as
 * null.
 */
package com.bravoria.rpw.rpwapplication_swt;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

public class UserInputDialog extends InputDialog
{
	public UserInputDialog( Shell parent, 
						    String dialogTitle,
						    String dialogMessage,
						    String initialValue)
    {
		super( parent, dialogTitle, dialogMessage, initialValue, null );
	}
	
	public String getValue()
	{
		int returnValue = super.getReturnCode();
		
		// 1 is the JFace Cancel return code, so a cancelled dialog yields null rather than the
		// typed text.
		if( returnValue == 1 )
			return null;
		else
			return super.getValue();
	}
	
	public void  show()
	{
		super.setBlockOnOpen( true );
		super.open();
	}
}
