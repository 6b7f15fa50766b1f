/**
 * Aurora-style MFCC front end (ETSI ES 201 108): magnitude spectrum, 23 triangular mel filters from
 * 64 Hz to half the sample rate, natural log with a floor of -50, DCT to c1..cn.
 */
public class FFT {
	static final int NCHAN = 23;
	static final double START_FREQ = 64.0, LOG_FLOOR = -50.0;
	/**
	 * Set by melFreqs and read by melBpCoeff, so both use the same rate.
	 */
	static int sampleRate = 8000;
	/** melFreq[0] = 64 Hz, melFreq[1..23] the channels' centres, melFreq[24] = sampleRate/2 */
	static double[] melFreq;
	/** melCoeff[k][i]: weight of FFT bin i in channel k */
	static double[][] melCoeff;

	static double mel(double f) {
		// Log base 10 by natural logs: mel(1000) is about 1000, mel(700) about 781.
		return 2595.0 * Math.log(1 + f / 700.0) / Math.log(10);
	}

	public static void melFreqs(int rate) {
		sampleRate = rate;
		melFreq = new double[NCHAN + 2];
		// NCHAN+2 edge points equally spaced on the mel scale, so NCHAN+1 steps; each point is
		// mapped back by the inverse of mel.
		double m0 = mel(START_FREQ), step = (mel(rate / 2.0) - m0) / (NCHAN + 1);
		for (int i = 0; i < NCHAN + 2; i++)
			melFreq[i] = 700.0 * (Math.pow(10, (m0 + i * step) / 2595.0) - 1);
	}

	public static double[] getMelFreq() {
		return melFreq;
	}

	/** The smallest power of two >= n. */
	public static int getFFTSize(int n) {
		int s = 1;
		// n <= 1 gives 1. n must not exceed 2^30, as doubling past that overflows int.
		while (s < n)
			s *= 2;
		return s;
	}

	/** The triangular filters on the bins 0..fftSize/2 (call melFreqs first). */
	public static void melBpCoeff(int fftSize) {
		int[] cb = new int[NCHAN + 2];
		for (int i = 0; i < NCHAN + 2; i++)
			cb[i] = (int) Math.round(melFreq[i] / sampleRate * fftSize);
		melCoeff = new double[NCHAN][fftSize / 2 + 1];
		for (int k = 1; k <= NCHAN; k++) {
			// Rising edge from 1/(w+1) at cb[k-1] to 1 at cb[k], with w = cb[k]-cb[k-1]; the
			// falling edge starts below 1 right after the peak.
			for (int i = cb[k - 1]; i <= cb[k]; i++)
				melCoeff[k - 1][i] = (i - cb[k - 1] + 1.0) / (cb[k] - cb[k - 1] + 1.0);
			for (int i = cb[k] + 1; i <= cb[k + 1]; i++)
				melCoeff[k - 1][i] = 1 - (i - cb[k]) / (cb[k + 1] - cb[k] + 1.0);
		}
	}

	/** buf followed by zeros up to the FFT size. */
	public static double[] zeroPad(double[] buf) {
		double[] x = new double[getFFTSize(buf.length)];
		System.arraycopy(buf, 0, x, 0, buf.length);
		return x;
	}

	/** Magnitude spectrum |X[0..N/2]| of x (length a power of two). */
	public static double[] fftDens(double[] x) {
		int n = x.length;
		double[] re = new double[n], im = new double[n];
		// n must be a power of two; e.g. for n = 8 element 1 goes to 4 and element 3 to 6.
		for (int i = 0, j = 0; i < n; i++) { // bit-reversed order
			re[j] = x[i];
			int m = n >> 1;
			while (m >= 1 && (j & m) != 0) {
				j ^= m;
				m >>= 1;
			}
			j |= m;
		}
		for (int len = 2; len <= n; len *= 2) {
			// The negative angle makes this the forward transform.
			double w = -2 * Math.PI / len;
			for (int s = 0; s < n; s += len)
				for (int k = 0; k < len / 2; k++) {
					double c = Math.cos(w * k), si = Math.sin(w * k);
					int p = s + k, q = p + len / 2;
					double tr = re[q] * c - im[q] * si, ti = re[q] * si + im[q] * c;
					re[q] = re[p] - tr;
					im[q] = im[p] - ti;
					re[p] += tr;
					im[p] += ti;
				}
		}
		double[] d = new double[n / 2 + 1];
		for (int i = 0; i <= n / 2; i++)
			d[i] = Math.sqrt(re[i] * re[i] + im[i] * im[i]);
		return d;
	}

	/** The outputs of the mel filter bank. */
	public static double[] melWarp(double[] spec) {
		double[] m = new double[NCHAN];
		// spec must be no longer than fftSize/2+1 of the last melBpCoeff call.
		for (int k = 0; k < NCHAN; k++)
			for (int i = 0; i < spec.length; i++)
				m[k] += melCoeff[k][i] * spec[i];
		return m;
	}

	/** Natural log, not below -50. */
	public static double[] logSpect(double[] x) {
		double[] l = new double[x.length];
		for (int i = 0; i < x.length; i++)
			l[i] = Math.max(Math.log(x[i]), LOG_FLOOR);
		return l;
	}

	/** Cepstral coefficients c1..cn of the log filter bank outputs x. */
	public static double[] DCT(double[] x, int n) {
		double[] c = new double[n];
		// c0 is skipped, and no scaling factor is applied.
		for (int i = 1; i <= n; i++)
			for (int j = 0; j < x.length; j++)
				c[i - 1] += x[j] * Math.cos(Math.PI * i * (j + 0.5) / x.length);
		return c;
	}
}
