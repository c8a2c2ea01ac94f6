/*
 * Builds a one-role process model, gives the role a new unique id, and serializes a layout holding
 * it together with a view whose leaf still carries the old id. It then drives the migrator's Swing
 * window: it fills the window's two text fields with the two file paths and clicks its Migrate
 * button. Finally it reads the view file back and checks three things: the leaf now carries the
 * new id, the leaf is still under the same folder, and one .BAK copy keeps the old view. The write
 * and read helpers use Java serialization, and collect walks the component tree to find the
 * widgets.
 */
package com.bravoria.rpw.processview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.processmodel.ModelRole;
import com.bravoria.uml70.IUMLPackage;
import com.bravoria.xdepkg.XDEApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tellatix.IRoseCategory;
import tellatix.IRoseClass;

/**
 * The migrator's window points the nodes of a process view at the current unique ids of
 * the layout's elements, keeping the view as it was in a backup.
 */
public class LayoutBookmarkUniqueIdMigratorTest {

    /**
     * Writes one object with Java serialization, so the layout and the view must both be
     * Serializable; the migrator is given these files by path.
     */
    private static void write(Object object, File file) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(object);
        out.close();
    }

    /**
     * Reads back the single object that write stored; the cast throws ClassCastException if the
     * file holds anything but a Bookmark.
     */
    private static Bookmark read(File file) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Bookmark bookmark = (Bookmark) in.readObject();
        in.close();
        return bookmark;
    }

    /**
     * Collects, depth first and in component order, every descendant that is an instance of type;
     * a match that is itself a Container is also searched. The test relies on this order to tell
     * the layout field (first) from the view field (second).
     */
    private static void collect(Container container, Class type, Vector found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(c);
            if (c instanceof Container)
                collect((Container) c, type, found);
        }
    }

    @Test
    public void viewNodesGetTheNewIdsOfTheLayoutAndTheOldViewIsBackedUp(@TempDir File dir) throws Exception {
        IUMLPackage root = new XDEApp().createModel("Model");
        IRoseCategory model = new IRoseCategory(root.GetNestedPackageCollection().CreateElementByKindAt((short) 114, (short) 0));
        model.setName("RUP");
        model.setStereotype("rupProcessModel");
        IRoseClass analystClass = model.createClass("System Analyst");
        analystClass.setStereotype("rupRole");
        ProcessRole analyst = new ProcessRole(new ModelRole(analystClass));
        // Keeps the id the role was created with; the view leaf below is given this old id, so it
        // no longer matches the layout.
        String oldId = analyst.getUniqueID();
        // From here on, the layout's role and the view's leaf are both named System Analyst but
        // differ in id.
        analyst.setUniqueID("{renewed}");
        Layout layout = new Layout("RUP");
        LayoutProcessModel processModel = new LayoutProcessModel("RUP");
        processModel.insert(analyst);
        layout.insert(processModel);
        Bookmark view = new Bookmark("My View");
        // The folder's id is "folder", which the last assertions look up to check that the
        // migrated leaf kept its parent.
        view.add(new Bookmark("Analysts", "folder"));
        ((Bookmark) view.getChildAt(0)).add(new Bookmark("System Analyst", oldId));
        File layoutFile = new File(dir, "RUP.layout");
        File viewFile = new File(dir, "My_View.bkm");
        write(layout, layoutFile);
        write(view, viewFile);

        LayoutBookmarkUniqueIdMigrator migrator = new LayoutBookmarkUniqueIdMigrator();
        Vector fields = new Vector();
        // In collect's order, field 0 takes the layout path and field 1 takes the view path.
        collect(migrator.getContentPane(), JTextField.class, fields);
        ((JTextField) fields.get(0)).setText(layoutFile.getPath());
        ((JTextField) fields.get(1)).setText(viewFile.getPath());
        Vector buttons = new Vector();
        collect(migrator.getContentPane(), JButton.class, buttons);
        // doClick runs the button's listeners on this thread, so the migration is done before the
        // loop ends.
        for (Object button : buttons)
            if (((JButton) button).getText().startsWith("Migrate"))
                ((JButton) button).doClick();
        // Disposes every window the migrator opened, so none outlives the test.
        for (Window window : Window.getWindows())
            window.dispose();

        // The view is read back from the same path, so the migrator rewrites the view file in
        // place.
        Bookmark migrated = read(viewFile);
        assertEquals("System Analyst", migrated.findBookmark("{renewed}").getPresentationName());
        assertSame(migrated.findBookmark("folder"), migrated.findBookmark("{renewed}").getParent());
        // The filter matches only names that extend My_View.bkm and end in .BAK, so the rewritten
        // view itself is not counted.
        File[] backups = dir.listFiles((d, name) -> name.startsWith("My_View.bkm.") && name.endsWith(".BAK"));
        assertEquals(1, backups.length);
        // The backup keeps the view as it was, with the leaf still under the old id.
        assertEquals("System Analyst", read(backups[0]).findBookmark(oldId).getPresentationName());
    }
}
