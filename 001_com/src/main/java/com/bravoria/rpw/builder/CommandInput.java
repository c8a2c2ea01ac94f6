/*
 * Builds the builder window's menu bars from a fixed set of sixteen menu items and routes both
 * their clicks and their state changes. The items are created once as fields. The constructor puts
 * them into menuItemList and attaches one shared EventListener to each. The public create*Menu
 * methods then arrange those same item objects into a fresh JMenuBar for a given layout, so one of
 * them must run before getMenuBar returns a populated bar. setMenuState pushes one state value to
 * every item, and a click makes the clicked item run its own action against the dispatcher given
 * to the constructor.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.builder.menuitems.AboutMenuItem;
import com.bravoria.rpw.builder.menuitems.ChangeRepositoryMenuItem;
import com.bravoria.rpw.builder.menuitems.CloseConfigurationMenuItem;
import com.bravoria.rpw.builder.menuitems.ContentsMenuItem;
import com.bravoria.rpw.builder.menuitems.DeletePlugInMenuItem;
import com.bravoria.rpw.builder.menuitems.ExitMenuItem;
import com.bravoria.rpw.builder.menuitems.ExportRepositoryMenuItem;
import com.bravoria.rpw.builder.menuitems.ExtendedHelpMenuItem;
import com.bravoria.rpw.builder.menuitems.IBuilderMenuItem;
import com.bravoria.rpw.builder.menuitems.LoadExtensionMenuItem;
import com.bravoria.rpw.builder.menuitems.NewConfigurationMenuItem;
import com.bravoria.rpw.builder.menuitems.OpenConfigurationMenuItem;
import com.bravoria.rpw.builder.menuitems.RationalDeveloperMenuItem;
import com.bravoria.rpw.builder.menuitems.SaveAsMenuItem;
import com.bravoria.rpw.builder.menuitems.SaveAsTemplateMenuItem;
import com.bravoria.rpw.builder.menuitems.SaveConfigurationMenuItem;
import com.bravoria.rpw.builder.menuitems.UpdateRepositoryMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**

 * Handles the menu items for the workflow builder window
 
 */
public class CommandInput {

    /**
     * One listener is shared by every item and dispatches on the event source, so a single
     * instance serves all sixteen items.
     */
    private EventListener theItemListener;
    /**
     * This starts as an empty bar. Every public create*Menu method replaces it with a new one, so
     * a bar fetched earlier from getMenuBar does not see later rebuilds.
     */
    private JMenuBar menuBar = new JMenuBar();
    /**
     * Each item is built from a translated label key and a key code. The items are created once
     * here and reused by every menu layout rather than rebuilt per layout.
     */
    private NewConfigurationMenuItem newConfigurationItem =
        new NewConfigurationMenuItem(
            Translations.getString("BUILDER_90"),
            KeyEvent.VK_N);
    private OpenConfigurationMenuItem configurationOpenItem =
        new OpenConfigurationMenuItem(
            Translations.getString("BUILDER_85"),
            KeyEvent.VK_O);
    private CloseConfigurationMenuItem configurationCloseItem =
        new CloseConfigurationMenuItem(
            Translations.getString("BUILDER_86"),
            KeyEvent.VK_C);
    private SaveConfigurationMenuItem saveConfigurationsItem =
        new SaveConfigurationMenuItem(
            Translations.getString("BUILDER_93"),
            KeyEvent.VK_S);
    private SaveAsMenuItem saveAsItem = new SaveAsMenuItem(
        Translations.getString("BUILDER_152"),
        KeyEvent.VK_A);
    private SaveAsTemplateMenuItem saveTemplateItem =
        new SaveAsTemplateMenuItem(
            Translations.getString("BUILDER_153"),
            KeyEvent.VK_T);
            
    private ExitMenuItem exitItem = new ExitMenuItem(
        Translations.getString("BUILDER_88"),
        KeyEvent.VK_X);
    private ContentsMenuItem contentsItem = new ContentsMenuItem(
        Translations.getString("BUILDER_100"),
        KeyEvent.VK_C);
    private AboutMenuItem aboutItem = new AboutMenuItem(
        Translations.getString("BUILDER_101"),
        KeyEvent.VK_A);
    private ExtendedHelpMenuItem xHelpItem = new ExtendedHelpMenuItem(
        Translations.getString("BUILDER_102"),
        KeyEvent.VK_E);
        
    private LoadExtensionMenuItem loadExtensionItem = new LoadExtensionMenuItem(
        Translations.getString("BUILDER_87"),
        KeyEvent.VK_P);
    /**
     * Only the process layout shows this item, under the Plug-Ins menu. The other layouts leave it
     * out, but it stays in menuItemList and still receives every state update.
     */
    private RationalDeveloperMenuItem rdnMenuItem = new
    RationalDeveloperMenuItem(
        Translations.getString("BUILDER_154"),
        KeyEvent.VK_R);
    private DeletePlugInMenuItem deletePlugInMenuItem =
    new DeletePlugInMenuItem(
        Translations.getString("BUILDER_155"),
        KeyEvent.VK_I);
    private ExportRepositoryMenuItem exportRepositoryMenuItem =
        new ExportRepositoryMenuItem(
            Translations.getString("BUILDER_156"),
            KeyEvent.VK_E);
    private UpdateRepositoryMenuItem updateRepositoryMenuItem =
        new UpdateRepositoryMenuItem(
            Translations.getString("BUILDER_157"),
            KeyEvent.VK_U);
    private ChangeRepositoryMenuItem changeRepositoryMenuItem =
        new ChangeRepositoryMenuItem(
            Translations.getString("BUILDER_158"),
            KeyEvent.VK_C);

    // Setup the state

    public final static int MASK = ((int)Math.pow(2, 16)) - 1; //for calculating the state
    /**
     * MASK is 0xFFFF (65535), the low 16 bits. These three small states fit inside those bits.
     * Every event constant below starts at 0x40000, so its low 16 bits are clear; for example,
     * CONFIGURATION_LOADED 0x60000 & MASK gives 0. The leading zeros make these octal literals,
     * but with single digits below 8 their values are still 1, 2 and 3.
     */
    public final static int EMPTY_STATE = 00001; // 0000 0000 0000 0001 in
    // binary
    public final static int LOADED_STATE = 0000002; // 0000 0000 0000 0010 in
    // binary
    public final static int INVALID_STATE = 0000003;

    /**
     * The event values differ only in bits 16 to 19. 0x40000 through 0xE0000 are the numbers 4
     * through 14 shifted left by 16, and no two constants share a value.
     */
    public final static int NEW_CONFIGURATION_CREATED =  0x40000;

    public final static int CONFIGURATION_LOADING =      0x50000;
    public final static int CONFIGURATION_LOADED =       0x60000;
    public final static int NO_CONFIGURATION_LOADED =    0xE0000;

    public final static int PUBLISHING_IN_PROGRESS =     0x70000;
    public final static int PUBLISHING_DONE =            0x80000;

    public final static int SAVING =                     0x90000;

    public final static int EXPORT_IN_PROGRESS =         0xA0000;
    public final static int EXPORT_DONE =                0xB0000;
    
    public final static int UPDATE_IN_PROGRESS =         0xC0000;
    public final static int UPDATE_DONE =                0xD0000;
    
    // All Builder application menu items, for state updates
    private ArrayList menuItemList = new ArrayList();

    /**
     * Registers all sixteen items in menuItemList and attaches the same listener to each one. The
     * order of additions to the list is the order in which setMenuState visits the items. No menu
     * bar is built here.
     */
    public CommandInput(IBuilderOperationDispatcher builderApplication) {
        theItemListener = new EventListener(builderApplication);

        menuItemList.add(newConfigurationItem);
        menuItemList.add(configurationOpenItem);
        menuItemList.add(configurationCloseItem);
        menuItemList.add(saveConfigurationsItem);
        menuItemList.add(saveAsItem);
        menuItemList.add(saveTemplateItem);   
        menuItemList.add(exitItem);
                    
        menuItemList.add(contentsItem);
        menuItemList.add(aboutItem);
        menuItemList.add(xHelpItem);
    
        menuItemList.add(loadExtensionItem);
        menuItemList.add(rdnMenuItem);
        menuItemList.add(deletePlugInMenuItem);
        menuItemList.add(exportRepositoryMenuItem);
        menuItemList.add(updateRepositoryMenuItem);
        menuItemList.add(changeRepositoryMenuItem);
        
        newConfigurationItem.addActionListener(theItemListener);
        configurationOpenItem.addActionListener(theItemListener);
        saveConfigurationsItem.addActionListener(theItemListener);
        saveAsItem.addActionListener(theItemListener);
        configurationCloseItem.addActionListener(theItemListener);
        exitItem.addActionListener(theItemListener);
        
        saveTemplateItem.addActionListener(theItemListener);
        contentsItem.addActionListener(theItemListener);
        aboutItem.addActionListener(theItemListener);
        xHelpItem.addActionListener(theItemListener);

        loadExtensionItem.addActionListener(theItemListener);
        rdnMenuItem.addActionListener(theItemListener);
        deletePlugInMenuItem.addActionListener(theItemListener);

        exportRepositoryMenuItem.addActionListener(theItemListener);
        updateRepositoryMenuItem.addActionListener(theItemListener);
        changeRepositoryMenuItem.addActionListener(theItemListener);// add change repository listener
    }

    /**
     * Appends to whatever menuBar currently holds, so each caller assigns a new bar first. Adding
     * an item that already sits in another menu moves it, because a Swing component has only one
     * parent. Rebuilding therefore strips the shared items from the previous bar.
     */
    private void createConfigurationMenu(){
        //Create the Configuration menu
        JMenu configurationMenu = new JMenu(Translations.getString("BUILDER_89"));
        configurationMenu.setMnemonic(KeyEvent.VK_C);

        // Add the Configuration menu items
        menuBar.add(configurationMenu);

        configurationMenu.add(newConfigurationItem);
        configurationMenu.add(configurationOpenItem);
        configurationMenu.add(saveConfigurationsItem);
        configurationMenu.add(saveAsItem);
        configurationMenu.add(saveTemplateItem);
        configurationMenu.add(configurationCloseItem);
        configurationMenu.add(exitItem);
    }

    /**
     * Each layout calls this last, so Help is always the rightmost menu on the bar.
     */
    private void createHelpMenu(){
        // Create the Help menu
        JMenu helpMenu = new JMenu(Translations.getString("BUILDER_99"));
        helpMenu.setMnemonic(KeyEvent.VK_H);

        // Add the Help menu items
        menuBar.add(helpMenu);
        helpMenu.add(contentsItem);
        helpMenu.add(aboutItem);
        helpMenu.add(xHelpItem);
    }

    /**
     * Load extension and Delete plug-in appear in this menu in every layout, next to the export,
     * update and change repository items.
     */
    private void createRepositoryMenu(){
        // Create the 'Repository' menu
        JMenu repositoryMenu = new JMenu(Translations.getString("BUILDER_159"));
        repositoryMenu.setMnemonic(KeyEvent.VK_R);

        menuBar.add(repositoryMenu);
        repositoryMenu.add(exportRepositoryMenuItem);
        repositoryMenu.add(updateRepositoryMenuItem);
        repositoryMenu.add(changeRepositoryMenuItem);
        repositoryMenu.add(loadExtensionItem);
        repositoryMenu.add(deletePlugInMenuItem);
    }
    
    /**
     * The description, edit and publish layouts build the same three menus in the same order:
     * Configuration, Repository, Help.
     */
    public void createDescriptionMenu(){
        menuBar = new JMenuBar();
        createConfigurationMenu();
        createRepositoryMenu();
        createHelpMenu();
    }

    /**
     * This is the only layout with a fourth menu. Plug-Ins is placed between Repository and Help
     * and holds just rdnMenuItem.
     */
    public void createProcessMenu(){
        menuBar = new JMenuBar();
        createConfigurationMenu();
        createRepositoryMenu();

        // Create the 'Plug-Ins' menu
        JMenu pluginMenu = new JMenu(Translations.getString("BUILDER_160"));
        pluginMenu.setMnemonic(KeyEvent.VK_P);

        pluginMenu.add(rdnMenuItem);
        menuBar.add(pluginMenu);

        createHelpMenu();
    }

    public void createEditMenu(){
        menuBar = new JMenuBar();
        createConfigurationMenu();
        createRepositoryMenu();
        createHelpMenu();

    }

    public void createPublishMenu(){
        menuBar = new JMenuBar();
        createConfigurationMenu();
        createRepositoryMenu();
        createHelpMenu();
    }

    /**
     * Get the menu bar for the builder
     *
     * @pre None
     * @return This class's menu bar
     */
    public JMenuBar getMenuBar(){
        return menuBar;
    }

    /**
     * Sends the same value to all sixteen items, whether or not the current layout shows them.
     * Each item applies the value through its own setMenuState. The cast holds because only
     * IBuilderMenuItem objects are ever added to the list.
     */
    public void setMenuState(int newState) {
        Iterator theIter = menuItemList.iterator();
        while (theIter.hasNext()){
            IBuilderMenuItem theMenuItem = (IBuilderMenuItem)theIter.next();
            theMenuItem.setMenuState(newState);
        }
    }

    /**
     * This is an inner class so that one instance can serve every item. It keeps the dispatcher
     * handed to the CommandInput constructor.
     */
    private class EventListener implements ActionListener{

        private IBuilderOperationDispatcher myWindow;

        public EventListener(IBuilderOperationDispatcher theWindow){
            myWindow = theWindow;
        }


        /**
         * The source is cast to IBuilderMenuItem because this listener is attached only to such
         * items. The clicked item then runs its own action against the stored dispatcher.
         */
        public void actionPerformed(ActionEvent e){
            IBuilderMenuItem theSource = (IBuilderMenuItem) e.getSource();
            theSource.executeAction(myWindow);
        }
    }

}
