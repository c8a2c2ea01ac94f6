package com.bravoria.rpw.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.SampleRepositoryTest;
import com.bravoria.rpw.builder.workers.SaveAsConfigurationWorker;
import com.bravoria.rpw.builder.workers.SaveConfigurationWorker;
import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.configuration.ConfigurationMemento;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processview.BookmarkLibrary;
import com.bravoria.rpw.processview.BookmarkVisibilityFilter;
import com.bravoria.rpw.processviewer.ViewerEditorIconManager;
import com.bravoria.rpw.processviewer.ViewerEditorTreeCellRenderer;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.rpwapplication.InputDialog;
import com.bravoria.rpw.rpwapplication.LimitedTextField;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the Builder: the Views tab makes the default view from the layout when the configuration
 * has none; the views are saved with the configuration (Save As) and come back when it is opened,
 * synchronized with its selection, also when the Views tab was never opened before saving.
 * A template saved under a name the user keeps stays a template; each name field has its own limit.
 */
class ViewsTabTest {

    @TempDir
    File out;

    private final Vector messages = new Vector();

    private final Semaphore loaded = new Semaphore(0);

    private static String names(Bookmark view) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < view.getActualChildCount(); i++) {
            Bookmark child = (Bookmark) view.getActualChildAt(i);
            names.append(i > 0 ? ", " : "").append(child.getPresentationName()).append(child.isVisible() ? "" : "*");
        }
        return names.toString();
    }

    // opens the configuration of the folder in the tabs and its Views tab, and gives the views shown
    private Vector open(BuilderTabPane tabs, ConfigurationMemento memento, Repository.ConfigurationFolder folder,
      Repository repository) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                tabs.closeConfiguration();
                tabs.setContentsForConfiguration(memento, folder, repository);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            tabs.setSelectedIndex(2);
        });
        assertTrue(loaded.tryAcquire(60, TimeUnit.SECONDS));
        Vector views = new Vector();
        ((EditProcessViewDlg) tabs.getComponentAt(2)).getCurrentViews().forEachRemaining(views::add);
        return views;
    }

    @Test
    void theDefaultViewIsMadeFromTheLayoutAndTheViewsComeBackWithTheSavedConfiguration() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", out.getPath());
        JFrame frame = new JFrame();
        // answers the Builder's messages and keeps their text: a name asked is "Copy", a warning is answered No
        Timer answer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    messages.add(pane.getMessage());
                    if (pane.getMessage() instanceof InputDialog) {
                        ((JTextField) ((InputDialog) pane.getMessage()).getComponent(1)).setText("Copy");
                    }
                    pane.setValue(pane.getMessageType() == JOptionPane.WARNING_MESSAGE ? JOptionPane.NO_OPTION : JOptionPane.OK_OPTION);
                }
            }
        });
        answer.start();
        try {
            SampleRepositoryTest.makeSampleRepository(out);
            FileLocation.setPathmap(new PathMap());
            Repository repository = new Repository(new File(out, "rup").getPath(), "rup");
            Object bar = new OperationProgressMonitor();
            IBuilderOperationDispatcher window = (IBuilderOperationDispatcher) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {IBuilderOperationDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("hideProgressPanel")) {
                        loaded.release();
                    }
                    return method.getName().equals("getEnclosingFrame") ? frame
                        : method.getName().equals("getProgressBar") ? bar : null;
                });
            BuilderTabPane[] tabs = new BuilderTabPane[1];
            SwingUtilities.invokeAndWait(() -> frame.getContentPane().add(tabs[0] = new BuilderTabPane(frame, window)));
            Repository.ConfigurationFolder mine = repository.createNewCustomConfigurationFolder("Mine");
            mine.getFolderFile().mkdirs();

            // a configuration without views: the default view from the layout, after message BUILDER_255
            Vector views = open(tabs[0], new ConfigurationMemento(new Configuration(repository.getBaseProcess().getLayout())),
                mine, repository);
            assertEquals(List.of(Translations.getString("BUILDER_255")), messages);
            Bookmark view = (Bookmark) views.elementAt(0);
            assertEquals("RUP (default view)", view.getPresentationName());
            assertEquals("Requirements, Analysis and Design, Overview, Glossary", names(view));

            // edited as the tab's tools do, saved as another configuration and opened again
            ((Bookmark) view.getActualChildAt(0)).setVisible(false);
            Bookmark added = new Bookmark("Team Wiki");
            added.setFromContentLibrary(false);
            added.setFileName("notes.htm");
            view.add(added);
            Configuration chosen = ((CreateConfigurationDlg) tabs[0].getComponentAt(1)).getConfiguration();
            chosen.deselectComponent((ProcessComponent) SampleRepositoryTest.find(chosen.getMasterLayout(),
                ProcessComponent.class, "Analysis and Design"));
            SwingUtilities.invokeAndWait(() -> new SaveAsConfigurationWorker(tabs[0], repository, "Copy", frame));
            Repository.ConfigurationFolder copy = repository.getCustomConfiguration("Copy");
            views = open(tabs[0], copy.getConfiguration(), copy, repository);
            assertEquals(1, messages.size());
            assertEquals(1, views.size());
            assertEquals("Requirements*, Analysis and Design, Overview, Glossary, Team Wiki", names((Bookmark) views.elementAt(0)));
            view = (Bookmark) views.elementAt(0);
            assertEquals("notes.htm", ((Bookmark) view.getActualChildAt(4)).getFileName());
            // the component taken out of the configuration stays in the view, disabled: drawn so and not published
            ViewerEditorTreeCellRenderer renderer = new ViewerEditorTreeCellRenderer(new ViewerEditorIconManager(out.getPath()));
            assertFalse(renderer.getTreeCellRendererComponent(new JTree(), view.getActualChildAt(1), false, false, false, 1, false).isEnabled());
            assertTrue(renderer.getTreeCellRendererComponent(new JTree(), view.getActualChildAt(2), false, false, false, 2, false).isEnabled());

            // saved again before the Views tab is opened: the views of the folder it was opened from go along
            SwingUtilities.invokeAndWait(() -> {
                try {
                    tabs[0].closeConfiguration();
                    tabs[0].setContentsForConfiguration(copy.getConfiguration(), copy, repository);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                new SaveAsConfigurationWorker(tabs[0], repository, "Copy2", frame);
            });
            Vector saved = BookmarkLibrary.findBookmarks(null, repository.getCustomConfiguration("Copy2").getConfigurationDirectory());
            assertEquals("Requirements*, Analysis and Design, Overview, Glossary, Team Wiki", names((Bookmark) saved.elementAt(0)));

            // a template saved under the name of a configuration the user keeps (No) stays a template
            SwingUtilities.invokeAndWait(() -> {
                tabs[0].setSection(2);
                new SaveConfigurationWorker(tabs[0], frame, repository);
            });
            assertEquals(2, tabs[0].getSection());
        } finally {
            answer.stop();
            frame.dispose();
            BookmarkVisibilityFilter.removeVisiblityFilter();
            System.setProperty("user.home", home);
        }
    }

    @Test
    void eachNameFieldKeepsItsOwnLimit() throws Exception {
        LimitedTextField name = new LimitedTextField("", 4);
        new LimitedTextField("", 32);
        name.getDocument().insertString(0, "Designer", null);
        assertEquals("", name.getText());
        name.getDocument().insertString(0, "Team", null);
        assertEquals("Team", name.getText());
    }
}
