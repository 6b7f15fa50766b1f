/*
 * Checks Graph's MLF coverage queries against a lattice that accepts "ja bitte", "nein" or "yes".
 * checkMlf and findCoveredEntries read the MLF from a path and return text. The v-prefixed
 * variants take a parsed Mlf and return lists. Some of these also take a Hashtable whose keys
 * limit which entries count, or a flag that chooses covered or uncovered.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MlfCoverageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void latticeCoversMlfEntries() throws Exception {
		File net = tmp.newFile("net"), mlfFile = tmp.newFile("t.mlf");
		// !NULL -> (ja bitte | nein | yes) -> !NULL
		Files.writeString(net.toPath(), "N=6 L=7\nI=0 W=!NULL\nI=1 W=ja\nI=2 W=bitte\nI=3 W=nein\n"
				+ "I=4 W=yes s=answer:yes\nI=5 W=!NULL\nJ=0 S=0 E=1\nJ=1 S=1 E=2\nJ=2 S=2 E=5\n"
				+ "J=3 S=0 E=3\nJ=4 S=3 E=5\nJ=5 S=0 E=4\nJ=6 S=4 E=5\n");
		// a#1 and a#4 match the lattice; a#4 also has times, a score, a tag and a !NULL line. a#2,
		// a#3 and a#5 do not match. a#6 matches through its first alternative, "nein", before ///.
		Files.writeString(mlfFile.toPath(), "#!MLF!#\n\"*/a#1.rec\"\nja\nbitte\n.\n"
				+ "\"*/a#2.rec\"\nnein\ndanke\n.\n\"*/a#3.rec\"\nnein\ndanke\n.\n"
				+ "\"*/a#4.rec\"\n0 100 yes -1.5 answer:yes\n100 200 !NULL\n.\n\"*/a#5.rec\"\nja\n.\n"
				+ "\"*/a#6.rec\"\nnein\n///\nja\nbitte\nja\n.\n");
		Graph g = new Graph(net.getPath());
		String status = g.checkMlf(mlfFile.getPath());
		// The status counts each uncovered text: "nein danke" appears twice and "ja" once. The two
		// tabs in the status show that no other text is listed.
		assertTrue(status, status.contains("\n2\t<nein danke>\n") && status.contains("\n1\t<ja>\n"));
		assertEquals(2, status.split("\t").length - 1);
		// Covered entry names come back one per line, each ending with a newline.
		assertEquals("*/a#1.rec\n*/a#4.rec\n*/a#6.rec\n", g.findCoveredEntries(mlfFile.getPath()));

		Mlf mlf = new Mlf(mlfFile.getPath(), null);
		// false asks for uncovered texts and true for covered ones. Sets are compared because only
		// the contents are checked.
		assertEquals(new HashSet(Arrays.asList("nein danke", "ja")), new HashSet(g.vCheckMlf(mlf, null, false)));
		assertEquals(new HashSet(Arrays.asList("ja bitte", "yes", "nein")), new HashSet(g.vCheckMlf(mlf, null, true)));
		Hashtable keys = new Hashtable();
		keys.put("*/a#5.rec", "");
		keys.put("*/a#6.rec", "");
		// With only a#5 and a#6 counted, the sole uncovered text is a#5's "ja". The values in the
		// table are not used by these checks.
		assertEquals(Arrays.asList("ja"), g.vCheckMlf(mlf, keys, false));
		assertEquals(Arrays.asList("*/a#1.rec", "*/a#4.rec", "*/a#6.rec"), g.vFindCoveredEntries(mlf));
		assertEquals(Arrays.asList("*/a#6.rec"), g.vFindCoveredEntries(mlf, keys));
		// Passing false returns the uncovered entries among the keys instead of the covered ones.
		assertEquals(Arrays.asList("*/a#5.rec"), g.vFindCoveredEntries(mlf, keys, false));
	}
}
