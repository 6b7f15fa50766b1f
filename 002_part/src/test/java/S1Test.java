import static org.junit.Assert.*;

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
}
