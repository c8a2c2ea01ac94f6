/*
 * Checks that ClearCaseConnection's static queries read cleartool's output correctly, on VOBs and
 * views that WorkbenchDriver's cleartool and view build in a JUnit temporary folder. Each test
 * first shapes the repository with cleartool commands and then compares the connection's answers
 * with values fixed by that setup, so every setup step must run before the assertions that depend
 * on it. EclipseRuntime loads the class inside the plug-in and resets the workbench after each
 * method.
 */
package com.bravoria.clearcase;

import static com.bravoria.clearcase.WorkbenchDriver.cleartool;
import static com.bravoria.clearcase.WorkbenchDriver.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the plug-in reads the output of the stand-in ClearCase's tools (ClearCaseConnection, in
 * the workbench): element states, checkouts, object ids, UCM streams and the installation's
 * version.
 */
@ExtendWith(EclipseRuntime.class)
public class ClearCaseToolsOutputTest
{
	@Test
	public void elementsAndObjectsOfASnapshotView(@TempDir Path dir) throws Exception
	{
		// view makes the VOB and a snapshot view of it at parse_view, and returns the VOB's folder
		// inside that view, so every path below lies in the view.
		Path vob = view(dir.resolve("parse_view"), "parse_vob");
		Path folder = Files.createDirectories(vob.resolve("parse"));
		// Each file holds its own name; private.txt is never made an element, so it stays
		// view-private.
		for (String name : new String[] { "in.txt", "out.txt", "hijacked.txt", "private.txt" })
			Files.write(folder.resolve(name), (name + "\n").getBytes(StandardCharsets.UTF_8));
		// Run from the VOB root, mkelem makes the folder and three of the files elements and
		// checks them in at once (-ci) with no comment (-nc).
		cleartool(vob, "mkelem", "-nc", "-ci", "parse", "parse/in.txt", "parse/out.txt", "parse/hijacked.txt");
		// Only out.txt is checked out, so it is the single checkout that lsco should report below.
		cleartool(folder, "co", "-nc", "out.txt");
		// setWritable comes before the write, so the file can change without a checkout; the
		// hijacked state expected below rests on that.
		folder.resolve("hijacked.txt").toFile().setWritable(true);
		Files.write(folder.resolve("hijacked.txt"), "changed\n".getBytes(StandardCharsets.UTF_8));

		// cleartool ls -dir: view-private, checked in, checked out, hijacked, missing
		assertEquals(2, ClearCaseConnection.getCalStatus(folder.resolve("private.txt").toString()));
		assertEquals(4, ClearCaseConnection.getCalStatus(folder.resolve("in.txt").toString()));
		// The folder itself became an element through mkelem and is checked in, so it is expected
		// to give the same 4 as in.txt.
		assertEquals(4, ClearCaseConnection.getCalStatus(folder.toString()));
		assertEquals(8, ClearCaseConnection.getCalStatus(folder.resolve("out.txt").toString()));
		assertEquals(16, ClearCaseConnection.getCalStatus(folder.resolve("hijacked.txt").toString()));
		// none.txt was never created; a path with no file is expected to give -1.
		assertEquals(-1, ClearCaseConnection.getCalStatus(folder.resolve("none.txt").toString()));

		// cleartool lsco: the checkouts below a folder
		Vector<String> roots = new Vector<>(Arrays.asList(folder.toString()));
		// With the folder as the only root and false as the flag, the result must hold exactly one
		// full path, that of out.txt.
		assertEquals(Arrays.asList(folder.resolve("out.txt").toString()), ClearCaseConnection.calFindCheckouts(roots, false));

		// describe -fmt %On, lsvob -family, describe -short oid:...: a folder found from another view
		String vobOid = ClearCaseConnection.calGetOID("vob:" + folder).trim();
		// A folder inside the VOB and the VOB root must both map to the same VOB id, in the order
		// given.
		Vector<String> oids = ClearCaseConnection.calGetVobOIDs(new Vector<>(Arrays.asList(folder.toString(), vob.toString())));
		assertEquals(Arrays.asList(vobOid, vobOid), Arrays.asList(oids.get(0).trim(), oids.get(1).trim()));
		// The tag that view() passed to mkvob is found again from the id alone.
		assertEquals("/parse_vob", ClearCaseConnection.calGetVobFamily(vobOid).trim());
		// folder/.@@ names the folder element itself, so its id does not depend on this view.
		String folderOid = ClearCaseConnection.calGetOID(folder + "/.@@").trim();
		// A second snapshot view of the same VOB; the folder's id must resolve to the element's
		// extended path under that view's VOB root, ending in @@.
		cleartool(dir, "mkview", "-snapshot", "-tag", "parse_other", dir.resolve("other").toString());
		assertEquals(dir.resolve("other/parse_vob/parse") + "@@",
				ClearCaseConnection.calGetCCProjRoot(folderOid, dir.resolve("other/parse_vob").toString()).trim());
	}

	@Test
	public void streamsOfAUcmProjectAndTheInstalledVersion(@TempDir Path dir) throws Exception
	{
		// mkvob -ucmproject makes the project VOB; mkproject needs it, mkstream needs the project
		// and mkview needs the stream, so the order is fixed.
		cleartool(dir, "mkvob", "-tag", "/pvob_parse", "-ucmproject");
		cleartool(dir, "mkproject", "parse@/pvob_parse");
		cleartool(dir, "mkstream", "-in", "parse@/pvob_parse", "parse_dev@/pvob_parse");
		cleartool(dir, "mkview", "-snapshot", "-tag", "parse_dev", "-stream", "parse_dev@/pvob_parse", dir.resolve("dev").toString());

		// lsstream -fmt %Xn, describe -fmt %[project]p and %[istream]p, as Deliver reads them
		String stream = ClearCaseConnection.calGetStream("parse_dev").trim();
		// The view was attached to the stream with -stream, so the view tag leads to this stream
		// selector, prefix and project VOB included.
		assertEquals("stream:parse_dev@/pvob_parse", stream);
		assertEquals("parse", ClearCaseConnection.calGetUCMProjectTag(stream).trim());
		// The integration stream is looked up from the project name and the project VOB tag
		// without its slash; describe then fails the test through cleartool unless such a stream
		// exists in the project VOB.
		String integration = ClearCaseConnection.calGetUCMIntegStreamTag("parse", "pvob_parse").trim();
		assertEquals("stream:" + integration + "@/pvob_parse", cleartool(dir, "describe", "-fmt", "%Xn", "stream:" + integration + "@/pvob_parse"));

		// install/version: ClearCase 7 of October 2008, for the tools' newer options
		assertTrue(ClearCaseConnection.ccMckOrLater());
		assertTrue(ClearCaseConnection.ccPatch2002GorLater());
		assertTrue(ClearCaseConnection.ccPatch2008DorLater());
	}
}
