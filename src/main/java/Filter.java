import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

/**
 * FIR filter whose coefficients are read from a text file, one number a line.
 */
public class Filter {
	double[] h = { 1.0 };

	/** verbose: print how many coefficients were read. A file that can't be read leaves the signal as it is. */
	public Filter(String coefficientFile, boolean verbose) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(coefficientFile));
			Vector v = new Vector();
			String s;
			while ((s = in.readLine()) != null)
				if (s.trim().length() > 0)
					v.addElement(Double.valueOf(s.trim()));
			in.close();
			// h is replaced only after the whole file has parsed, so a bad line keeps the
			// pass-through {1.0}. A file with no numbers gives an empty h, and every output is 0.
			h = new double[v.size()];
			for (int i = 0; i < h.length; i++)
				h[i] = ((Double) v.elementAt(i)).doubleValue();
			if (verbose)
				System.out.println("Filter " + coefficientFile + ": " + h.length + " coefficients");
		} catch (Exception e) {
			System.out.println("Can not read filter " + coefficientFile + ": " + e);
		}
	}

	/** y[t] = sum h[k]*x[t-k], in place, rounded and clipped to 16 bit. */
	public void fir(short[] x) {
		// Reads from a copy, since the output overwrites x.
		short[] in = x.clone();
		for (int t = 0; t < x.length; t++) {
			double y = 0;
			// k <= t treats samples before the start as zero.
			for (int k = 0; k < h.length && k <= t; k++)
				y += h[k] * in[t - k];
			// Math.round gives a long; clamping before the cast keeps large sums from wrapping.
			x[t] = (short) Math.max(-32768, Math.min(32767, Math.round(y)));
		}
	}
}
