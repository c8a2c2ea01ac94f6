/*
 * Points INSTALL_DIRECTORY at the install folder and selects the Builder context. It sets a shell
 * script that logs its arguments as the .htm viewer and makes the temp folder the home folder.
 * After show returns, both settings are restored in finally, even if show throws. The test then
 * checks the context file and waits for the log, because the viewer runs as a separate process.
 */
package com.bravoria.rpw.rpwapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Extended help writes the tool and topic into ~/rup/xhelp.context and starts the browser,
 * the preferences' HTML viewer (here a script that logs its arguments), on the site's
 * index_contextrup.htm.
 */
class ExtendedHelpTest {

    @Test
    void writesTheContextAndOpensTheSitesContextPage(@TempDir Path dir) throws Exception {
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        Path log = dir.resolve("viewer.log");
        // The script prints each argument on its own line and overwrites the log, so the log's
        // lines are exactly the viewer's arguments; it needs /bin/sh.
        Path viewer = Files.writeString(dir.resolve("viewer"), "#!/bin/sh\nprintf '%s\\n' \"$@\" > " + log + "\n");
        viewer.toFile().setExecutable(true);
        // The space in "my site" checks that the page path reaches the viewer as one argument; a
        // split path would give more than one log line.
        Path site = Files.createDirectories(dir.resolve("my site"));
        Files.writeString(site.resolve("index_contextrup.htm"), "<html></html>");

        UserPreferences preferences = UserPreferences.getInstance();
        // UserPreferences is a shared instance, so the former viewer and home are saved here and
        // put back in finally.
        String formerViewer = preferences.getViewingApplication(".htm");
        String home = System.getProperty("user.home");
        preferences.setViewingApplication(".htm", viewer.toString());
        System.setProperty("user.home", dir.toString());
        try {
            new ExtendedHelp().show("Builder", "Any", site.toString());
        } finally {
            System.setProperty("user.home", home);
            preferences.setViewingApplication(".htm", formerViewer);
        }
        assertEquals(List.of("tool=Builder", "topic=Any"), Files.readAllLines(dir.resolve("rup/xhelp.context")));
        // Waits up to 100 times 100 ms, about 10 s, for the viewer process to write its log.
        for (int i = 0; i < 100 && !Files.exists(log); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(log));
        assertEquals(List.of(site.resolve("index_contextrup.htm").toString()), Files.readAllLines(log));
    }
}
