import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Utterance's and Dtw's jobs on speech made with espeak-ng. */
public class UtteranceTest {

	@Test
	public void mainWritesSamplesAndFeaturesOfDemoJa() throws Exception {
		File dir = Files.createTempDirectory("utt").toFile();
		// Samples are 16 bit, so the byte count halved is the sample count n.
		int n = Speech.say(8000, "yes").length / 2;
		// On a system with a slash separator, the backslash is an ordinary character. demo\ja.wav
		// is therefore a single file name directly in dir, and the child's output files appear
		// under such names too.
		Speech.wave(new File(dir, "demo\\ja.wav"), 8000, "yes");
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "Utterance")
				.directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals(n, lines(dir, "demo\\ja.asc"));
		Utterance u = new Utterance();
		u.ReadFeat(new File(dir, "demo\\ja.cep").getPath());
		// Frames of 160 samples taken every 80 give (n - 160) / 80 + 1 frames; for example, n =
		// 16000 gives 198 + 1 = 199.
		assertEquals((n - 160) / 80 + 1, u.nframe);
		assertEquals(12, u.nfeat);
		// Two more lines than values: one line per feature of each frame.
		assertEquals(2 + u.nframe * 12, lines(dir, "demo\\ja.cep_a"));
		assertEquals(160, lines(dir, "demo\\hwindow.asc"));
		assertEquals(25, lines(dir, "demo\\melfreq.asc"));
		for (String f : new String[] { "buff_21.dat", "hamm_21.asc", "spect_21.dat", "warp_21.dat" })
			assertTrue(f, new File(dir, "demo\\" + f).length() > 0);
	}

	static int lines(File dir, String f) throws Exception {
		return Files.readAllLines(new File(dir, f).toPath()).size();
	}

	/** The word read from its WAVE file, cut to 0.2 s before and after Speech's padding. */
	static Utterance utt(String f) throws Exception {
		Utterance u = new Utterance(f);
		u.readWave(f);
		// Speech pads 0.5 s before and 1.5 s after. At 8000 Hz, dropping 2400 samples from the
		// start and 10400 from the end leaves 4000 - 2400 = 1600 and 12000 - 10400 = 1600 samples,
		// which is 0.2 s on each side.
		u.InsertWave(Arrays.copyOfRange(u.wave, 2400, u.wave.length - 10400));
		return u;
	}

	@Test
	public void featuresAndDtwTellWordsApart() throws Exception {
		File dir = Files.createTempDirectory("utt").toFile();
		String yes = Speech.wave(new File(dir, "yes.wav"), 8000, "yes").getPath();
		String no = Speech.wave(new File(dir, "no.wav"), 8000, "no").getPath();
		String slow = dir + "/slow.wav"; // the same word slower and lower
		Speech.run("espeak-ng", "-v", "en", "-s", "120", "-p", "35", "-w", dir + "/s.wav", "yes");
		// Resampled to 8000 Hz and padded as Speech pads, so utt's fixed cut fits this file too.
		Speech.run("sox", "-D", dir + "/s.wav", "-r", "8000", "-b", "16", slow, "pad", "0.5", "1.5");
		Utterance y = new Utterance();
		y.readWave(yes);
		short[] s = y.retrieveWave();
		y.writeWave(dir + "/y.wav");
		// The same samples written under a .wav and a .raw name must both read back equal and at
		// 8000 Hz.
		y.writeWave(dir + "/y.raw");
		for (String f : new String[] { "/y.wav", "/y.raw" }) {
			Utterance c = new Utterance();
			c.readWave(dir + f);
			assertArrayEquals(s, c.wave);
			assertEquals(8000, c.sampleRate, 0);
		}
		// The flags outlive each test, so they are cleared before static and delta features are
		// chosen.
		Dtw.clearFeatFlag();
		Dtw.setFeatFlagFeatures();
		Dtw.setFeatFlagDfeatures();
		// Round 0 uses GetFeat and round 1 uses GetMfcc, each on freshly read utterances.
		for (int mfcc = 0; mfcc < 2; mfcc++) {
			Utterance[] u = { utt(yes), utt(slow), utt(no) };
			for (Utterance x : u) {
				x.hp_filter();
				if (mfcc == 1)
					x.GetMfcc();
				else
					x.GetFeat();
				x.SubtractFeatMean();
				assertFalse(Double.isNaN(x.features[x.nframe / 2][x.nfeat - 1]));
			}
			// The slower, lower yes must lie nearer to yes than no does.
			assertTrue(Dtw.dtw(u[0], u[1]) < Dtw.dtw(u[0], u[2]));
			int[] path = Dtw.dtwPath(u[0], u[1]);
			// The path has one entry per frame of the second utterance and holds frame indices of
			// the first. It ends on the first utterance's last frame and never steps back.
			assertEquals(u[1].nframe, path.length);
			assertEquals(u[0].nframe - 1, path[path.length - 1]);
			for (int i = 1; i < path.length; i++)
				assertTrue(path[i] >= path[i - 1]);
			Utterance.interpolMode = mfcc; // LPC: NEAREST, MFCC: LINEAR
			for (Utterance x : u) {
				x.Dfeat_init = false;
				x.Interpol(30);
			}
			assertTrue(Dtw.linComp(u[0], u[1]) < Dtw.linComp(u[0], u[2]));
		}
		y.GetFeat();
		y.WriteFeatHtk(dir + "/y.cep");
		Utterance c = new Utterance();
		c.ReadFeat(dir + "/y.cep");
		assertEquals(y.nframe, c.nframe);
		assertEquals(14, c.nfeat);
		// HTK stores floats, so the written value is compared after a cast to float.
		assertEquals((float) y.features[9][3], c.features[9][3], 0);
		assertEquals(0, c.features[0].length - y.features[0].length);
	}

	@Test
	public void playSendsSamplesToSpeaker() throws Exception {
		Utterance u = new Utterance();
		u.InsertWave(FeatureTest.tone(440));
		assertPlays(u);
	}

	@Test
	public void playOfLittleEndianWaveFileSendsItsSamples() throws Exception {
		Utterance u = new Utterance();
		u.readWave(Speech.wave(File.createTempFile("yes", ".wav"), 8000, "yes").getPath());
		assertPlays(u);
	}

	static void assertPlays(Utterance u) throws Exception {
		File spk = new File(System.getenv("SPEAKER_FILE"));
		// Deleting the file first means any file found later came from this play.
		spk.delete();
		u.play();
		byte[] want = SEUtils.packShort(u.wave, false), got = null;
		// Polls up to 100 times at 100 ms, about 10 s, until the file is at least as long as the
		// expected bytes; only that prefix is compared.
		for (int i = 0; i < 100 && (got == null || got.length < want.length); i++, Thread.sleep(100))
			if (spk.exists())
				got = Files.readAllBytes(spk.toPath());
		assertArrayEquals(want, Arrays.copyOf(got, want.length));
	}

	/** An utterance with one feature a frame. */
	static Utterance feat(double... v) {
		Utterance u = new Utterance();
		u.features = new double[v.length][];
		for (int f = 0; f < v.length; f++)
			u.features[f] = new double[] { v[f] };
		u.nframe = v.length;
		u.nfeat = 1;
		return u;
	}

	@Test
	public void copiesKeepDeltaFeatures() {
		Utterance u = feat(0, 1, 3);
		u.InsertWave(new short[400]);
		u.GetDeltaFeatures(1);
		assertEquals(u.Dfeatures[1][0], u.duplicate().Dfeatures[1][0], 0);
		// clonePartFeatures(1, 3) starts at frame 1, so its frame 1 carries the source's frame 2
		// delta.
		assertEquals(u.Dfeatures[2][0], u.clonePartFeatures(1, 3).Dfeatures[1][0], 0);
	}

	@Test
	public void removeMostSimilarComparesSurvivingFrames() {
		Utterance u = feat(0, 2, 3, 20, 22.5, 100);
		// The first step drops 2, since 2 and 3 differ by only 1. The next drops 20: 20 and 22.5
		// are 2.5 apart, now nearer than 0 and 3. In both steps the earlier frame of the nearest
		// pair goes.
		u.removeMostSimilar(4);
		assertEquals("[[0.0], [3.0], [22.5], [100.0]]", Arrays.deepToString(u.features));
	}

	@Test
	public void dtwOfTwoFrameUtterancesCountsTheFirstFrames() {
		Dtw.clearFeatFlag();
		Dtw.setFeatFlagFeatures();
		// Frames (0),(0) against (1),(0): only the first frames differ, by 1, giving 1.0.
		assertEquals(1.0, Dtw.dtw(feat(0, 0), feat(1, 0)), 0);
	}

	@Test
	public void dtwMainPrintsBitSetSteps() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		Dtw.clearFeatFlag();
		Dtw.main(new String[0]);
		System.setOut(old);
		assertEquals("Bitset = {}\nBitset = {0}\nBitset = {0, 1}\nBitset = {}\n", out.toString());
	}
}
