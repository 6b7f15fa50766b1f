import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Runs where schach.ini names the clubs Aachen Bonn Dueren Koeln. */
public class SchachServerTest {

	SchachServer server;

	/**
	 * Ranking row i is felder[i + 1], since felder[0] is the header; the cells are joined with
	 * '|'.
	 */
	String row(int i) {
		StringBuilder sb = new StringBuilder();
		for (Feld f : server.sgui.felder[i + 1])
			sb.append(f.getText() == null ? "x" : f.getText().trim()).append('|'); // x: the diagonal
		return sb.toString();
	}

	/**
	 * Tries up to 52 connects, 100 ms apart, while the server starts; the last failure is
	 * rethrown.
	 */
	void send(String results) throws Exception {
		Socket s = null;
		for (int i = 0; s == null; i++) {
			try {
				s = new Socket("localhost", ExternServer.port);
			} catch (Exception e) {
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
		PrintWriter pw = new PrintWriter(s.getOutputStream(), true);
		pw.println(results);
		s.close();
	}

	/**
	 * Polls for up to 100 × 50 ms = 5 s, since the table is filled some time after the data is
	 * sent.
	 */
	void waitFor(String expectedFirstRow) throws Exception {
		for (int i = 0; i < 100 && !row(0).equals(expectedFirstRow); i++)
			Thread.sleep(50);
		assertEquals(expectedFirstRow, row(0));
	}

	JMenuItem item(int menu, int index) {
		return server.sgui.getJMenuBar().getMenu(menu).getItem(index);
	}

	@Test
	public void resultsSentOverTheSocketFillTheTable() throws Exception {
		server = new SchachServer();
		assertEquals("Schach-Tabelle", server.sgui.getTitle());
		// the sample result: first club 2 : 6 second club
		assertEquals("1|Aachen|x|2|||2|", row(0));
		assertEquals("2|Bonn|6|x|||6|", row(1));

		// "Aach" is taken for Aachen, as row 2 shows with its 3 against Koeln.
		send("Dueren Koeln 7 1\nKoeln Aach 4.5 3.5");
		waitFor("1|Dueren|x|||7|7|");
		assertEquals("2|Bonn||x|6||6|", row(1));
		assertEquals("3|Aachen||2|x|3|5|", row(2)); // 5.5 points, before Koeln by name
		assertEquals("4|Koeln|1||4|x|5|", row(3));

		// a repeated pairing replaces the old result
		send("Bonn Aachen 1 7");
		// Aachen now has 7 against Bonn plus 3 against Koeln: 10 points.
		waitFor("1|Aachen|x||3|7|10|");

		SwingUtilities.invokeAndWait(() -> item(0, 0).doClick()); // Spiel -> Neu
		assertEquals("1|Aachen|x||||0|", row(0));
		assertEquals("4|Koeln||||x|0|", row(3));

		// a number for a name, a word for a result, a client that aborts: the server goes on
		send("5 Bonn 1 2\nBonn Koeln drei 2");
		// A linger time of 0 makes close reset the connection after half a line instead of ending
		// it normally.
		Socket abort = new Socket("localhost", ExternServer.port);
		abort.setSoLinger(true, 0);
		abort.getOutputStream().write("Bonn Ko".getBytes());
		Thread.sleep(200);
		abort.close();
		send("Koeln Bonn 3 5");
		waitFor("1|Bonn|x|5|||5|");
		assertEquals("2|Koeln|3|x|||3|", row(1));

		// invokeLater leaves this thread free to find and close the dialog while it is showing.
		SwingUtilities.invokeLater(() -> item(1, 1).doClick()); // Hilfe -> Über
		JDialog d = null;
		for (int i = 0; i < 100 && d == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					d = (JDialog) w;
		}
		assertTrue(d != null);
		d.dispose();
	}
}
