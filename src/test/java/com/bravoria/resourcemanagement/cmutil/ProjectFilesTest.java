/*
 * Round trips over two project file formats: a ProjectDescription written by
 * ClearCaseProjectDescriptionWriter and read back by ProjectDescriptionReader, and a version 1.0
 * team project set parsed by CCVerOneProjectPaths. The first test compares comment, natures and
 * build spec field by field; the second writes the .psf into a JUnit temporary folder and checks
 * that the project references come back in document order.
 */
package com.bravoria.resourcemanagement.cmutil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.resources.ICommand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project files that the 4.x import and the team project set import read.
 */
public class ProjectFilesTest {

    @Test
    public void projectDescriptionSurvivesTheCcMetaFile() throws Exception {
        ProjectDescription written = new ProjectDescription();
        // The comment and the builder argument carry &, quotes and angle brackets, so the round
        // trip passes only if the writer escapes XML's special characters and the reader restores
        // them.
        written.setComment("Models & \"scripts\" <v4>");
        written.setNatureIds(new String[] {"com.bravoria.clearcase.ccprovider_nature", "org.eclipse.jdt.core.javanature"});
        ICommand builder = written.newCommand();
        builder.setBuilderName("org.eclipse.jdt.core.javabuilder");
        // A raw map, compared at the end with the read arguments through Map.equals, so only the
        // entries count, not the map's class.
        Map args = new HashMap();
        args.put("mode", "full & clean");
        builder.setArguments(args);
        written.setBuildSpec(new ICommand[] {builder});
        // The writer fills a StringWriter, while the reader takes a byte stream, so the text is
        // encoded as UTF-8 between them.
        StringWriter ccMeta = new StringWriter();
        ClearCaseProjectDescriptionWriter.writeProjectDescription(written, ccMeta);

        ProjectDescription read = new ProjectDescription();
        ProjectDescriptionReader.readProjectDescription(read,
                new ByteArrayInputStream(ccMeta.toString().getBytes(StandardCharsets.UTF_8)));

        assertEquals(written.getComment(), read.getComment());
        assertArrayEquals(written.getNatureIds(), read.getNatureIds());
        assertEquals(1, read.getBuildSpec().length);
        assertEquals("org.eclipse.jdt.core.javabuilder", read.getBuildSpec()[0].getBuilderName());
        assertEquals(args, read.getBuildSpec()[0].getArguments());
    }

    @Test
    public void versionOneProjectSetListsProjectPaths(@TempDir Path dir) throws Exception {
        Path psf = dir.resolve("team.psf");
        // Two project elements under one provider element; the nested vob/tools/scripts shows that
        // each reference comes back whole, not cut at its last segment.
        Files.write(psf, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<psf version=\"1.0\">\n"
                + "<provider id=\"com.bravoria.clearcase.ccprovider_nature\">\n"
                + "<project reference=\"vob/models\"/>\n<project reference=\"vob/tools/scripts\"/>\n"
                + "</provider>\n</psf>\n").getBytes(StandardCharsets.UTF_8));

        assertEquals(Arrays.asList("vob/models", "vob/tools/scripts"),
                CCVerOneProjectPaths.getVerOneProjectPaths(psf.toString()));
    }
}
