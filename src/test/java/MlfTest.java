/*
 * Tests reading, matching, editing and saving HTK master label files with Mlf and MlfEntry. MLF
 * covers the entry formats read here: timed lines with a score and a semantic tag, a !NULL line,
 * untimed words with an optional score, /// alternatives, and an empty entry. The command-line
 * checker and a save to a full device are run in separate JVMs so their exit codes can be checked.
 * Path matching is checked through comparePath scores and getEntry's choice among entries. Update
 * and remove calls are checked against unsavedChangesCount.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MlfTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Saving must reproduce this text byte for byte, so its layout is exactly what save writes.
	 */
	static final String MLF = "#!MLF!#\n\"*/in#3.rec\"\n0 3400000 yes -2345.678901 answer:yes\n"
			+ "3400000 5000000 !NULL\n5000000 9000000 berlin city:berlin\n.\n"
			+ "\"/data/anna/ja#2.lab\"\nja\nbitte 0.5\n///\nnein\ndanke 7.0\n.\n\"*/empty.rec\"\n.\n";

	String write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/** runs the checker as a user does, in the temporary folder */
	String checker(int rc, String... args) throws Exception {
		// The child JVM gets the test's classpath and runs in the temporary folder, so dict.txt
		// lands there. The output is read fully before waitFor so a full pipe cannot block the
		// child.
		List<String> cmd = new ArrayList<String>(Arrays.asList("java", "-cp",
				System.getProperty("java.class.path"), "Mlf"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, rc, p.waitFor());
		return out;
	}

	@Test
	public void checkerCountsEntriesAndWritesDict() throws Exception {
		String many = MLF;
		for (int i = 0; i < 1000; i++)
			many += "\"x" + i + ".lab\"\nja\n.\n";
		String out = checker(0, write("t.mlf", many));
		assertTrue(out, out.startsWith("MLF Checker Version 1.0") && out.contains("Memory: used")
				&& out.contains("Checked 1000 entries") && out.contains("Checked 1003 entries"));
		assertEquals(Arrays.asList("berlin", "bitte", "danke", "ja", "nein", "yes"),
				Files.readAllLines(new File(tmp.getRoot(), "dict.txt").toPath()));
		// A missing file gives exit code 1, while running with no arguments prints the usage and
		// exits with 0.
		assertTrue(checker(1, "nix.mlf").contains("MlfReader failed for nix.mlf"));
		assertTrue(checker(0).contains("Usage:"));
	}

	@Test
	public void labelLinesAlternativesAndTags() throws Exception {
		Mlf mlf = new Mlf(write("t.mlf", MLF), "UTF-8");
		assertEquals(3, mlf.mlfEntries.size());
		MlfEntry e = (MlfEntry) mlf.mlfEntries.get(0);
		assertEquals("*/in#3.rec", e.name);
		// The text joins the words and leaves out the !NULL line. words(1) is the second word,
		// counting from 0.
		assertEquals("yes berlin", e.text());
		assertEquals(2, e.wordCount());
		assertEquals("berlin", e.words(1));
		assertEquals(Arrays.asList("answer:yes", "city:berlin"), e.getSemanticTags());
		MlfLine l = (MlfLine) e.lines.get(0);
		assertEquals(3400000, l.end);
		assertEquals(-2345.678901, l.score, 0);
		e = (MlfEntry) mlf.mlfEntries.get(1);
		assertEquals("ja bitte", e.text()); // the first alternative
		assertNull(e.getSemanticTags());
		l = (MlfLine) e.lines.get(1);
		// A line without times gets start -1. "bitte 0.5" still yields a score of 0.5.
		assertEquals(-1, l.start);
		assertEquals(0.5, l.score, 0);
		assertEquals("", ((MlfEntry) mlf.mlfEntries.get(2)).text());
	}

	@Test
	public void comparePathScores() throws Exception {
		MlfEntry e = new MlfEntry();
		e.setName("/data/anna/ja#2.lab");
		// Same directory and file with a different extension and separators scores 3. A relative
		// tail without the first directory scores 2. The same file name in another directory
		// scores 1, and a different file name scores 0.
		assertEquals(3, e.comparePath(Mlf.parsePath("C:\\data\\anna\\ja#2.wav")));
		assertEquals(2, e.comparePath(Mlf.parsePath("anna/ja#2")));
		assertEquals(1, e.comparePath(Mlf.parsePath("/data/otto/ja#2.wav")));
		assertEquals(0, e.comparePath(Mlf.parsePath("/data/anna/ja#3.wav")));
		e.setName("*/anna/in#3.rec");
		// With a "*" prefix, any path ending in the rest of the name scores 3.
		assertEquals(3, e.comparePath(Mlf.parsePath("/x/y/anna/in#3.wav")));
		assertEquals(2, e.comparePath(Mlf.parsePath("anna/in#3.wav")));
		// "#\n" occurs only at the end of the header, so the new entry goes in as the first entry.
		Mlf mlf = new Mlf(write("t.mlf", MLF.replace("#\n", "#\n\"/data/otto/in#3.lab\"\nnein\n.\n")), null);
		assertEquals("nein", mlf.getEntry("/data/otto/in#3.wav").text());
		// getEntry takes the best-scoring entry. The wildcard entry wins here over the one in
		// another directory with the same file name.
		assertEquals("yes berlin", mlf.getEntry("autosave/unknown/in#3.wav").text());
	}

	@Test
	public void saveReadsBackTheSame() throws Exception {
		Mlf mlf = new Mlf(write("t.mlf", MLF), null);
		mlf.newChange();
		mlf.save(tmp.getRoot() + "/s.mlf");
		// Saving resets the change count that newChange raised.
		assertEquals(0, mlf.unsavedChangesCount());
		assertEquals(MLF, Files.readString(new File(tmp.getRoot(), "s.mlf").toPath()));
	}

	/** saves the MLF a[0] to a full disk; run as a program by the test below */
	public static void main(String[] a) throws Exception {
		Mlf mlf = new Mlf(a[0], null);
		mlf.newChange();
		// Writes to this device fail, and the test below expects exit status 1 from this program.
		mlf.save("/dev/full");
	}

	@Test
	public void saveToFullDiskFails() throws Exception {
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "MlfTest",
				write("t.mlf", MLF)).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 1, p.waitFor());
	}

	@Test
	public void updateAndRemoveEntries() throws Exception {
		Mlf mlf = new Mlf(write("t.mlf", MLF), null);
		mlf.updateEntry("/data/anna/ja#2.wav", "ja bitte"); // unchanged
		mlf.updateEntry("/data/otto/neu#1.wav", ""); // empty and unknown: dropped
		// An unchanged text and an empty text for an unknown file both leave the count at 0 and
		// the entry list at 3.
		assertEquals(0, mlf.unsavedChangesCount());
		assertEquals(3, mlf.mlfEntries.size());
		mlf.updateEntry("/x/in#3.wav", " guten  tag "); // changed
		MlfEntry e = mlf.getEntry("in#3.wav");
		// Surrounding and repeated spaces are dropped, and the old semantic tags go with the old
		// text.
		assertEquals("guten tag", e.text());
		assertNull(e.getSemanticTags());
		mlf.updateEntry("/data/otto/neu#1.wav", "hallo"); // new
		// One changed entry and one new entry give 2.
		assertEquals(2, mlf.unsavedChangesCount());
		// With no argument, save writes back to mlfFileName.
		mlf.save();
		mlf = new Mlf(mlf.mlfFileName, null);
		assertEquals("hallo", mlf.getEntry("neu#1.wav").text());
		assertEquals("guten tag", mlf.getEntry("/data/in#3.lab").text());
		assertTrue(mlf.removeEntry(mlf.getEntry("neu#1.wav")));
		// e belongs to the Mlf read earlier, so this one does not hold it.
		assertFalse(mlf.removeEntry(e));
		// A Vector copy is passed, so removal does not change the list being iterated.
		mlf.removeEntries(new Vector(mlf.mlfEntries.subList(0, 2)));
		assertEquals(1, mlf.mlfEntries.size());
		// One single removal and two more through removeEntries give 3 unsaved changes.
		assertTrue(mlf.infoText().contains("#unsaved changes: 3"));
		mlf.clear();
		assertTrue(mlf.infoText().contains("#entries:         0"));
	}
}
