import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** S1 in a JVM of its own runs index.vxml as FBSV does. */
public class S1Test {

	@Test
	public void runsIndex() throws Exception {
		Speech.toMic(Speech.say(16000, "no"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "S1").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("Erkannt:no") && out.contains("Value: <no >"));
	}

	@Test
	public void missingDocumentEndsWithStatus1() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "S1").directory(Files.createTempDirectory("s1").toFile())
				.inheritIO().start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended);
		assertEquals(1, p.exitValue());
	}
}
