/*
 * Supplies its own initialize step for the repository description input dialog. It creates a name
 * field, a scrolling multi-line description field and OK and Cancel buttons on the inherited
 * shell, taking their texts from Translations. The widgets are stored in inherited fields, and the
 * inherited button listener receives their mouse events. The main method builds a display and a
 * shell, shows the dialog, and prints the resulting description.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PluginDescriptionInputDlg extends RepositoryDescriptionInputDlg{
  public PluginDescriptionInputDlg(Shell owner){
    super(owner);
  }
  
  public PluginDescriptionInputDlg(String pDialogTitle,String pDefaultRepoName,
				    String pDefaultDescription,Shell owner){
    super(pDialogTitle,pDefaultRepoName,pDefaultDescription,owner);
  }

  protected void initialize(){

    Dimension screenD = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog width is a quarter of the screen width, truncated to an int; for example, a
    // 1920-pixel screen gives 480.
    theDialogWidth = (int)(screenD.getWidth()/4.0);
    
    theNamelabel = new Label(enclosingShell, SWT.NULL );
    theNamelabel.setText(Translations.getString("RPWAPPLICATION_SWT_5"));
    theRepoName = new Text(enclosingShell, SWT.MULTI );
	       
    theDescriptionLabel = new Label(enclosingShell, SWT.NULL );
    theDescriptionLabel.setText(Translations.getString("RPWAPPLICATION_SWT_6"));	
    theRepoDescription = new Text(enclosingShell, SWT.H_SCROLL | SWT.V_SCROLL | 
				  SWT.MULTI );

    theOKButton = new Button(enclosingShell, SWT.PUSH);
    theCancelButton = new Button(enclosingShell, SWT.PUSH);
    theOKButton.setText(Translations.getString("RPWAPPLICATION_SWT_7"));
    theCancelButton.setText(Translations.getString("RPWAPPLICATION_SWT_8"));
    
    // With two equal-width columns in creation order, each label sits beside its field and the two
    // buttons share the last row.
    GridLayout theLayout = new GridLayout();
    theLayout.numColumns=2;
    theLayout.makeColumnsEqualWidth=true;
    enclosingShell.setLayout(theLayout);
    
    theCancelButton.addMouseListener(buttonListener);
    if (theOKButton.isEnabled()) {
      theOKButton.addMouseListener(buttonListener);
    }
    setConstraints();
  }

  public static void main(String args[]){
    
    Display theDisplay = new Display();
    Shell theShell = new Shell (theDisplay);
    PluginDescriptionInputDlg theDlg = new PluginDescriptionInputDlg("Test","Name","Hello World",theShell);
    theDlg.display();
    System.out.println (theDlg.getResultingDescription ());
    System.out.println ("Done");
  }
}
