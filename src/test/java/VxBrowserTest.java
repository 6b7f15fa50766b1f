import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/** The browser moving on through documents the test writes, answered by voice. */
public class VxBrowserTest {

	static void write(String file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		// Text starting with "<" is wrapped in a vxml 2.0 root; the network and the script are
		// written as they are.
		w.write(text.startsWith("<") ? "<vxml version=\"2.0\">" + text + "</vxml>" : text);
		w.close();
	}

	/**
	 * A menu choice moves to a form whose field is recognized on a network with semantic tags;
	 * the tag fills the other field, a goto by expr picks the document named by its value, whose
	 * submit runs a command with the values and runs the VoiceXML it prints.
	 */
	@Test
	public void menuFieldTagsGotoSubmit() throws Exception {
		// The path ends in the separator so file names can be appended directly.
		String p = Files.createTempDirectory("vx").toFile().getPath() + File.separator;
		write(p + "a.vxml", "<menu><prompt>Wohin?</prompt><choice next=\"" + p + "b.vxml\">london</choice>"
				+ "<choice next=\"" + p + "a.vxml\">stop</choice></menu>");
		write(p + "net", "N=4 L=4\nI=0 W=!NULL\nI=1 W=yes s=antwort:ja\nI=2 W=no s=antwort:nein\nI=3 W=!NULL\n"
				+ "J=0 S=0 E=1\nJ=1 S=0 E=2\nJ=2 S=1 E=3\nJ=3 S=2 E=3\n");
		write(p + "b.vxml", "<form id=\"f\"><field name=\"wort\"><prompt>Ja?</prompt><grammar src=\"" + p + "net\"/>"
				+ "</field><field name=\"antwort\"><prompt>-</prompt></field>"
				+ "<block><goto expr=\"'" + p + "' + antwort + '.vxml'\"/></block></form>");
		write(p + "ja.vxml", "<form id=\"g\"><block><submit next=\"sh " + p + "s.sh\" namelist=\"wort antwort\"/></block></form>");
		// $1 and $2 take the namelist values in order, giving "Ende yes ja".
		write(p + "s.sh", "echo \"<vxml><form id='e'><block><prompt>Ende $1 $2</prompt></block></form></vxml>\"");
		// Two utterances are queued: london answers the menu, yes answers the field.
		Speech.toMic(Speech.say(16000, "london", "yes"));
		new FBSV().execute(p + "a.vxml");
		assertEquals("yes", VxItem.h.label.getText());
		assertEquals(" Ende yes ja", VxItem.h.prompt.getText());
	}

	/** A played audio prompt leaves its file closed. */
	@Test
	public void audioPromptClosesFile() throws Exception {
		String p = Files.createTempDirectory("vx").toFile().getPath() + File.separator;
		Speech.wave(new File(p + "a.wav"), 16000, "yes");
		write(p + "a.vxml", "<form id=\"f\"><block><prompt><audio src=\"file:" + p + "a.wav\"/></prompt></block></form>");
		new FBSV().execute(p + "a.vxml");
		// /proc/self/fd lists this process's open descriptors, so this check needs Linux.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(p + "a.wav", fd.getCanonicalPath());
	}

	/** A submit without namelist whose command writes much to its error stream goes on to the VoiceXML it prints. */
	@Test
	public void submitWithMuchErrorOutput() throws Exception {
		String p = Files.createTempDirectory("vx").toFile().getPath() + File.separator;
		write(p + "a.vxml", "<form id=\"g\"><block><submit next=\"sh " + p + "e.sh\"/></block></form>");
		// 30000 lines on the error stream exceed what a pipe usually buffers, so the command can
		// only finish if that stream is read.
		write(p + "e.sh", "seq 30000 >&2; echo \"<vxml><form id='e'><block><prompt>Ende</prompt></block></form></vxml>\"");
		VxValue.reset(); // the values' script context stays with this thread, as the other cases need
		Thread t = new Thread(() -> new FBSV().execute(p + "a.vxml"));
		t.start();
		// The bounded join turns a hang into a failed assertion rather than a stuck run.
		t.join(60000);
		assertFalse(t.isAlive());
		assertEquals(" Ende", VxItem.h.prompt.getText());
	}
}
