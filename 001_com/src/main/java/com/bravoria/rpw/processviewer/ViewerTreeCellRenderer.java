/*
 * Renders each tree row as a Bookmark, showing its presentation name in the common plain font and
 * an icon chosen by whether the row is expanded. With an icon manager, the icon comes first from
 * the manager's resource file, then from the per-renderer cache or the manager's getIcon, which
 * fills the cache; without a manager, the icon name is loaded directly as an image file.
 */
package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.environment.FontFactory;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.IconManager;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer is used to populate browser tree with data
 *
 */
public class ViewerTreeCellRenderer extends DefaultTreeCellRenderer
{
    // support for work package resource file.
    protected IconManager         _iconManager = null;
    /**
     * Icons loaded through getIcon, keyed by icon name; only icons whose width is not -1 are
     * stored, so failed loads are retried on every render.
     */
    protected HashMap             _usedIcons = null;


    public ViewerTreeCellRenderer()
    {
        super();

        _usedIcons = new HashMap(300);
    }

    public ViewerTreeCellRenderer(IconManager manager)
    {
        super();

        _iconManager = manager;
        _usedIcons = new HashMap(300);
    }




    /**
     * renders tree cell
     *
     * @param    tree                tree instance
     * @param    value               object representing cell
     */          
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded  ,
                        boolean leaf,
                        int row,
                        boolean hasFocus) 
    {

        // Called first so the default selection colors and focus border are applied before the
        // text and icon are replaced.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus );

        // Every node value must be a Bookmark; any other value raises ClassCastException.
        Bookmark bookmark = (Bookmark) value;

        setText(bookmark.getPresentationName());
        setFont(FontFactory.getCommonPlainFont());

        // If we have bookmark icon on it lets use that
        String strIconName = null;
        if( expanded )
        {
            strIconName = bookmark.getOpenIconName();
        }
        else
        {
            strIconName = bookmark.getClosedIconName();
        }

        // Get icon from work package resource
        if( strIconName != null && _iconManager != null )
        {
            ImageIcon icon = null;
            if( _iconManager.hasResourceFile() )
            {
                icon = _iconManager.getResource(strIconName);
            }

            // ImageIcon reports width -1 when its image failed to load, so that case is treated
            // like a missing icon.
            if( icon == null || icon.getIconWidth() == -1 )
            {
                if( _usedIcons.containsKey(strIconName) )
                {
                    icon = (ImageIcon) _usedIcons.get(strIconName);
                }
                else
                {
                    icon = _iconManager.getIcon(strIconName);
    
                    if( icon != null && icon.getIconWidth() != -1 )
                    {
                            _usedIcons.put(strIconName, icon);
                    }
                }
            }

            // The icon may still be null here, which leaves the row without an icon.
            setIcon(icon);
        }
        else if(strIconName != null)
        {
            // Without a manager the icon name is passed to ImageIcon as a file name.
            setIcon(new ImageIcon(strIconName));
        }      
    
        return this;
    }
}
