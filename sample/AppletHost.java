/*
 * The short applet host example: it does the browser's part for the published
 * site's process-view applet, processtools.RupPresenterApplet, and no more. The applet's page,
 * its document base, is <site>/applet/contextrup.htm; the pages the applet shows in its target
 * frame are shown on the right, and links in them are followed. The window is the browser
 * window of the stand-in netscape.javascript.JSObject: Where am I reads from it the location
 * of the target frame, the page shown last there. So it runs with --limit-modules java.se
 * (the stand-in, not jdk.jsobject's JSObject), from the checkout after mvn compile:
 *
 *     java --limit-modules java.se,jdk.compiler,jdk.zipfs -cp target/classes:$(cat cp.txt) sample/AppletHost.java <site> [name=value ...]
 *
 * Each name=value sets a parameter of the applet; the defaults are target=main,
 * imagefile=images.zip, viewstatefile=viewstate.txt, viewstatecookiefile=viewstate.cookie and
 * showxhelp=no (loadpage and finishpage are unset). The applet keeps the user's views, the view
 * state and the extended help files in ~/rup. When it opens another site's index_contextrup.htm
 * as the top page, the applet of that page, the site's extended help, takes its place.
 * On Linux the registered browser is the Builder's VIEWER: given -DINSTALL_DIRECTORY, the host
 * reads the Builder's settings as the Builder does, for Select Other Site.
 */

import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.processtools.RupPresenterApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import netscape.javascript.JSObject;

/**
 * The host is the applet's stub, its context and, as a JSObject, its browser window. The
 * java.applet types are deprecated for removal, hence the suppression.
 */
@SuppressWarnings("removal")
public class AppletHost extends JSObject implements AppletStub, AppletContext {

    /**
     * Later puts win: main sets the defaults first, so a name=value argument overrides the default
     * of the same name.
     */
    final Map<String, String> parameters = new HashMap<>();
    final JFrame frame = new JFrame("Process Views");
    final JEditorPane page = new JEditorPane();
    final JLabel location = new JLabel(" ");
    URL documentBase;
    RupPresenterApplet applet;
    JSplitPane split;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: AppletHost <site> [name=value ...]");
            return;
        }
        if (System.getProperty("INSTALL_DIRECTORY") != null)
            RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        AppletHost host = new AppletHost();
        String[] defaults = {"target=main", "imagefile=images.zip", "viewstatefile=viewstate.txt",
            "viewstatecookiefile=viewstate.cookie", "showxhelp=no"};
        for (String parameter : defaults)
            host.set(parameter);
        // Index 0 is the site folder; every later argument is a parameter.
        for (int i = 1; i < args.length; i++)
            host.set(args[i]);
        host.open(new File(args[0]));
    }

    AppletHost() {
        // the window holding the applet's frame is the parent of the target frame
        setMember("parent", this);
        page.setEditable(false);
        page.addHyperlinkListener(e -> {
            // Only a click (ACTIVATED) follows a link; hovering raises ENTERED and EXITED, which
            // are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                showDocument(e.getURL(), parameters.get("target"));
        });
        frame.add(location, BorderLayout.SOUTH);
        frame.setSize(1100, 750);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The applet gets stop and destroy, as a browser gives them, before the JVM exits.
                close();
                System.exit(0);
            }
        });
    }

    void set(String parameter) {
        // The name is the text before the first '=' and the value is all after it: "a=b=c" sets a
        // to "b=c". A text with no '=' makes substring throw.
        int equals = parameter.indexOf('=');
        parameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
    }

    /** Shows the page of the site's applet: the applet on the left, its target frame on the right. */
    void open(File site) throws Exception {
        documentBase = new File(site.getAbsoluteFile(), "applet/contextrup.htm").toURI().toURL();
        frame.setTitle("Process Views - " + site.getAbsolutePath());
        RupPresenterApplet applet = new RupPresenterApplet();
        this.applet = applet;
        // The stub is set before init, which reads its parameters through it.
        applet.setStub(this);
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, applet, new JScrollPane(page));
        split.setDividerLocation(380);
        frame.add(split, BorderLayout.CENTER);
        frame.setVisible(true);
        try {
            applet.init();
            applet.start();
        } catch (RuntimeException e) {
            // as a browser's Java console: the applet goes on
            e.printStackTrace();
        }
        // Lays out what init and start added to the applet, even when they failed.
        frame.validate();
    }

    void close() {
        applet.stop();
        applet.destroy();
        // Leaves the frame without the split, so a following open can add its own.
        frame.remove(split);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    /**
     * The code base is the page itself, not its folder.
     */
    public URL getCodeBase() { return documentBase; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    /**
     * The split pane sets the applet's size, so resize requests are ignored.
     */
    public void appletResize(int width, int height) { }

    // AppletContext: the pages go to the target frame, which remembers the last one
    public void showDocument(URL url) { showDocument(url, "_self"); }

    public void showDocument(URL url, String target) {
        // Only a top-level index_contextrup.htm replaces the applet. Every other page, _top
        // included, goes to the right-hand pane.
        if ("_top".equals(target) && url.getPath().endsWith("index_contextrup.htm")) {
            // The swap runs later on the event thread, after the applet's call has returned, so
            // the applet is not destroyed inside its own call.
            SwingUtilities.invokeLater(() -> {
                try {
                    close();
                    set("showxhelp=yes");
                    // The page's folder is the new site; open loads applet/contextrup.htm beneath
                    // it.
                    open(new File(url.toURI().getPath()).getParentFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return;
        }
        // The window gets a member named after the target, holding the URL as its location. Target
        // main gives window.main.location = url, and the next page to main replaces it.
        JSObject targetFrame = new JSObject();
        targetFrame.setMember("location", url.toString());
        setMember(target, targetFrame);
        location.setText(target + ": " + url);
        try {
            // A page that cannot be loaded shows its exception text instead.
            page.setPage(url);
        } catch (Exception e) {
            page.setText(e.toString());
        }
    }

    public void showStatus(String status) { location.setText(status); }
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return frame.getToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    /**
     * Before open, this holds a single null.
     */
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton((Applet) applet)); }
    /**
     * Streams are not kept: getStream always returns null.
     */
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
