/*
 * Holds the entries of an HTK master label file in memory, read one entry at a time through
 * MlfReader, and writes them back under the #!MLF!# header. getEntry splits the wanted name into
 * path components and keeps the entry whose comparePath score is highest. unsavedChanges counts
 * edits since loading; clear, removeEntry and updateEntry raise it, and a save that reports no
 * write error resets it. main is a standalone checker that reads a file and reports progress and
 * memory use.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class Mlf {

	public static final String mlfMarker = "#!MLF!#";
	public static final String nullNodeName = "!NULL";
	public static final String seperateAlternatives = "///";

	/**
	 * HTK label times count 100 ns units, so 15000000 divided by this gives 1.5 seconds.
	 */
	public static final int timeFactor = 10000000; // convert 'time' to seconds

	public static int verbose = 0;

	int unsavedChanges = 0;

	String mlfFileName = null;

	// All entries, either 'word-labels' or when reading sentence plain
	// in one sentence per line contains one entry
	Vector mlfEntries = new Vector();

	public int unsavedChangesCount() {
		return unsavedChanges;
	}

	public void resetUnsavedChangesCount() {
		unsavedChanges = 0;
	}

	public void newChange() {
		unsavedChanges++;
	}

	public void setFileName(String name) {
		mlfFileName = name;
	}

	public Iterator iterator() {
		return mlfEntries.iterator();
	}

	public Mlf() {
		if (verbose > 0)
			System.out.println("create new MLF");
	}

	/**
	 * A null encoding selects MlfReader's default constructor; entries are added until
	 * getNextEntry returns null, then the reader is closed.
	 */
	public Mlf(String mlfFile, String encoding) throws Exception {

		mlfFileName = mlfFile;
		MlfReader reader;
		if (encoding != null)
			reader = new MlfReader(mlfFile, encoding);
		else
			reader = new MlfReader(mlfFile);

		MlfEntry entry;
		do {
			entry = reader.getNextEntry();
			if (entry != null) {
				if (verbose > 0)
					System.out.println(entry.name + " : " + entry.text());
				mlfEntries.add(entry);
			}
		} while (entry != null);

		reader.close();
	}

	public void clear() {
		mlfEntries.clear();
		unsavedChanges++;
	}

	public String infoText() {
		String info = mlfFileName + "\n";
		info += ("#entries:         " + mlfEntries.size() + "\n");
		info += ("#unsaved changes: " + unsavedChanges + "\n");
		return info;
	}

	public void save() {
		save(mlfFileName);
	}

	/**
	 * Any failure while opening or writing ends the JVM with status 1 instead of returning;
	 * unsavedChanges is cleared only after the writer reports no error.
	 */
	public void save(String name) {
		System.out.println("Saving MLF to file " + name);
		try {
			PrintWriter writer = new PrintWriter(new FileOutputStream(new File(
					name)));
			writer.println(mlfMarker);
			for (int i = 0; i < mlfEntries.size(); i++) {
				MlfEntry entry = (MlfEntry) mlfEntries.get(i);
				entry.print(writer);
			}
			writer.close();
			// PrintWriter keeps its write errors (a full disk, say) to itself until asked.
			if (writer.checkError())
				throw new IOException("write error");
			unsavedChanges = 0;
		} catch (Exception e) {
			System.out.println("Error, saving mlf file failed for " + name);
			System.exit(1);
		}
	}

	public static void main(String[] args) throws Exception {
		boolean printEntries = false;
		Mlf mlf = new Mlf();

		if (args.length < 1) {
			printHelp();
			System.exit(0);
		}

		// Only the last argument is read as the file name, and printEntries stays false, so
		// entries are never printed.
		String mlfFile = args[args.length - 1];

		System.out.println("MLF Checker Version 1.0");
		System.out.println("Checking " + mlfFile);
		SEUtils.logMemStats();

		MlfReader mlfReader = null;

		try {
			mlfReader = new MlfReader(mlfFile);
		} catch (Exception e) {
			System.out.println("MlfReader failed for " + mlfFile);
			System.out.println("Exception " + e);
			System.exit(1);
		}

		MlfEntry entry;
		int count = 0;
		do {
			entry = mlfReader.getNextEntry();
			if (entry != null) {
				if (printEntries) {
					entry.printInfo();
				}
				mlf.mlfEntries.add(entry);
				// Prints progress and memory statistics after every thousandth entry, e.g. at 1000
				// and 2000.
				if (++count % 1000 == 0) {
					System.out.println("Checked " + count + " entries");
					SEUtils.logMemStats();
				}
			}
		} while (entry != null);
		System.out.println("Checked " + count + " entries");
		SEUtils.logMemStats();

		MlfLine.printSortedWordList("dict.txt");
	}

	public static void printHelp() {
		System.out.println("MLF Checker Version 1.0");
		System.out.println("Usage:  mlf-file");
	}

	/**
	 * Because bestScore starts at 0, only a positive score is kept, and since later entries must
	 * score strictly higher, the earliest of tied entries wins; null when nothing scores above 0
	 * or the list is empty.
	 */
	public MlfEntry getEntry(String fileName) {
		String[] givenPath = parsePath(fileName);
		MlfEntry best = null;
		int bestScore = 0;
		for (int i = 0; i < mlfEntries.size(); i++) {
			MlfEntry entry = ((MlfEntry) mlfEntries.get(i));
			int score = entry.comparePath(givenPath);
			if (score > bestScore) {
				best = entry;
				bestScore = score;
				if (verbose>0) System.out.println(entry.name + " with score " + bestScore);
			}
		}
		return best;
	}

	public void removeEntries(Vector entries) {
		Iterator it = entries.iterator();
		while (it.hasNext())
			removeEntry((MlfEntry) it.next());
	}

	public boolean removeEntry(MlfEntry entry) {
		boolean success = mlfEntries.remove(entry);
		if (success)
			unsavedChanges++;
		return success;
	}

	/**
	 * An empty trans never creates a new entry but does replace the text of an existing one; text
	 * equal to the current one counts as no change.
	 */
	public void updateEntry(String key, String trans) {
		MlfEntry mlfEntry = getEntry(key);
		if (mlfEntry == null) { // create new entry and add to Mlf
			if (trans.length() == 0) { // don't create new empty entries
				return;
			}
			System.out.println("creating new entry" + key + " with text <"
					+ trans + ">");
			MlfEntry newEntry = new MlfEntry();
			newEntry.setName(key);
			newEntry.setNewTrans(trans);
			mlfEntries.add(newEntry);
			unsavedChanges++;
		} else { // update id
			if (trans.equals(mlfEntry.text()))
				return; // unchanged
			System.out.println("Updating " + key + " with text <" + trans + ">");
			mlfEntry.setNewTrans(trans);
			unsavedChanges++;
		}
	}

	/**
	 * Splits on slash, backslash and colon and drops empty pieces, so "C:\data\in#3.wav" gives C,
	 * data, in#3.wav.
	 */
	public static String[] parsePath(String path) {
		StringTokenizer tok = new StringTokenizer(path, "/\\:");
		int pathLength = tok.countTokens();
		String[] result = new String[pathLength];
		for (int i = 0; i < pathLength; i++) {
			result[i] = tok.nextToken();
		}
		return result;
	}

	/**
	 * Takes the last path component up to its first '#' and turns underscores into spaces:
	 * "x/guten_tag#2.wav" gives "guten tag"; a name without '#' gives null.
	 */
	public static String getTransFromFileName(String fileName) {
		String[] parts = parsePath(fileName);
		String name = parts[parts.length - 1];
		int stop = name.indexOf("#");
		if (stop == -1)
			return null;
		return (name.substring(0, stop).replace('_', ' '));
	}
}
