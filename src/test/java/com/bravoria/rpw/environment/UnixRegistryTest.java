/*
 * Each test writes a builder.conf holding a VIEWER setting into a temporary folder and builds a
 * UnixRegistry from it through the registry helper. That helper points INSTALL_DIRECTORY at the
 * folder only while the constructor runs. The tests then check how the viewer is resolved, that a
 * setting far into the file is read, and where settings are written.
 */
package com.bravoria.rpw.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rpw.html.RPWMetaData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The viewer of builder.conf is handed to the callers (page preview, browser) by its
 * path, as they check that it exists: a program name alone is found on the PATH. The settings
 * are written to the file asked.
 */
class UnixRegistryTest {

    @Test
    void theViewerIsGivenByItsPath(@TempDir Path install) throws Exception {
        String installFolder = new File("001_com/install").getAbsolutePath();
        System.setProperty("INSTALL_DIRECTORY", installFolder);
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        // "sh" is a bare program name, so the viewer returned must be resolved to an absolute file
        // found on the PATH rather than passed on as is.
        UnixRegistry registry = registry(install, "sh", "");
        File viewer = new File(registry.getViewer(".htm"));
        assertTrue(viewer.isAbsolute() && viewer.isFile());
        assertEquals("sh", viewer.getName());

        // The space in the name checks that a full path to an existing file comes back unchanged,
        // not split or searched for.
        Path script = install.resolve("my viewer");
        Files.writeString(script, "");
        assertEquals(script.toString(), registry(install, script.toString(), "").getViewer(".htm"));
    }

    @Test
    void settingsPastTheFirstThousandCharactersAreRead(@TempDir Path install) throws Exception {
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        // The 1000-character comment puts the VIEWER tag past the first thousand characters of the
        // file, where it must still be read.
        assertEquals("sh", new File(registry(install, "sh", "x".repeat(1000)).getViewer(".htm")).getName());
    }

    @Test
    void settingsAreWrittenToTheFileAsked(@TempDir Path install) throws Exception {
        System.setProperty("INSTALL_DIRECTORY", new File("001_com/install").getAbsolutePath());
        RegistryService.setApplicationContext(RegistryService.BUILDER_CONTEXT);
        registry(install, "sh", "");
        RPWMetaData settings = new RPWMetaData(install.resolve("builder.conf").toFile());
        settings.setValue("VIEWER", "xdg-open");
        settings.writeToFile(install.resolve("copy.conf").toFile());
        assertTrue(Files.readString(install.resolve("copy.conf")).contains("meta_value=\"xdg-open\""));
        // The source file keeps "sh", so writeToFile wrote only to the file it was given.
        assertTrue(Files.readString(install.resolve("builder.conf")).contains("meta_value=\"sh\""));
    }

    private static UnixRegistry registry(Path install, String viewer, String comment) throws Exception {
        Files.writeString(install.resolve("builder.conf"),
            "<html>\n<!-- " + comment + " -->\n<rpw name=\"MetaData\" meta_name=\"VIEWER\" meta_value=\"" + viewer + "\"></rpw>\n</html>\n");
        // Callers must set INSTALL_DIRECTORY first, because System.setProperty throws
        // NullPointerException when the finally block restores a null value.
        String installFolder = System.getProperty("INSTALL_DIRECTORY");
        System.setProperty("INSTALL_DIRECTORY", install.toString());
        try {
            return new UnixRegistry();
        } finally {
            System.setProperty("INSTALL_DIRECTORY", installFolder);
        }
    }
}
