import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class Logger {

	static PrintWriter dout = null;

	static String logFile = "logfile.txt";

	static void openFile() {
		try {
			// Truncates logFile on the first write of each run.
			dout = new PrintWriter(new FileOutputStream(logFile));
		} catch (Exception e) {
			System.out.println("Can not create logfile: " + e);
			dout = new PrintWriter(Writer.nullWriter()); // no log, said once
		}
	}

	static void print(String s) {
		// Opens lazily; if opening fails, what is logged goes nowhere.
		if (dout == null)
			openFile();
		dout.print(s);
		dout.flush();
	}

	static void println(String s) {
		if (dout == null)
			openFile();
		dout.println(s);
		dout.flush();
	}
}
