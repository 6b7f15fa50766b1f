/*
 * Tests Recognizer with synthesized speech fed to the microphone. It checks the #NOINPUT# result
 * when the timeout ends before any speech, the HVite command line built for a grammar file, and
 * the semantic tags read from that grammar. It also checks the temporary grammar written for
 * VxOption choices, and the #NOINPUT# result when the recognizer command writes no label file.
 * run() captures the printed command so it can be matched.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;

import org.junit.Test;

/** Recognizer's timeout, HVite command, temporary grammar and semantic tags. */
public class RecognizerTest {

	/**
	 * The last printed line that starts with "HVite" is kept in cmd[0]. The finally block does
	 * this and restores System.out even if recognize throws.
	 */
	static String run(Recognizer r, LinkedList options, String[] cmd) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			return options == null ? r.recognize() : r.recognize(options);
		} finally {
			System.setOut(out);
			for (String l : b.toString().split("\n"))
				if (l.startsWith("HVite")) cmd[0] = l;
		}
	}

	@Test
	public void commandGrammarTags() throws Exception {
		File net = File.createTempFile("net", "");
		FileWriter w = new FileWriter(net);
		w.write("N=3 L=2\nI=0 W=!NULL\nI=1 W=yes s=antwort:ja\nI=2 W=!NULL\nJ=0 S=0 E=1\nJ=1 S=1 E=2\n");
		w.close();
		// Two seconds of zero samples at 16000 Hz with 2 bytes each come before the speech. A 1000
		// ms timeout therefore ends in silence, while 5000 ms reaches the word.
		byte[] s = Speech.say(16000, "yes", "no"), mic = new byte[2 * 16000 * 2 + s.length];
		System.arraycopy(s, 0, mic, mic.length - s.length, s.length);
		Speech.toMic(mic);
		Recognizer r = new Recognizer();
		String[] cmd = new String[1];
		r.setTimeout(1000);
		assertEquals("#NOINPUT#", run(r, null, cmd));
		r.setTimeout(5000);
		r.hmmMacro = "hmm\\macros";
		r.setGrammar(net.getPath());
		assertEquals("yes", run(r, null, cmd));
		String wav = "autosave" + File.separator + "unknown" + File.separator + "in#";
		// In the regex each "." matches any character, so the separators in the config, macro and
		// list paths are not checked literally.
		assertTrue(cmd[0], cmd[0].matches("HVite  -S tmp.scp -w " + net.getPath() + " -i " + wav + "\\d+.mlf"
				+ " -C arbeit.htkfiles.confs.hvite_audio.cf -H hmm.macros arbeit.htkfiles.dicts.hmmlist"
				+ " arbeit.htkfiles.dicts.vokabular " + wav + "\\d+.wav"));
		assertTrue(r.hasSemanticTags());
		// The tag comes from the s=antwort:ja field of the node that was recognized.
		assertEquals("[antwort:ja]", r.getSemanticTags().toString());

		LinkedList o = new LinkedList();
		o.add(new VxOption("yes"));
		o.add(new VxOption("no"));
		r.hmmMacro = null;
		assertEquals("no", run(r, o, cmd));
		// Options are written to tmp.gram in the working directory as one alternative per line
		// inside parentheses.
		assertEquals("(\nyes |\nno\n)\n", new String(Files.readAllBytes(Paths.get("tmp.gram"))));
		// With hmmMacro null the command uses -d with a model directory instead of -H.
		assertTrue(cmd[0], cmd[0].contains(" -w tmp.net ") && cmd[0].contains(" -d arbeit\\htkfiles\\hmms\\hmm.1 "));
		assertFalse(r.hasSemanticTags());
	}

	@Test
	public void recognizerWritesNoLabelFile() throws Exception {
		Speech.toMic(Speech.say(16000, "yes"));
		Recognizer r = new Recognizer();
		// This command writes no label file, so the result falls back to #NOINPUT#.
		r.recognizer = "false";
		assertEquals("#NOINPUT#", r.recognize());
	}
}
