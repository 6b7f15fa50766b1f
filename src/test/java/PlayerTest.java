/*
 * Writes two WAVE files with Utterance, plays both through Player in a separate JVM, then reads
 * back all samples appended to SPEAKER_FILE. Those samples must equal the first file followed by
 * the second, each scaled by 0.9 within ±2.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

/** Player plays WAVE files one after the other through the speaker stand-in (SPEAKER_FILE). */
public class PlayerTest {

	@Test
	public void playsFilesOneAfterTheOther() throws Exception {
		// SPEAKER_FILE must be set in the environment, or new File throws a NullPointerException.
		File dir = Files.createTempDirectory("play").toFile(), spk = new File(System.getenv("SPEAKER_FILE"));
		short[] a = FeatureTest.tone(440), b = new short[12000];
		for (int i = 0; i < b.length; i++)
			b[i] = (short) (i % 20 * 500 - 5000);
		Utterance u = new Utterance();
		u.InsertWave(a);
		u.writeWave(dir + "/a.wav");
		// The expected total of a.length + b.length requires b.wav to hold only b.
		u.InsertWave(b);
		u.writeWave(dir + "/b.wav");
		// Deleting first means the file holds only what this run plays.
		spk.delete();
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "Player",
				"file:" + dir + "/a.wav", "file:" + dir + "/b.wav").inheritIO().start();
		assertEquals(0, p.waitFor());
		// the stand-in appends all that is played to SPEAKER_FILE
		short[] got = new short[(int) spk.length() / 2];
		// Two bytes per sample in little-endian order give one short each.
		ByteBuffer.wrap(Files.readAllBytes(spk.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(got);
		assertEquals(a.length + b.length, got.length);
		for (int i = 0; i < got.length; i++)
			assertEquals(0.9 * (i < a.length ? a[i] : b[i - a.length]), got[i], 2);
	}
}
