import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small helpers shared by the lattice editor, the MLF tools and the audio code.
 */
public class SEUtils {

	/**
	 * US symbols keep a dot as the decimal separator in every default locale. For example 2.5
	 * gives "2.5", 1.0/3 gives "0.333" and 4.0 gives "4".
	 */
	static DecimalFormat prettyFormat = new DecimalFormat("0.###",
			new DecimalFormatSymbols(Locale.US));

	/** A number as it is printed: at most three decimals, no trailing zeros. */
	public static String pretty(double d) {
		return prettyFormat.format(d);
	}

	/** "" for null, the string itself otherwise. */
	public static String noNull(String s) {
		return s == null ? "" : s;
	}

	/** Prints the memory the JVM uses, has free and holds in total. */
	public static void logMemStats() {
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory(), free = rt.freeMemory();
		System.out.println("Memory: used " + (total - free) / 1024 + " KB, free "
				+ free / 1024 + " KB, total " + total / 1024 + " KB");
	}

	/** The 16 bit samples as bytes, two per sample, in the given byte order. */
	public static byte[] packShort(short[] samples, boolean bigEndian) {
		// Empty input gives an empty array.
		byte[] b = new byte[2 * samples.length];
		for (int i = 0; i < samples.length; i++) {
			// Each cast keeps only the low 8 bits, so -2 (0xFFFE) gives hi 0xFF and lo 0xFE.
			byte hi = (byte) (samples[i] >> 8), lo = (byte) samples[i];
			b[2 * i] = bigEndian ? hi : lo;
			b[2 * i + 1] = bigEndian ? lo : hi;
		}
		return b;
	}
}
