import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.Test;

/** FBSV run on the shipped fbsv.ini and index.vxml; VGui's main. */
public class FBSVTest {

	/** 11 s of silence (noinput, reprompt), then "yes": the field's value is shown by the block. */
	@Test
	public void startDocument() throws Exception {
		// 11 s of 16-bit silence at 16 kHz is 2 × 16000 × 11 = 352000 zero bytes, followed by the
		// spoken "yes".
		byte[] yes = Speech.say(16000, "yes"), mic = new byte[2 * 16000 * 11 + yes.length];
		// Copied to the end, so the silence comes first and triggers noinput before the answer
		// arrives.
		System.arraycopy(yes, 0, mic, mic.length - yes.length, yes.length);
		Speech.toMic(mic);
		FBSV.main(new String[0]);
		assertEquals("FB VXML Browser", VxItem.h.getTitle());
		assertEquals("yes", VxItem.h.label.getText());
		assertEquals(" Ihre Antwort: yes ", VxItem.h.prompt.getText());
	}

	/** VGui's main opens the browser window alone, with its menus. */
	@Test
	public void vguiMain() throws Exception {
		// Frames that exist before main runs, so only the browser window it opens is picked.
		Vector before = new Vector(Arrays.asList(Frame.getFrames()));
		VGui.main(new String[0]);
		JFrame f = null;
		for (Frame w : Frame.getFrames())
			if (!before.contains(w)) f = (JFrame) w;
		assertTrue(f.isShowing());
		assertEquals("FB VXML Browser", f.getTitle());
		JMenuBar mb = f.getJMenuBar();
		assertEquals("Datei", mb.getMenu(0).getText());
		assertEquals("Nochmal", mb.getMenu(0).getItem(1).getText());
		assertEquals("D_Exit", mb.getMenu(0).getItem(2).getActionCommand());
		assertEquals("H_Über", mb.getMenu(1).getItem(1).getActionCommand());
	}
}
