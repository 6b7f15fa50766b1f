/*
 * Tests GlobalParams, UserDB, User and Trainer against temporary folders. Each test that uses
 * UserDB first calls tmp, which sets UserDB's static absolute path to a fresh directory. Relative
 * names such as "db" then land inside that directory, so tests cannot see each other's files.
 * Settings are checked through a load, reflect, update, save and copy round trip. User scoring
 * reads HTK feature files that cep writes, and Trainer's stack of training paths is checked
 * against files already in a user's folder.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Stack;

import org.junit.Test;

/** Rules of the settings, the user database, User's scoring and Trainer's file names. */
public class UserDBTest {

	/**
	 * The static path set here is used by every later UserDB call, so this must run before them;
	 * the path is passed ending in a separator.
	 */
	static File tmp() throws Exception {
		File d = Files.createTempDirectory("userdb").toFile();
		UserDB.setAbsolutePath(d.getPath() + File.separator);
		return d;
	}

	@Test
	public void settingsLoadSaveUpdateReflect() throws Exception {
		GlobalParams g = new GlobalParams("Linux");
		ConfigItem[] items = g.load("fbdtw.ini");
		String[] shipped = new String[items.length];
		// Copies of the values taken before reflect, so the loop below can show that reflect left
		// each loaded value as it was.
		for (int i = 0; i < items.length; i++) shipped[i] = items[i].value;
		g.reflect(items); // the shipped file holds the defaults
		for (int i = 0; i < items.length; i++) assertEquals(items[i].name, shipped[i], items[i].value);
		assertEquals(8000, g.SampFreq());

		ConfigItem path = null, trace = null;
		for (int i = 0; i < items.length; i++) {
			if (items[i].name.equals("Path")) path = items[i];
			if (items[i].name.equals("Traceframe")) trace = items[i];
		}
		// Changing only Traceframe leaves Cpath false; Cpath turns true only once the Path item
		// changes at the second update.
		trace.value = "30";
		g.update(items);
		assertFalse(g.Cpath);
		assertEquals(30, g.TraceFrame());
		path.value = "other";
		g.update(items);
		assertTrue(g.Cpath);
		assertEquals("other", g.path());

		g.getWinInfo("Result").xloc = 77; // as MyComponentAdapter does when the window moves
		File f = new File(tmp(), "t.ini");
		g.save(f.getPath(), items);
		GlobalParams h = new GlobalParams("Linux");
		// The window position of 77 comes back in h, so save writes window info along with the
		// items, and load with copy restores it.
		h.copy(h.load(f.getPath()));
		assertEquals("other", h.path());
		assertEquals(30, h.TraceFrame());
		assertEquals(77, h.getWinInfo("Result").xloc);
		try {
			h.load(new File(f.getParent(), "missing.ini").getPath());
			fail("missing file loaded");
		} catch (Exception expected) {
		}
	}

	@Test
	public void userDBIndexesAndRefusals() throws Exception {
		File d = tmp();
		try {
			UserDB.SpeakerList("db");
			fail("missing folder listed");
		} catch (Exception expected) {
		}
		// Before makeDir and makeUser the folder does not exist, and both queries answer -1
		// instead of throwing.
		assertEquals(-1, UserDB.freeIndexUserWord("yes", "db", "anna"));
		assertEquals(-1, UserDB.fileCountForUser("db", "anna"));
		UserDB.makeDir("db");
		UserDB.makeUser("db", "anna");
		UserDB.makeUser("db", "bert");
		assertEquals(Arrays.asList("anna", "bert"), Arrays.asList(UserDB.SpeakerList("db")));
		File anna = new File(d, "db/anna");
		assertEquals(0, UserDB.freeIndexUserWord("yes", "db", "anna"));
		new File(anna, "yes#0.wav").createNewFile();
		new File(anna, "yes#2.wav").createNewFile();
		new File(anna, "no#0.wav").createNewFile();
		// With yes#0 and yes#2 present, the free index is the gap 1, not one past the highest;
		// no#0 does not count for yes.
		assertEquals(1, UserDB.freeIndexUserWord("yes", "db", "anna"));
		UserDB.appendLog("db", "anna", "yes#0.wav");
		// Four files: the three recordings plus the log that appendLog writes.
		assertEquals(4, UserDB.fileCountForUser("db", "anna"));

		assertFalse(UserDB.renameUser("db", "anna", "bert")); // name taken
		assertFalse(UserDB.deleteUser("db", "anna")); // has recordings
		UserDB.deleteUserWord("yes", "db", "anna");
		// Both yes files are gone, leaving no#0 and the log.
		assertEquals(2, UserDB.fileCountForUser("db", "anna"));
		UserDB.deleteUserWords("db", "anna");
		assertEquals(1, UserDB.fileCountForUser("db", "anna")); // the log stays
		assertTrue(UserDB.renameUser("db", "anna", "cleo"));
		assertTrue(UserDB.deleteUser("db", "cleo"));
		assertEquals(Arrays.asList("bert"), Arrays.asList(UserDB.SpeakerList("db")));
	}

	/**
	 * Writes a ten-frame, two-feature HTK file whose frame i is (a*i, b*i). The two yes files
	 * point the same way at different scales, and no points along the other axis.
	 */
	static void cep(File dir, String name, double a, double b) throws Exception {
		Utterance u = new Utterance();
		u.nframe = 10;
		u.nfeat = 2;
		u.features = new double[10][];
		for (int i = 0; i < 10; i++) u.features[i] = new double[] { a * i, b * i };
		u.WriteFeatHtk(new File(dir, name).getPath());
	}

	@Test
	public void userCompareAndCopyResult() throws Exception {
		File d = new File(tmp(), "anna");
		d.mkdir();
		cep(d, "yes#0.cep", 1, 0);
		cep(d, "yes#1.cep", 2, 0);
		cep(d, "no#0.cep", 0, 1);
		User u = new User("anna", d.getParent());
		assertEquals(Arrays.asList("no", "yes"), Arrays.asList(u.getVocabulary()));
		Utterance t = new Utterance();
		t.ReadFeat(new File(d, "yes#1.cep").getPath());
		assertEquals("yes", u.compare(t));
		// yes#1 is itself one of the references, so the best score is exactly 0.
		assertEquals(0.0, u.getBestScore(), 0);
		String[] words = new String[4];
		double[] scores = new double[4];
		// Filling starts at index 1: the sorted words take slots 1 and 2, the return value 3 is
		// one past the last slot filled, and slots 0 and 3 stay null.
		assertEquals(3, u.CopyResult(words, scores, 1));
		assertEquals(Arrays.asList(null, "no", "yes", null), Arrays.asList(words));
		assertEquals(0.0, scores[2], 0); // the best of yes' two references
		assertTrue(scores[1] > 0);
		u.removeWord("yes");
		// With yes removed, no is the only word left, so it wins even with a positive score.
		assertEquals("no", u.compare(t));
		try {
			new User("nobody", d.getParent());
			fail("missing user loaded");
		} catch (Exception expected) {
		}
	}

	@Test
	public void trainerFileNames() throws Exception {
		File d = tmp(), list = new File(d, "w.lst");
		new File(d, "db/anna").mkdirs();
		new File(d, "db/anna/guten_tag#0.wav").createNewFile();
		// The empty middle line is skipped, and the space in guten tag shows up as an underscore
		// in the file names.
		Files.write(list.toPath(), "yes\n\nguten tag\n".getBytes());
		Trainer t = new Trainer();
		t.readVoc(list.getPath());
		GlobalParams g = new GlobalParams("Linux");
		g.copy(new ConfigItem[] { new ConfigItem("Path", "db") });
		// yes has no recording and gets index 0, while guten tag already has #0 and gets 1. The
		// paths pop in the order yes, then guten tag.
		Stack s = t.getTrainUtt(g, "anna");
		assertEquals(new File(d, "db/anna/yes#0.wav").getPath(), s.pop());
		String f = (String) s.pop();
		assertEquals(new File(d, "db/anna/guten_tag#1.wav").getPath(), f);
		// The transcription drops the folder, the #index and the extension, and turns the
		// underscore back into a space.
		assertEquals("guten tag", Mlf.getTransFromFileName(f));
		assertTrue(s.empty());
	}
}
