import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One entry of a master label file: the name between the quotes and its label lines. The
 * words and semantic tags are those of the first transcription (before a "///").
 */
public class MlfEntry {

	String name = null;

	// the name:value tags of the words in order, null when there are none
	Vector semanticTags = null;

	Vector lines = new Vector(); // all MlfLines, alternatives included

	Vector words = new Vector();

	/**
	 * Once a "///" line is seen, the rest of the entry goes into lines only. Only setNewTrans
	 * turns this off again.
	 */
	boolean inAlternative = false;

	public void setName(String name) {
		this.name = name;
	}

	void add(MlfLine line) {
		lines.add(line);
		if (line.word.equals(Mlf.seperateAlternatives))
			inAlternative = true;
		if (inAlternative)
			return;
		// !NULL stays in lines, so it is written back, but it is never counted as a word.
		if (!line.word.equals(Mlf.nullNodeName))
			words.add(line.word);
		if (line.semanticTag != null) {
			if (semanticTags == null)
				semanticTags = new Vector();
			semanticTags.add(line.semanticTag);
		}
	}

	public int wordCount() {
		return words.size();
	}

	public String words(int i) {
		return (String) words.get(i);
	}

	public String text() {
		String text = "";
		for (int i = 0; i < words.size(); i++)
			text += (i > 0 ? " " : "") + words.get(i);
		return text;
	}

	public Vector getSemanticTags() {
		return semanticTags;
	}

	/** replaces the words (times, scores, tags and alternatives too) by those of trans */
	public void setNewTrans(String trans) {
		lines = new Vector();
		words = new Vector();
		semanticTags = null;
		inAlternative = false;
		StringTokenizer tok = new StringTokenizer(trans);
		while (tok.hasMoreTokens())
			add(new MlfLine(tok.nextToken()));
	}

	/**
	 * Number of path components matching from the end, the last one compared without its
	 * extension ("in#3.rec" matches "in#3.wav"); a component "*" matches any leading
	 * components and counts one; 0 if the last ones differ.
	 */
	public int comparePath(String[] path) {
		String[] own = Mlf.parsePath(name);
		int i = own.length - 1, j = path.length - 1;
		// An empty name or an empty path always scores 0.
		if (i < 0 || j < 0 || !noExtension(own[i]).equals(noExtension(path[j])))
			return 0;
		int score = 1;
		// For own {"*","x","b.lab"} and path {"d","x","b.wav"} the score is 3. When i runs out
		// first, j is not decremented.
		while (--i >= 0 && --j >= 0 && (own[i].equals(path[j]) || own[i].equals("*"))) {
			score++;
			if (own[i].equals("*"))
				break;
		}
		return score;
	}

	static String noExtension(String file) {
		// Only the last dot counts: "a.b.wav" gives "a.b" and ".wav" gives "".
		int dot = file.lastIndexOf('.');
		return dot < 0 ? file : file.substring(0, dot);
	}

	public void print() {
		PrintWriter out = new PrintWriter(System.out);
		print(out);
		out.flush();
	}

	public void printInfo() {
		System.out.println(name + ": " + wordCount() + " words <" + text() + ">");
	}

	public void print(PrintWriter out) {
		// The quotes are added back here because the reader strips them from the name.
		out.println("\"" + name + "\"");
		for (int i = 0; i < lines.size(); i++)
			out.println(lines.get(i));
		out.println(".");
	}
}
