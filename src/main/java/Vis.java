import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Small vector helpers.
 */
public class Vis {

	public static void vcopy(short[] from, short[] to) {
		// The array to must be at least as long as from; any elements of to beyond that stay
		// unchanged.
		System.arraycopy(from, 0, to, 0, from.length);
	}

	/** The largest value of x other than v. */
	public static double vmaxx(double[] x, double v) {
		// -MAX_VALUE is returned when x is empty or every value equals v.
		double m = -Double.MAX_VALUE;
		for (int i = 0; i < x.length; i++)
			if (x[i] != v && x[i] > m)
				m = x[i];
		return m;
	}

	/** The smallest value of x other than v. */
	public static double vminx(double[] x, double v) {
		// MAX_VALUE is returned when x is empty or every value equals v.
		double m = Double.MAX_VALUE;
		for (int i = 0; i < x.length; i++)
			if (x[i] != v && x[i] < m)
				m = x[i];
		return m;
	}

	/** The index of the smallest value of x (the first one). */
	public static int vimin(double[] x) {
		// For an empty array this still returns 0, which is not a valid index.
		int m = 0;
		for (int i = 1; i < x.length; i++)
			if (x[i] < x[m])
				m = i;
		return m;
	}

	/** Writes x to file, one value a line. */
	public static void vprint(String file, double[] x) {
		try {
			PrintWriter out = new PrintWriter(new FileOutputStream(file));
			for (int i = 0; i < x.length; i++)
				out.println(x[i]);
			out.close();
		} catch (Exception e) {
			// Write errors are only printed; the caller is not told.
			System.out.println("Can not write " + file);
		}
	}
}
