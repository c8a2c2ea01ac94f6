/*
 * Shows a list of task names in a frame at the top right of the screen and marks each row by its
 * place relative to a shared position counter. The counter starts at 0 and goes up by one on each
 * updateIndicator call. The renderer reads the counter whenever a row is painted, so rows before
 * it look completed, the row at it looks active and later rows look pending. The Close button
 * disposes the frame through closeTaskMonitor.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class TaskListDlg extends JFrame
{
    private JList theListOfActivities;
    private JScrollPane theScrollPane;
    private JLabel theDialogTitle;
    
    private JButton theCloseButton = new JButton(Translations.getString("RPWAPPLICATION_70")); //$NON-NLS-1$
    
    /**
     * Index of the active task, read by TaskCellRenderer and moved forward only by
     * updateIndicator. At 0 the first row is active.
     */
    private int currentPosition = 0;
    
    /**
     * Builds, sizes, places and shows the frame. The caller's array backs the list model directly.
     */
    public TaskListDlg(String[] taskList, String title)
    {
        TaskListModel theTaskList = new TaskListModel(taskList);
        
        theListOfActivities = new JList(theTaskList);
        theScrollPane = new JScrollPane(theListOfActivities);
        
        theCloseButton.addMouseListener(new TaskListCloseListener(this));
        
        // Set the icon
        String theIcon = getTitleIcon();
        
        if (theIcon != null)
        {
            setIconImage(Toolkit.getDefaultToolkit().getImage(theIcon));
        }
        
        JPanel theButtonPanel = new JPanel();
        JPanel theTitlePanel = new JPanel();
                  
        theButtonPanel.setLayout(new BoxLayout(theButtonPanel, BoxLayout.X_AXIS));
        theTitlePanel.setLayout(new BoxLayout(theTitlePanel, BoxLayout.X_AXIS));
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        theDialogTitle = new JLabel();
        theDialogTitle.setText(Translations.getString("RPWAPPLICATION_71")); //$NON-NLS-1$
        
        theListOfActivities.setCellRenderer(new TaskCellRenderer(this));
        
        // Add Buttons
        theButtonPanel.add(theCloseButton);
        theTitlePanel.add(theDialogTitle);
                    
        // Configure the Dialog
        setTitle(title);      
        getContentPane().add(theTitlePanel);
        getContentPane().add(theScrollPane);
        getContentPane().add(theButtonPanel);
        
        // The list's preferred size is set before pack, so pack sizes the frame around it.
        setPreferredSizeAndLocation();
        pack();
        show();
    }
    
    private String getTitleIcon()
    {
        String iconFileName = null;
        IconManager theIconManager = IconManager.getInstance();
        
        iconFileName = theIconManager.getIconName("InstallerIcon"); //$NON-NLS-1$
        
        // May be null when the icon manager has no entry for this name. The constructor then keeps
        // the default frame icon.
        return iconFileName;
    }
    
    /**
     * A single label is reused for every row, and each call sets its text and icon before the list
     * paints it.
     */
    private static class TaskCellRenderer extends JLabel implements ListCellRenderer
    {
        private IconManager theIconManager;
        
        private ImageIcon activeIcon;
        private ImageIcon completedIcon;
        private ImageIcon pendingIcon;
        
        private final TaskListDlg owner;
        
        public TaskCellRenderer(TaskListDlg dlg)
        {
            owner = dlg;
            
            theIconManager = IconManager.getInstance();
            activeIcon = null;
            completedIcon = null;
            pendingIcon = null;
            
            String activeIconPath = theIconManager.getIconName("ActiveTask"); //$NON-NLS-1$
            String completedIconPath = theIconManager.getIconName("CompletedTask"); //$NON-NLS-1$
            String pendingIconPath = theIconManager.getIconName("PendingTask"); //$NON-NLS-1$
            
            // Each icon is loaded only when its path exists. A null icon field makes the matching
            // branch below skip setIcon.
            if (activeIconPath != null)
            {
                activeIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(activeIconPath));
            }
            
            if (completedIconPath != null)
            {
                completedIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(completedIconPath));
            }
            
            if (pendingIconPath != null)
            {
                pendingIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(pendingIconPath));
            }
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            String theText = null;
            
            // For example, with currentPosition at 2, rows 0 and 1 are completed, row 2 is active
            // and row 3 onward is pending.
            if (owner.currentPosition < index)
            {
                setText((String) value);
                
                if (pendingIcon != null)
                {
                    setIcon(pendingIcon);
                }
            }
            else if (owner.currentPosition == index)
            {
                // The active row wraps the task name between two translated strings, so only this
                // row's text differs from the raw value.
                theText = new StringBuffer().append(Translations.getString("RPWAPPLICATION_72")).append((String) value).append(Translations.getString("RPWAPPLICATION_73")).toString(); //$NON-NLS-2$ //$NON-NLS-1$
                setText(theText);
                if (activeIcon != null)
                {
                    setIcon(activeIcon);
                }
            }
            else if (owner.currentPosition > index)
            {
                setText((String) value);
                
                if (completedIcon != null)
                {
                    setIcon(completedIcon);
                }
            }
            
            return this;
        }
    }
    
    /**
     * A read-only model over the array. Registered listeners are ignored because the data never
     * changes, so the list never has to be told about updates.
     */
    private class TaskListModel implements ListModel
    {
        private String[] listData;             
                
        public TaskListModel(String[] data)
        {
            listData = data;
        }
        
        public void addListDataListener(ListDataListener theListener)
        {
            // Given an immutable data set, nothing required here
        }
        
        public void removeListDataListener(ListDataListener theListener)
        {
            // Nothing is required here either - given the immutable data set
        }
        
        public int getSize()
        {
            return listData.length;
        }
        
        public Object getElementAt(int index)
        {
            // An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException from the
            // array access.
            return listData[index];
        }
    }
    
    private void setPreferredSizeAndLocation()
    {
        Dimension theScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = theScreenSize.width;
        int screenHeight = theScreenSize.height;
        
        // Set the list to 1/3 width x 1/4 height
        theListOfActivities.setPreferredSize(new Dimension(screenWidth / 3, screenHeight / 4));
        
        // Locate the dialog in the top right hand corner
        setLocation(2 * screenWidth / 3, 0);
    }
    
    /**
     * Moves the active marker down one row. The repaint makes the renderer run again with the new
     * position. Calls past the last row leave every row shown as completed.
     */
    public void updateIndicator()
    {
        currentPosition++;
        repaint();
    }
    
    public void closeTaskMonitor()
    {
        dispose();
    }
    
    private static class TaskListCloseListener extends MouseAdapter
    {
        private final TaskListDlg owner;
        
        TaskListCloseListener(TaskListDlg dlg)
        {
            owner = dlg;
        }
        
        /**
         * The event's coordinates are relative to the button, so a rectangle at the origin with
         * the button's size holds exactly the points on the button. A release after dragging off
         * an 80x25 button, say at (90, 10), is ignored.
         */
        public void mouseReleased(MouseEvent e)
        {           
            JButton source = (JButton) e.getSource();
            
            int source_x = e.getX();
            int source_y = e.getY();
            
            int button_width = source.getWidth();
            int button_height = source.getHeight();
            
            Rectangle buttonRect = new Rectangle(0, 0, button_width, button_height);
            
            if (buttonRect.contains(source_x, source_y))
            {
                owner.closeTaskMonitor();
            }
        }
    }
}
