import static org.junit.Assert.*;

import org.junit.Test;

/** WGD records utterances from the microphone stand-in (MIC_FILE). */
public class WGDTest {

	@Test
	public void twoWordsAreTwoUtterancesThenSilenceTimesOut() throws Exception {
		Speech.toMic(Speech.say(16000, "yes", "no"));
		WGD w = new WGD(16000);
		assertTrue(w.isUtt(3000));
		short[] yes = w.getUtt();
		assertTrue(w.isUtt(3000));
		short[] no = w.getUtt();
		assertFalse(w.isUtt(2000));
		for (short[] u : new short[][] { yes, no })
			assertTrue(u.length > 8000 && u.length < 20000);
		assertNotEquals(yes.length, no.length);
	}

	@Test
	public void startEndMarginClickAndTimeout() throws Exception {
		// 8 kHz, 10 ms frames: 0.5 s silence, 0.5 s tone, 2 s silence, 50 ms click, 1 s silence, 0.5 s tone
		short[] s = new short[8000 * 6];
		for (int i = 0; i < 4000; i++)
			s[4000 + i] = s[32400 + i] = (short) (i % 16 < 8 ? 3000 : -3000);
		for (int i = 0; i < 400; i++)
			s[24000 + i] = 10000;
		Speech.toMic(SEUtils.packShort(s, false));
		WGD w = new WGD(8000);
		assertTrue(w.isUtt(1000));
		short[] u = w.getUtt();
		// the tone with 0.2 s of margin before and after
		assertEquals(7200, u.length);
		assertEquals(0, u[1599]);
		assertEquals(3000, u[1600]);
		assertEquals(-3000, u[5599]);
		assertEquals(0, u[5600]);
		// 1.6 s of silence follow the end found at 1.4 s: a timeout of 1000 ms runs out first
		assertFalse(w.isUtt(1000));
		// the click is too short, the second tone comes back
		assertTrue(w.isUtt(3000));
		// The second tone has the same length and silent margins, so the same samples come back.
		assertArrayEquals(u, w.getUtt());
		assertFalse(w.isUtt(500));
	}
}
