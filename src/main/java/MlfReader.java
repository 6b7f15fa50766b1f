import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a master label file entry by entry: #!MLF!#, then per entry "name", its label lines
 * and a line ".".
 */
public class MlfReader {

	BufferedReader in;

	public MlfReader(String file) throws IOException {
		in = new BufferedReader(new FileReader(file));
	}

	public MlfReader(String file, String encoding) throws IOException {
		in = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
	}

	/** the next entry, null after the last one */
	public MlfEntry getNextEntry() {
		try {
			String line;
			// skip the marker and anything else up to the next name
			while ((line = in.readLine()) != null && !(line = line.trim()).startsWith("\""))
				;
			if (line == null)
				return null;
			MlfEntry entry = new MlfEntry();
			// Removes every quote in the line, not only the enclosing pair.
			entry.setName(line.replace("\"", ""));
			// An entry ends at "." or at end of file, so a last entry without "." still keeps its
			// lines.
			while ((line = in.readLine()) != null && !(line = line.trim()).equals("."))
				if (line.length() > 0)
					entry.add(new MlfLine(line));
			return entry;
		} catch (IOException e) {
			// Callers treat null as end of file, so a read error looks like the end of the file.
			System.out.println("Error reading MLF: " + e);
			return null;
		}
	}

	public void close() {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
