/*
 * Checks the feature arithmetic against values worked out by hand: PARCOR and cepstrum from
 * autocorrelations, cepstral weighting, pre-emphasis, Hamming windows, FFT size and spectrum, mel
 * filter edges and weights, log and DCT, the high-pass FIR, Utterance's interpolation modes and
 * the score range helpers of Vis.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The signal processing rules under Utterance's features. */
public class FeatureTest {

	@Test
	public void durbinAndCepstrumOfKnownAutocorrelation() {
		// AR(1) x[t] = 0.9 x[t-1]: r[k] = 0.9^k, PARCOR (0.9, 0, 0, 0), cepstrum c_n = 0.9^n / n
		double[] r = { 1, .9, .81, .729, .6561 };
		assertArrayEquals(new double[] { .9, 0, 0, 0 }, Feature.Durbin(r, 4), 1e-9);
		double[] c = Feature.Cepstral(Feature.Durbin(r, 4), 6);
		for (int n = 1; n <= 6; n++)
			assertEquals(Math.pow(.9, n) / n, c[n - 1], 1e-9);
		// AR(2) a = (0.5, 0.3): k2 = 0.3, c1 = 0.5, c2 = 0.3 + 0.5*0.5*0.5
		double r1 = .5 / .7, r2 = .5 * r1 + .3;
		double[] k = Feature.Durbin(new double[] { 1, r1, r2 }, 2);
		assertArrayEquals(new double[] { r1, .3 }, k, 1e-9);
		assertArrayEquals(new double[] { .5, .425 }, Feature.Cepstral(k, 2), 1e-9);
		// a silent frame gives zeros, not NaN
		double[] z = new double[282];
		assertArrayEquals(new double[14], Feature.Cepstral(Feature.Durbin(Feature.CalcAcf(z, 14), 14), 14), 0);
		// For {1, 2, 3}: r0 = 1+4+9 = 14, r1 = 1·2+2·3 = 8, r2 = 1·3 = 3.
		assertArrayEquals(new double[] { 14, 8, 3 }, Feature.CalcAcf(new double[] { 1, 2, 3 }, 2), 0);
		double[] w = { 1, 1, 1 };
		Feature.WeightCep(w, 2);
		// The expected weights equal 1 + sin(πn/2) for n = 1, 2, 3.
		assertArrayEquals(new double[] { 2, 1, 0 }, w, 1e-12);
		double[] b = { 2, 2, 4 };
		Feature.preemphase(b, .5);
		// Each sample loses half of the original sample before it (2−1, 4−1) and the first stays;
		// using the already changed value would give 3.5.
		assertArrayEquals(new double[] { 2, 1, 3 }, b, 0);
		b = new double[] { 1, 1, 1, 1, 1 };
		Feature.HammingWindow(b);
		// 0.54 − 0.46·cos(2πn/(N−1)) with N = 5 gives .08, .54, 1, .54, .08.
		assertArrayEquals(new double[] { .08, .54, 1, .54, .08 }, b, 1e-12);
		b = new double[] { 1, 1, 1, 1 };
		Feature.HammingWindowPeriodic(b);
		// The periodic window divides by the length 4 instead of 3, and is read back through
		// getHammWin.
		assertArrayEquals(new double[] { .08, .54, 1, .54 }, Feature.getHammWin(), 1e-12);
	}

	@Test
	public void fftOfSinePeaksInItsBin() {
		assertEquals(256, FFT.getFFTSize(160));
		assertEquals(256, FFT.getFFTSize(256));
		assertEquals(256, FFT.zeroPad(new double[200]).length);
		double[] p = new double[256];
		for (int i = 0; i < 256; i++)
			p[i] = 1000 * Math.sin(2 * Math.PI * 20 * i / 256);
		double[] d = FFT.fftDens(p);
		// A real sine of amplitude 1000 lying exactly on bin 20 gives 1000·256/2 = 128000 there,
		// out of 256/2 + 1 = 129 bins.
		assertEquals(129, d.length);
		assertEquals(128000, d[20], 1e-6);
		for (int i = 0; i < d.length; i++)
			if (i != 20)
				assertEquals(0, d[i], 1e-6);
	}

	@Test
	public void melBankEdges() {
		FFT.melFreqs(8000);
		double[] f = FFT.getMelFreq();
		assertEquals(25, f.length);
		assertEquals(64, f[0], 1e-9);
		assertEquals(4000, f[24], 1e-9);
		FFT.melBpCoeff(256);
		// bins 0..128: channel 1 rises from bin 2 (64 Hz) to its centre bin 4, channel 23 ends at 4 kHz
		assertArrayEquals(new double[23], FFT.melWarp(bin(1)), 0);
		assertArrayEquals(new double[] { 1 / 3.0, 0 }, Arrays.copyOf(FFT.melWarp(bin(2)), 2), 1e-12);
		assertArrayEquals(new double[] { 1, 1 / 3.0, 0 }, Arrays.copyOf(FFT.melWarp(bin(4)), 3), 1e-12);
		assertEquals(1 / 12.0, FFT.melWarp(bin(128))[22], 1e-12);
		assertEquals(0, FFT.melWarp(bin(128))[21], 0);
		// The log is natural, and a zero bin is floored at −50 instead of giving minus infinity.
		assertArrayEquals(new double[] { -50, 1 }, FFT.logSpect(new double[] { 0, Math.E }), 1e-12);
		// The first output is the cos(π·1·(n+½)/N) term, so a constant input gives zeros, and 2 at
		// n = 3 of 4 gives 2·cos(3.5π/4).
		assertArrayEquals(new double[3], FFT.DCT(new double[] { 7, 7, 7, 7 }, 3), 1e-12);
		assertEquals(2 * Math.cos(Math.PI * 3.5 / 4), FFT.DCT(new double[] { 0, 0, 0, 2 }, 1)[0], 1e-12);
	}

	static double[] bin(int i) {
		double[] d = new double[129];
		d[i] = 1;
		return d;
	}

	@Test
	public void highPassRemoves100HzKeeps1kHz() {
		Filter f = new Filter("filt_hp300.dat", true);
		assertTrue(rms(filtered(f, 100)) < 50);
		// A 1 kHz tone of amplitude 10000 must keep its RMS of 10000/√2, about 7071, within 200.
		assertEquals(10000 / Math.sqrt(2), rms(filtered(f, 1000)), 200);
	}

	/** 1 s of a sine at 8 kHz */
	static short[] tone(double hz) {
		short[] s = new short[8000];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) Math.round(10000 * Math.sin(2 * Math.PI * hz * i / 8000));
		return s;
	}

	static short[] filtered(Filter f, double hz) {
		short[] s = tone(hz);
		f.fir(s);
		return s;
	}

	static double rms(short[] s) {
		double e = 0;
		for (int i = 200; i < s.length; i++)
			e += (double) s[i] * s[i];
		return Math.sqrt(e / (s.length - 200));
	}

	@Test
	public void interpolModesAndScoreRange() {
		Utterance u = frames(0, 1, 2, 3, 10);
		Utterance.interpolMode = Utterance.LINEAR;
		u.Interpol(9);
		assertEquals(9, u.nframe);
		// Five frames stretched to nine sit half a frame apart, so the step from 3 to 10 is
		// crossed at 6.5.
		double[] v = { 0, .5, 1, 1.5, 2, 2.5, 3, 6.5, 10 };
		for (int i = 0; i < 9; i++)
			assertEquals(v[i], u.features[i][0], 1e-12);
		// NEAREST drops the frame closest to its successor, first of equals first
		u = frames(0, 1, 2, 3, 10);
		// Gaps to the next frame are 1, 1, 1, 7: dropping frame 0 and then frame 1 leaves 2, 3,
		// 10.
		Utterance.interpolMode = Utterance.NEAREST;
		u.Interpol(3);
		assertEquals(3, u.nframe);
		assertEquals(2, u.features[0][0], 0);
		assertEquals(10, u.features[2][0], 0);
		u.Interpol(4);
		assertEquals(3, u.nframe);
		// ResDisplay's bar range leaves out the no-match score 100
		double[] s = { 3, 100, 1, 7 };
		assertEquals(7, Vis.vmaxx(s, 100), 0);
		assertEquals(1, Vis.vminx(s, 100), 0);
		assertEquals(2, Vis.vimin(s));
	}

	static Utterance frames(double... f) {
		Utterance u = new Utterance();
		u.nframe = f.length;
		u.nfeat = 1;
		u.features = new double[f.length][1];
		for (int i = 0; i < f.length; i++)
			u.features[i][0] = f[i];
		return u;
	}
}
