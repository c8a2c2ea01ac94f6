/*
 * Provides the frame of a start-up preferences dialog: tabs down the left and a Start/Cancel
 * button row. Subclasses supply the tab panels and the start action. The order of calls is addTab
 * for each panel, then constructUI, then sizing, setLocation and showing. A mouse release inside a
 * button or Enter on a focused button sends Start to handleStartEvent and Cancel to
 * handleCancelEvent. The canceled flag records which way the dialog ended.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A dialog for setting user preferences at start up.
 */

public abstract class UserPreferencesDlg extends JDialog
{
    /**
     * The tab titles are protected so subclasses can name their tabs. All four labels are
     * translated once, when the class loads.
     */
    protected static final String priorityTitle = Translations.getString("RPWAPPLICATION_74"); //$NON-NLS-1$
    protected static final String graphicalTitle = Translations.getString("RPWAPPLICATION_75"); //$NON-NLS-1$
    private static final String startButtonLabel = Translations.getString("RPWAPPLICATION_76"); //$NON-NLS-1$
    private static final String cancelButtonLabel = Translations.getString("RPWAPPLICATION_77"); //$NON-NLS-1$
    
    private JTabbedPane tab = new JTabbedPane();
    private JPanel buttonPanel = new JPanel();
    private JButton startButton = new JButton(startButtonLabel);
    private JButton cancelButton = new JButton(cancelButtonLabel);
    private UserMouseListener theListener;
    private UserKeyListener theKeyListener;
    /**
     * Set to true only by handleCancelEvent. It is read through isCanceled after the dialog
     * closes.
     */
    protected boolean canceled;
    
    public UserPreferencesDlg(JFrame owner, String dialogTitle, boolean modal)
    {
        super(owner, dialogTitle, modal);
        this.setResizable(false);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        theListener = new UserMouseListener(this);
        theKeyListener = new UserKeyListener(this);
        canceled = false;
        // Focus goes to Start each time the window is activated, so pressing Enter right away
        // triggers Start through the key listener.
        addWindowListener(new MyWindowAdapter(this));
        startButton.addMouseListener(theListener);
        cancelButton.addMouseListener(theListener);
        startButton.addKeyListener(theKeyListener);
        cancelButton.addKeyListener(theKeyListener);
        tab.setTabPlacement(JTabbedPane.LEFT);
        buttonPanel.add(startButton);
        buttonPanel.add(cancelButton);
        // Both buttons get the same fixed 75x25 size, which the mouse listener's hit rectangle
        // relies on.
        Dimension dim = new Dimension(75, 25);
        startButton.setPreferredSize(dim);
        startButton.setMaximumSize(dim);
        cancelButton.setPreferredSize(dim);
        cancelButton.setMaximumSize(dim);
    }

    private static class MyWindowAdapter extends WindowAdapter
    {
        private final UserPreferencesDlg owner;

        MyWindowAdapter(UserPreferencesDlg dlg)
        {
            owner = dlg;
        }

        public void windowActivated(WindowEvent e)
        {
            owner.startButton.requestFocus();
        }
    }

    public void addTab(String title, JPanel theTabPanel)
    {
        // Tabs can be added before or after constructUI, because the same tabbed pane object is
        // placed into the content pane.
        tab.addTab(title, theTabPanel);
    }
    
    public void constructUI()
    {
        // Tabs sit above the button row because the content pane uses a vertical BoxLayout.
        getContentPane().add(tab);
        getContentPane().add(buttonPanel);
    }
    
    public void setLocation()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        // This reads the current size, so it must run after pack. On a 1280x1024 screen a 400x300
        // dialog is placed at (440, 362).
        this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
    }

    /**
     * Subclasses decide what Start does, including whether to dispose the dialog. canceled stays
     * false along this path.
     */
    public abstract void handleStartEvent();
    
    public void handleCancelEvent()
    {
        // The flag is set before dispose, so a caller blocked on a modal show sees isCanceled
        // return true once it resumes.
        canceled =true;
        removeListeners();
        dispose();
    }

    /**
     * Detaches both listeners from both buttons so that no further Start or Cancel actions fire
     * from them.
     */
    public void removeListeners()
    {
        startButton.removeMouseListener(theListener);
        startButton.removeKeyListener(theKeyListener);
        cancelButton.removeMouseListener(theListener);
        cancelButton.removeKeyListener(theKeyListener);
    }

    public boolean isCanceled()
    {
        return canceled;
    }
    
    protected static class UserMouseListener extends MouseAdapter
    {
        private final UserPreferencesDlg owner;
        
        protected UserMouseListener(UserPreferencesDlg dlg)
        {
            owner = dlg;
        }
        
        public void mouseReleased(MouseEvent e)
        {           
            JButton theButton = (JButton) e.getSource();
            // Only react if the mouse was released inside the button
            int source_x = e.getX();
            int source_y = e.getY();
            // The hit rectangle uses the start button's width and height for either button, since
            // both are given the same fixed size.
            int button_width = owner.startButton.getWidth();
            int button_height = owner.startButton.getHeight();
            Rectangle buttonRect = new Rectangle(0, 0, button_width, button_height);
            
            if (buttonRect.contains(source_x, source_y))
            {
                // Buttons are told apart by identity against the owner's fields, so an event from
                // any other component does nothing.
                if (theButton == owner.startButton)
                {
                    owner.handleStartEvent();
                }
                else if (theButton == owner.cancelButton)
                {
                    owner.handleCancelEvent();
                }
            }
        }
    }
    
    protected static class UserKeyListener extends KeyAdapter
    {
        private final UserPreferencesDlg owner;
        
        protected UserKeyListener(UserPreferencesDlg dlg)
        {
            owner = dlg;
        }
        
        public void keyReleased(KeyEvent e)
        {
            JButton theButton = (JButton) e.getSource();
            // Only the Enter key acts, and only on the button that has focus when the key is
            // released.
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                if (theButton == owner.startButton)
                {
                    owner.handleStartEvent();
                }
                else if (theButton == owner.cancelButton)
                {
                    owner.handleCancelEvent();
                }
            }
        }
    }
}
