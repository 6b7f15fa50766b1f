/**
 * Signal processing on one frame of samples for the LPC cepstrum (Utterance.GetCep) and the
 * windowing of the MFCC (Utterance.GetMfcc). Arrays of coefficients are 0-based: element 0 holds
 * the first coefficient (k1, a1, c1).
 */
public class Feature {
	static double[] hammWin = null;

	/** b[i] -= a*b[i-1], in place. */
	public static void preemphase(double[] b, double a) {
		// Runs from the end so b[i-1] is still the unfiltered sample; b[0] is left as it is.
		for (int i = b.length - 1; i > 0; i--)
			b[i] -= a * b[i - 1];
	}

	public static void HammingWindow(double[] b) {
		// A period of length-1 makes both ends 0.08; a one-sample buffer divides by zero and
		// becomes NaN.
		window(b, b.length - 1);
	}

	/** Hamming window of period b.length (as in Aurora). */
	public static void HammingWindowPeriodic(double[] b) {
		window(b, b.length);
	}

	static void window(double[] b, int period) {
		// Replaced on every call, so getHammWin returns the last window, with its length.
		hammWin = new double[b.length];
		for (int i = 0; i < b.length; i++)
			b[i] *= hammWin[i] = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / period);
	}

	/** The window applied last. */
	public static double[] getHammWin() {
		return hammWin;
	}

	/** Autocorrelation r[0..n]. */
	public static double[] CalcAcf(double[] b, int n) {
		double[] r = new double[n + 1];
		// Lags at or beyond b.length stay 0.
		for (int k = 0; k <= n; k++)
			for (int i = 0; i + k < b.length; i++)
				r[k] += b[i] * b[i + k];
		return r;
	}

	/**
	 * Levinson-Durbin recursion: the n PARCOR coefficients k1..kn of the predictor
	 * x[t] = a1*x[t-1] + ... + an*x[t-n]. A frame of zeros gives zeros.
	 */
	public static double[] Durbin(double[] acf, int n) {
		double[] k = new double[n], a = new double[n], t = new double[n];
		double e = acf[0];
		// acf needs n+1 values. When the error reaches 0 the loop stops and the remaining k stay
		// 0.
		for (int i = 0; i < n && e > 0; i++) {
			double s = acf[i + 1];
			for (int j = 0; j < i; j++)
				s -= a[j] * acf[i - j];
			k[i] = s / e;
			stepUp(a, t, k[i], i);
			e *= 1 - k[i] * k[i];
		}
		return k;
	}

	/** PARCOR coefficients rc -> predictor coefficients -> cepstral coefficients c1..cn. */
	public static double[] Cepstral(double[] rc, int n) {
		int p = rc.length;
		double[] a = new double[p], t = new double[p], c = new double[n];
		for (int i = 0; i < p; i++)
			stepUp(a, t, rc[i], i);
		for (int m = 1; m <= n; m++) {
			// c_m = a_m + sum of k/m*c_k*a_(m-k). Past the order p only the sum remains, and k
			// starts at m-p so the index into a stays below p.
			double s = m <= p ? a[m - 1] : 0;
			for (int k = Math.max(1, m - p); k < m; k++)
				s += (double) k / m * c[k - 1] * a[m - k - 1];
			c[m - 1] = s;
		}
		return c;
	}

	/** Step i of the recursion PARCOR -> predictor: a[0..i-1] updated with k, a[i] = k (t: scratch). */
	static void stepUp(double[] a, double[] t, double k, int i) {
		// The old coefficients are saved first because the update reads them in mirror order,
		// t[i-1-j].
		System.arraycopy(a, 0, t, 0, i);
		for (int j = 0; j < i; j++)
			a[j] = t[j] - k * t[i - 1 - j];
		a[i] = k;
	}

	/** Liftering: c_i *= 1 + L/2*sin(pi*i/L), i = 1..c.length. */
	public static void WeightCep(double[] c, int L) {
		for (int i = 1; i <= c.length; i++)
			c[i - 1] *= 1 + L / 2.0 * Math.sin(Math.PI * i / L);
	}
}
