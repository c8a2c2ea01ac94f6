/*
 * Checks FileExtractor.extract against zip archives built on the fly in a JUnit temporary folder.
 * The zip helper writes one entry per name with the matching bytes. One test checks that nested
 * folders are created and every byte survives. The other checks that an entry whose name climbs
 * out of the destination raises IOException and leaves no file beside it.
 */
package com.bravoria.rpw.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * <code>Builder /u zip dir</code>: the archive is unpacked by FileExtractor.
 */
public class FileExtractorTest {

    /**
     * names and contents are parallel arrays, so contents needs at least names.length elements.
     * The archive is always dir/unit.zip, so a second call in one test overwrites the first.
     */
    private static File zip(Path dir, String[] names, byte[][] contents) throws IOException {
        File zipFile = dir.resolve("unit.zip").toFile();
        // Closing the ZipOutputStream finishes the archive, so the file must not be read until
        // this block ends.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                out.write(contents[i]);
                out.closeEntry();
            }
        }
        return zipFile;
    }

    @Test
    public void unpacksNestedEntriesWithTheirBytes(@TempDir Path dir) throws IOException {
        // The values cycle 0..127, -128..-1 every 256 bytes, so a read that stops early or puts
        // chunks out of order fails the array comparison.
        byte[] large = new byte[40000];
        for (int i = 0; i < large.length; i++) {
            large[i] = (byte) i;
        }
        File zipFile = zip(dir, new String[] {"top.txt", "lib/deep/big.bin"},
                new byte[][] {"top".getBytes(), large});

        // The out folder does not exist yet, so extract must create it and lib/deep itself.
        long count = FileExtractor.extract(zipFile.getPath(), dir.resolve("out").toString());

        // The zip has no directory entries, so the count is the two file entries.
        assertEquals(2, count);
        assertArrayEquals("top".getBytes(), Files.readAllBytes(dir.resolve("out/top.txt")));
        assertArrayEquals(large, Files.readAllBytes(dir.resolve("out/lib/deep/big.bin")));
    }

    @Test
    public void refusesAnEntryOutsideTheDestination(@TempDir Path dir) throws IOException {
        // Resolved against dir/out, "../escaped.txt" lands at dir/escaped.txt, which the last
        // assertion looks for.
        File zipFile = zip(dir, new String[] {"../escaped.txt"}, new byte[][] {"x".getBytes()});

        assertThrows(IOException.class, () -> FileExtractor.extract(zipFile.getPath(), dir.resolve("out").toString()));
        assertFalse(dir.resolve("escaped.txt").toFile().exists());
    }
}
