package com.bravoria.rpw.rpwapplication_swt;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A RepositoryDescriptionInputDlg is an application modal dialog that
 * asks the user for a repository description. The creator of this
 * class can give a default value to the fields if necessary.
 */
public class RepositoryDescriptionInputDlg extends RPWDialog
{
    /**
     * Only the two execute methods change this. If the shell is closed any other way it stays
     * false.
     */
    protected boolean result = false;

    protected String theResultName = "";

    protected String theResultDescription = "";

    protected Button theCancelButton;

    protected Button theOKButton;

    protected Text theRepoName;

    protected Text theRepoDescription;

    protected Shell enclosingShell;

    protected ButtonListener buttonListener = new ButtonListener(this);

    protected TextPanelKeyListener theBoxListener = new TextPanelKeyListener(this);

    protected Label theNamelabel;

    protected Label theDescriptionLabel;

    protected int theDialogWidth = 0;

	public RepositoryDescriptionInputDlg(Shell owner)
    {
        super(owner, SWT.APPLICATION_MODAL);
        // The shell must be fetched before initialize(), which creates every widget on it.
        enclosingShell = super.getEnclosingFrame();

        initialize();
    }

    /**
     * Constructs the application modal dialog with a title, a default name and description.
     *
     * @param pDialogTitle The title of the dialog
     * @param pDefaultRepoName The default name for the repository
     * @param pDefaultDescription The default description for the repository
     * @param owner The current dialog's owner
     */
    public RepositoryDescriptionInputDlg(String pDialogTitle,String pDefaultRepoName,
                                         String pDefaultDescription, Shell owner)
    {
        super(owner, SWT.APPLICATION_MODAL);
        enclosingShell = super.getEnclosingFrame();
        enclosingShell.setText(pDialogTitle);
        initialize();
        // The defaults are set after initialize(), because the text fields do not exist before it.
        setRepoName(pDefaultRepoName);
        setRepoDescription(pDefaultDescription);

    }

    /**
     * Cleans up the dialog when it is about to go away
     */
    public void cleanupOnClose()
    {
    }

    /**
     * Displays the dialog to the user.
     */
    @Override
    public void display()
    {
        // Packing first gives the shell its final size, so the centring below uses real bounds.
        super.pack();

        // Get the default screen size
        Dimension screenD = Toolkit.getDefaultToolkit().getScreenSize();

        // Set the position of the dialog in the center of the screen
        int theXPos = (int)((screenD.getWidth() / 2.0) - (enclosingShell.getBounds().width / 2));
        // The centre comes from the AWT screen size. Example: a 1920 px wide screen and a 480 px
        // wide shell give x = 960 - 240 = 720.
        int theYPos = (int)((screenD.getHeight() / 2.0) - (enclosingShell.getBounds().height / 2));
        enclosingShell.setLocation(theXPos, theYPos);

        super.display();
    }

    protected void initialize()
    {
        // Get the default screen size
        Dimension screenD = Toolkit.getDefaultToolkit().getScreenSize();

        // Every field gets a width hint of a quarter of the screen. A 1920 px screen gives 480 px.
        theDialogWidth = (int)((screenD.getWidth() / 4.0));

        // With the two-column grid, widgets are placed in creation order. Each label and field
        // spans both columns, and OK and Cancel share the last row.
        theNamelabel = new Label(enclosingShell, SWT.NONE);
        theNamelabel.setText(Translations.getString("RPWAPPLICATION_SWT_9"));  //$NON-NLS-1$

        theRepoName = new Text(enclosingShell, SWT.SINGLE | SWT.BORDER);

        theDescriptionLabel = new Label(enclosingShell, SWT.NONE);
        theDescriptionLabel.setText(Translations.getString("RPWAPPLICATION_SWT_10")); //$NON-NLS-1$

        theRepoDescription = new Text(enclosingShell, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

        theOKButton = new Button(enclosingShell, SWT.PUSH);

        theCancelButton = new Button(enclosingShell, SWT.PUSH);

        theOKButton.setText(Translations.getString("RPWAPPLICATION_SWT_11"));
        theCancelButton.setText(Translations.getString("RPWAPPLICATION_SWT_12"));

        // Set the layout manager for this dialog
        GridLayout theLayout = new GridLayout();
        theLayout.numColumns = 2;
        theLayout.makeColumnsEqualWidth = true;
        enclosingShell.setLayout(theLayout);
        theCancelButton.addMouseListener(buttonListener);

        // The OK listener is added only if OK is enabled at this moment. Enabling it later adds no
        // listener.
        if(theOKButton.isEnabled()) {
          theOKButton.addMouseListener(buttonListener);
        }

        setConstraints();
    }

    /**
     * Sets the layout data for all components of the dialog.
     */
    protected void setConstraints()
    {
        GridData theRepoNameLabel = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        theRepoNameLabel.horizontalSpan = 2;
        theRepoNameLabel.widthHint = theDialogWidth;
        theNamelabel.setLayoutData(theRepoNameLabel);

        GridData theRepoNameData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        theRepoNameData.horizontalSpan = 2;
        theRepoNameData.widthHint = theDialogWidth;
        theRepoName.setLayoutData(theRepoNameData);

        GridData theRepoDescLabel = new GridData(GridData.VERTICAL_ALIGN_FILL);
        theRepoDescLabel.horizontalSpan = 2;
        theRepoDescLabel.widthHint = theDialogWidth;
        theDescriptionLabel.setLayoutData(theRepoDescLabel);

        GridData theRepoDesData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        theRepoDesData.horizontalSpan = 2;
        theRepoDesData.grabExcessVerticalSpace = true;
        theRepoDesData.widthHint = theDialogWidth;
        theRepoDesData.heightHint = 50;
        theRepoDescription.setLayoutData(theRepoDesData);

        GridData OKData = new GridData();
        OKData.horizontalSpan = 1;
        OKData.widthHint = 75;
        OKData.heightHint = 25;
        // OK aligns to the end of the left column and Cancel to the start of the right one. With
        // equal-width columns the pair meets in the middle.
        OKData.horizontalAlignment = GridData.END;
        theOKButton.setLayoutData(OKData);

        GridData cancelData = new GridData();
        cancelData.horizontalSpan = 1;
        cancelData.widthHint = 75;
        cancelData.heightHint = 25;
        cancelData.horizontalAlignment = GridData.BEGINNING;
        theCancelButton.setLayoutData(cancelData);
    }

    /**
     * 'Cancel' and 'OK' buttons listener. Both buttons dispose of the dialog; 'OK' first reads the values from the text fields.
     */
    protected static class ButtonListener extends MouseAdapter
    {
       private final RepositoryDescriptionInputDlg dialog;

        protected ButtonListener(RepositoryDescriptionInputDlg dlg)
        {
          dialog = dlg;
        }

        @Override
     public void mouseUp(MouseEvent e)
        {
           // Only react when the mouse is released over a button
           if (dialog.isOverButton(e)) {
              Object object = e.getSource();

              // The user pushed the 'Cancel' button.
              if (object == dialog.theCancelButton)
                dialog.executeCancelButton();
              // The user pushed the 'OK' button.
              else
              if (object == dialog.theOKButton)
                   dialog.executeOKButton();
           }
        }
    }

      protected void executeCancelButton() {
        result = false;
        enclosingShell.dispose();
      }

      protected void executeOKButton() {
        // The text fields are read before dispose(), because SWT widgets cannot be read once
        // disposed.
        result = true;
        getRepoName();
        getRepoDescription();
        enclosingShell.dispose();
      }

    /**
     * Returns the return value of the dialog. For this dialog it will be whether OK or Cancel was pressed.
     *
     * @return boolean : true when OK was pressed, and false if Cancel was pressed.
     */
      public boolean getResult()
    {
        return result;
    }

    /**
     * Reads the repository name from the text field in the dialog, keeping only its first line.
     */
    protected void getRepoName()
    {
        String theName = theRepoName.getText();
        theResultName = theName;
        // Only "\n" is treated as a line break. Example: "repo\nextra" gives "repo".
        int index = theResultName.indexOf("\n");
        if(index != -1) {
            theResultName = theResultName.substring(0,index);
        }
    }

    /**
     * Reads the repository description from the text field in the dialog.
     */
    protected void getRepoDescription()
    {
        String theDescription = theRepoDescription.getText();
        theResultDescription = theDescription;
    }

    /**
     * @return String The name of the read repository.
     */
    public String getResultingName()
    {
        return theResultName;
    }

    /**
     * @return String The description of the read repository.
     */
    public String getResultingDescription()
    {
        return this.theResultDescription;
    }

    /**
     * Set the Repository Name
     *
     * @param pValue The new repository name to display
     */
    public void setRepoName(String pValue)
    {
        theRepoName.setText(pValue);
    }

    /**
     * Set the Repository Description
     *
     * @param pValue The new repository description to display
     */
    public void setRepoDescription(String pValue)
    {
        theRepoDescription.setText(pValue);
    }

     protected static class TextPanelKeyListener extends KeyAdapter
     {
       private final RepositoryDescriptionInputDlg dialog;

       protected TextPanelKeyListener(RepositoryDescriptionInputDlg dlg)
       {
         dialog = dlg;
       }

       @Override
       public void keyPressed(KeyEvent e)
       {
         // Enter confirms when OK is enabled and cancels otherwise. Either way the dialog closes.
         if(e.character=='\r')
         {
           if(dialog.theOKButton.isEnabled()) {
             dialog.executeOKButton();
           }
           else {
            dialog.executeCancelButton();
           }
         }
       }
     }
   public static void main(String[] args)
   {
     Display theDisplay = new Display();
   	Shell theShell = new Shell(theDisplay);
     RepositoryDescriptionInputDlg theDlg = new RepositoryDescriptionInputDlg("Test","Name","Hello World",theShell);
     theDlg.display();
     System.out.println(theDlg.getResultingDescription());
     System.out.println("Done");

   }


}
