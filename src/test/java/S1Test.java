import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** S1 in a JVM of its own runs index.vxml as FBSV does. */
public class S1Test {

	@Test
	public void runsIndex() throws Exception {
		Speech.toMic(Speech.say(16000, "no"));
		// S1 runs in a JVM of its own so that its exit status can be checked without ending the
		// test's JVM.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "S1").redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("Erkannt:no") && out.contains("Value: <no >"));
	}

	/** A field, an initial and a menu without a prompt are recognized all the same; S1 ends at the menu's choice. */
	@Test
	public void itemsWithoutPrompt() throws Exception {
		File dir = Files.createTempDirectory("s1").toFile();
		// The document goes into the temporary folder that becomes the child's working directory.
		Files.writeString(new File(dir, "index.vxml").toPath(), "<vxml><form id=\"f\"><field name=\"antwort\"><option>yes</option>"
				+ "<option>no</option></field><initial name=\"i\"/><block><prompt><value expr=\"antwort\"/></prompt></block></form>"
				+ "<menu><choice next=\"b.vxml\">london</choice><choice next=\"c.vxml\">stop</choice></menu></vxml>");
		Speech.toMic(Speech.say(16000, "yes", "no", "london"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "S1").directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// Following the menu's choice ends S1 with status 1, printed as a VxGotoUrlException.
		assertEquals(out, 1, p.waitFor());
		assertTrue(out, out.contains("Value: <yes >") && out.contains("Exception VxGotoUrlException: b.vxml"));
	}

	@Test
	public void missingDocumentEndsWithStatus1() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "S1").directory(Files.createTempDirectory("s1").toFile())
				.inheritIO().start();
		// The 60 s bound turns a hanging S1 into a failure instead of a stuck build;
		// destroyForcibly ends it either way.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended);
		assertEquals(1, p.exitValue());
	}
}
