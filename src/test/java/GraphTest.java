/*
 * Tests Graph's lattice handling and the GraphTester and ShowGraph windows on one small lattice.
 * lat() writes LAT to a temporary file, and each test builds a Graph from that file. Tests that
 * print go through capture(), which swaps System.out. sig() flattens a graph into one string, so a
 * graph can be compared with its saved and re-read copy. The checks cover level and row layout,
 * cycles, null-node removal, word-sequence acceptance with and without ignoreCase, and the grid
 * that ShowGraph prints.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {
	// call|dial, then the sub-lattice digits in a loop (back link 1->4), pau, end
	static final String LAT = "SUBLAT=digits\nN=4 L=4\nI=0 W=!NULL\nI=1 W=one\nI=2 W=two\nI=3 W=!NULL\n"
			+ "J=0 S=0 E=1\nJ=1 S=0 E=2\nJ=2 S=1 E=3\nJ=3 S=2 E=3\n.\n\n"
			+ "N=7 L=9\nI=0 W=!NULL\nI=1 W=!NULL\nI=2 W=call s=CALL\nI=3 W=dial x=7 y=9\nI=4 L=digits\nI=5 W=pau\nI=6 W=!NULL\n"
			+ "J=0 S=0 E=2 a=0.7\nJ=1 S=0 E=3 a=0.3\nJ=2 S=2 E=4\nJ=3 S=3 E=4\nJ=4 S=4 E=1\n"
			+ "J=5 S=1 E=4\nJ=6 S=1 E=6\nJ=7 S=1 E=5\nJ=8 S=5 E=6\n";

	/**
	 * JUnit makes a new folder before each test and deletes it afterwards, so files from one test
	 * never reach another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	interface Job { void run() throws Exception; }

	/**
	 * The autoflushing PrintStream sends all output into the buffer. The finally block puts the
	 * old stream back even when the job throws, so later tests still print to the console.
	 */
	static String capture(Job j) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try { j.run(); } finally { System.setOut(old); }
		return b.toString();
	}

	/**
	 * Every call makes a new file, so tests that save or change the lattice never touch each
	 * other's copy.
	 */
	static String lat(TemporaryFolder t) throws Exception {
		File f = t.newFile();
		Files.write(f.toPath(), LAT.getBytes());
		return f.getPath();
	}

	/** every node with name, L, tag, position and its links (target index/weight), then the subgraphs */
	static String sig(Graph g) {
		// Each link is written as the target's index in this graph's node array, followed by "/"
		// and its weight. For example, call's one link to digits with no a= field gives "4/NaN ".
		// A target outside the array would give -1.
		String s = g.getName() + ":";
		for (Node n : g.getNodes()) {
			s += n.getName() + (n.isSubGraph() ? "L" : "") + n.getSemTag() + n.getXPos() + "," + n.getYPos() + "[";
			for (Object o : n.getSuccessors())
				s += Arrays.asList(g.getNodes()).indexOf(((Link) o).getNode()) + "/" + ((Link) o).getWeight() + " ";
			s += "]";
		}
		for (Graph sub : g.getSubGraphs()) s += sig(sub);
		return s;
	}

	/**
	 * Splits on single spaces only, so two spaces in a row would give an empty word.
	 */
	static String[] w(String s) { return s.split(" "); }

	@Test public void mainPrintsLatticeBeforeAndAfterSetLevel() throws Exception {
		String out = capture(() -> Graph.main(new String[] {lat(tmp)}));
		// The lattice is printed once before the "Maxlevel = 5" line and once after it with levels
		// filled in. The assertion needs W=call on both sides of that line.
		int i = out.indexOf("Maxlevel = 5");
		assertTrue(out, i > 0 && out.indexOf("W=call") < i && out.indexOf("W=call", i) > i);
		assertTrue(out.substring(i).contains("level=3"));
	}

	@Test public void testerAloneOpens() throws Exception {
		// Every frame in the JVM is searched for a showing GraphTester, and each one found is
		// disposed so no window stays open for later tests.
		GraphTester.main(new String[0]);
		boolean shown = false;
		for (Frame f : Frame.getFrames())
			if (f instanceof GraphTester && f.isShowing()) { shown = true; f.dispose(); }
		assertTrue(shown);
	}

	@Test public void testerShowsAllSentences() throws Exception {
		GraphTester t = new ShowNodes(null, new Graph(lat(tmp))).graphTester;
		t.inputArea.setText("call one\n".repeat(30));
		ShowGraphTest.press(t, "check", null);
		// both areas must grow so the scroll pane reaches every sentence and result
		int h = Math.min(t.inputArea.getPreferredSize().height, t.okayArea.getPreferredSize().height);
		// Thirty result lines need at least thirty font-line heights. The smaller of the two
		// preferred heights has to reach that.
		assertTrue(h + "", h >= 30 * t.inputArea.getFontMetrics(t.inputArea.getFont()).getHeight());
	}

	@Test public void removeNullNodesLinksPastThem() throws Exception {
		Graph g = new Graph(lat(tmp));
		// The assertions below expect digits and pau to still be at indexes 4 and 5 after the
		// call.
		g.removeNullNodes();
		Node[] n = g.getNodes();
		// digits -> !NULL -> digits | end | pau becomes digits -> digits | pau | !NULL
		assertTrue(n[4].hasSuccessor(n[4]) && n[4].hasSuccessor(n[5]) && n[4].whichSuccessor("!NULL") != null);
	}

	@Test public void saveReadsBackWithSubLattices() throws Exception {
		Graph g = new Graph(lat(tmp));
		String s = sig(g), f2 = tmp.newFile().getPath();
		// call has no L flag, tag CALL, position 0,0 and a single link to index 4 with no weight,
		// which gives NaN. dial has a null tag and position 7,9. The start link keeps weight 0.7,
		// and the sub-lattice signature begins with its own name.
		assertTrue(s, s.contains("callCALL0,0[4/NaN ]") && s.contains("dialnull7,9") && s.contains("/0.7 ")
				&& s.contains("digitsLnull") && s.contains("digits:!NULL"));
		// save records the new path as the graph's file name.
		g.save(f2);
		assertEquals(f2, g.getFileName());
		Graph g2 = new Graph(f2);
		// Reading the saved file back must give the same signature, sub-lattice and positions
		// included.
		assertEquals(s, sig(g2));
		assertTrue(g2.hasPositions());
	}

	@Test public void entryInNetAcceptsAndRejects() throws Exception {
		Graph g = new Graph(lat(tmp)), d = g.getSubGraph("digits");
		// digits accepts exactly one word, because both of its paths pass through a single word
		// node. Matching is case-sensitive by default.
		assertTrue(d.entryInNet(w("two")));
		assertFalse(d.entryInNet(w("one two")));
		assertFalse(d.entryInNet(w("ONE")));
		// ignoreCase is static, so the finally block resets it and other tests see the default.
		Node.ignoreCase = true;
		try {
			assertTrue(d.entryInNet(w("ONE")));
			assertTrue(g.entryInNet(w("CALL two")));
		} finally {
			Node.ignoreCase = false;
		}
		assertTrue(g.entryInNet(w("call one")));
		// The back link from the node after digits to digits lets a sentence pass through digits
		// twice, as in "two one".
		assertTrue(g.entryInNetS(w("dial two one pau")));
		assertFalse(g.entryInNetS(w("call")));
		assertFalse(g.entryInNetS(w("call pau")));
		assertFalse(g.entryInNetS(w("one")));
		assertFalse(g.entryInNetS(w("CALL one")));
		// after the sub-lattice the top lattice still needs pau or now
		File f = tmp.newFile();
		// Cutting LAT before "N=7" keeps the digits sub-lattice. The new top lattice has no link
		// from digits to the end, only to pau or now.
		Files.write(f.toPath(), (LAT.substring(0, LAT.indexOf("N=7")) + "N=6 L=6\nI=0 W=!NULL\nI=1 W=call\nI=2 L=digits\n"
				+ "I=3 W=pau\nI=4 W=now\nI=5 W=!NULL\nJ=0 S=0 E=1\nJ=1 S=1 E=2\nJ=2 S=2 E=3\nJ=3 S=2 E=4\nJ=4 S=3 E=5\nJ=5 S=4 E=5\n").getBytes());
		Graph t = new Graph(f.getPath());
		assertFalse(t.entryInNetS(w("call one")));
		assertTrue(t.entryInNetS(w("call one now")));
	}

	@Test public void setLevelAndRowOnCycle() throws Exception {
		Graph g = new Graph(lat(tmp));
		g.setLevel();
		// Rows are assigned after levels, in the same order in every test here.
		g.setRow();
		String s = "";
		for (Node n : g.getNodes()) s += n.getLevel() + "" + n.getRow() + " ";
		// the back link 1->4 is skipped, levels are the longest paths from the start
		assertEquals("00 30 10 11 20 40 50 ", s);
		assertEquals(5, g.getMaxLevel());
		assertEquals(2, g.getMaxRow());
	}

	@Test public void treeLayoutWithNodeNotLinkedFromStart() throws Exception {
		Graph g = new Graph(lat(tmp));
		Node u = new Node("u");
		g.add(u);
		g.setLevel();
		g.setRow();
		// A node no link reaches gets level 0 and row 1, beside the start node.
		assertEquals("01", u.getLevel() + "" + u.getRow());
		// linked later: pau -> u -> digits closes a cycle; the earlier level 0 must not count as a start
		g.getNodes()[5].addSuccessor(u);
		u.addSuccessor(g.getNodes()[4]);
		g.setLevel();
		String s = "";
		for (Node n : g.getNodes()) s += n.getLevel();
		// With pau at level 4, u gets 4+1 = 5. u's link back to digits is not counted, so digits
		// stays at 2 and the end stays at 5.
		assertEquals("03112455", s);
	}

	@Test public void gridOfLatticeWithPositions() throws Exception {
		String f2 = tmp.newFile().getPath();
		new Graph(lat(tmp)).save(f2);
		String out = capture(() -> ShowGraph.main(new String[] {"-p", f2}));
		// -p reads the saved copy. Its cell offset for call differs from the one ShowGraphTest
		// expects when the same lattice is read straight from LAT.
		assertTrue(out, out.contains("*+[F]{call}  \\ar[]+R;[0,1]+L"));
		boolean shown = false;
		for (Frame f : Frame.getFrames())
			if (f instanceof ShowGraph && f.isShowing()) {
				Node dial = ((ShowGraph) f).graph.getNodes()[3];
				// dial keeps the x=7 y=9 stored in the file, so opening the window does not move
				// nodes whose positions were loaded.
				assertEquals("7,9", dial.getXPos() + "," + dial.getYPos());
				shown = true;
				f.dispose();
			}
		assertTrue(shown);
	}
}
