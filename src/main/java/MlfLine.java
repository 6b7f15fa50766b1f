import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * One label line of a master label file as read: [start end] word [score] [name:value].
 * Times are whole numbers in HTK units of 100 ns (Mlf.timeFactor).
 */
public class MlfLine {

	// every word read so far, sorted (no !NULL, no "///")
	static TreeSet wordList = new TreeSet();

	long start = -1, end = -1; // -1 when the line has no times

	String word;

	double score = Double.NaN; // NaN when the line has no score

	String semanticTag = null; // name:value

	public MlfLine(String line) {
		String[] t = line.trim().split("\\s+");
		int i = 0;
		// Times are taken only when more than two tokens follow. "100 200" alone becomes word
		// "100" with score 200.
		if (t.length > 2 && t[0].matches("\\d+") && t[1].matches("\\d+")) {
			start = Long.parseLong(t[0]);
			end = Long.parseLong(t[1]);
			i = 2;
		}
		word = t[i++];
		for (; i < t.length; i++) {
			if (t[i].indexOf(':') >= 0)
				semanticTag = t[i];
			else
				score = Double.parseDouble(t[i]);
		}
		if (!word.equals(Mlf.nullNodeName) && !word.equals(Mlf.seperateAlternatives))
			wordList.add(word);
	}

	public String toString() {
		// The score is printed as a double, so a score read as -120 is written back as -120.0.
		return (start >= 0 ? start + " " + end + " " : "") + word
				+ (Double.isNaN(score) ? "" : " " + score)
				+ (semanticTag == null ? "" : " " + semanticTag);
	}

	/** writes every distinct word read so far, sorted, one a line */
	public static void printSortedWordList(String file) throws Exception {
		System.out.println("Writing " + wordList.size() + " words to " + file);
		PrintWriter out = new PrintWriter(new FileOutputStream(file));
		for (Iterator it = wordList.iterator(); it.hasNext();)
			out.println(it.next());
		out.close();
	}
}
