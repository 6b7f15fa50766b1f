/*
 * Drives HTKD's window through its Erkenne button with synthesized speech queued for the
 * microphone, checking the recognized text on the label and the WAVE file the click writes. The
 * second test points UserDB at a directory whose name contains a space, then at a location where
 * no folder can be made, and resets the path afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** HTKD's Erkenne: one utterance saved as autosave/unknown/in#N.wav, HVite's text shown. */
public class HTKDTest {

	@Test
	public void erkenne() throws Exception {
		// The audio is queued before the window exists, so the button's recording reads it.
		Speech.toMic(Speech.say(16000, "no"));
		HTKD h = new HTKD();
		h.show();
		// The free index is read before the click, so it names the file the click will write.
		// Negative results count as 0.
		int n = Math.max(0, UserDB.freeIndexUserWord("in", "autosave", "unknown"));
		// The third child of the content pane holds the button as its second child. The next
		// assertion confirms it by its text.
		JButton b = (JButton) ((Container) h.getContentPane().getComponent(2)).getComponent(1);
		assertEquals("Erkenne", b.getText());
		// The click runs on the event thread, and invokeAndWait returns only after its handler has
		// finished.
		SwingUtilities.invokeAndWait(b::doClick);
		assertEquals("no", h.label.getText());
		assertTrue(new File("autosave/unknown/in#" + n + ".wav").exists());
	}

	@Test
	public void pathWithSpaceThenFailedWrite() throws Exception {
		Speech.toMic(Speech.say(16000, "no", "yes"));
		HTKD h = new HTKD();
		JButton b = (JButton) ((Container) h.getContentPane().getComponent(2)).getComponent(1);
		try {
			UserDB.setAbsolutePath(Files.createTempDirectory("htkd") + File.separator + "a b" + File.separator);
			SwingUtilities.invokeAndWait(b::doClick);
			assertEquals("no", h.label.getText());
			UserDB.setAbsolutePath("/dev/null/"); // no folder can be made there
			SwingUtilities.invokeAndWait(b::doClick);
			assertEquals("--------", h.label.getText());
		} finally {
			// An empty path restores the default location for any test that follows.
			UserDB.setAbsolutePath("");
		}
	}
}
