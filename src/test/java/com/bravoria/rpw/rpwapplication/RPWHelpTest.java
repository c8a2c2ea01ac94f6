/*
 * Sets the install folder and the Builder context, then calls createBuilderHelpSystem, which shows
 * a window whose first content component is a JHelp. The test checks that help opens on the
 * "overview" id. It then walks the table of contents in preorder, collecting each item's name and
 * checking that its id maps to a file on disk. closeHelp runs in finally, so the window is closed
 * even when an assertion fails.
 */
package com.bravoria.rpw.rpwapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.environment.RegistryService;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.TOCItem;
import javax.help.TOCView;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Help > Contents opens the install folder's help set on its overview page, with a page
 * in its table of contents for each tab of the Builder.
 */
class RPWHelpTest {

    @Test
    void theHelpWindowShowsTheContentsOfTheInstalledHelpSet() throws Exception {
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        RPWHelp help = new RPWHelp();
        help.createBuilderHelpSystem();
        try {
            assertTrue(help.isShowing());
            JHelp browser = (JHelp) help.getContentPane().getComponent(0);
            HelpSet helpSet = browser.getModel().getHelpSet();
            assertEquals("overview", browser.getModel().getCurrentID().id);
            List pages = new ArrayList();
            DefaultMutableTreeNode contents = ((TOCView) helpSet.getNavigatorView("TOC")).getDataAsTree();
            // Preorder visits a parent before its children, so the list follows the contents'
            // reading order; nodes with no TOCItem are skipped.
            for (Enumeration e = contents.preorderEnumeration(); e.hasMoreElements();) {
                TOCItem item = (TOCItem) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (item != null) {
                    pages.add(item.getName());
                    // The combined map turns an id into a URL; toURI and File need a file: URL, so
                    // each page must lie on disk.
                    URL page = helpSet.getCombinedMap().getURLFromID(item.getID());
                    assertTrue(new File(page.toURI()).isFile());
                }
            }
            // The order is exact: the root entry comes first, then one page for each tab.
            assertEquals(List.of("RUP Builder", "Describe", "Select", "Views", "Publish"), pages);
        } finally {
            help.closeHelp();
        }
    }
}
