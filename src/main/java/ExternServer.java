/*
 * Runs a listener on its own thread that accepts TCP clients one at a time on the given port and
 * reads whitespace-separated tokens from each. Every four tokens form one match report: two club
 * names followed by two scores. Each complete report that has both names and numeric scores is
 * handed to SchachServer.newResult on the Swing event thread. An I/O error on one client is
 * printed and the loop waits for the next connection.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

public class ExternServer implements Runnable {

	static int backlog = 10;

	static int port = 1958;

	SchachServer sps;

	ExternServer(SchachServer sps) {
		this.sps = sps;
		// The thread starts inside the constructor, so the server listens as soon as the object
		// exists.
		new Thread(this, "Server").start();
	}

	public void run() {
		try {
			@SuppressWarnings("resource")
			ServerSocket serv = new ServerSocket(port, backlog);

			while (true) {
				System.out.println("Warte auf naechste Verbindung... ");

				// Warten auf Verbindungen der Klienten

				Socket s = serv.accept();

				System.out.println("Connected with " + s);
				// The socket is closed once the client's stream ends or fails, and only then is
				// the next client accepted.
				try (s) {

				// Nachrichten vom Klienten empfangen

				InputStreamReader inpstr = new InputStreamReader(s
						.getInputStream());
				BufferedReader bfr = new BufferedReader(inpstr);

				StreamTokenizer st = new StreamTokenizer(bfr);

				String s1 = null, s2 = null;
				double w1 = -1, w2 = -1;

				for (int i = 0; st.nextToken() != StreamTokenizer.TT_EOF; i++) {
					String token = st.toString();
					System.out.println(">> " + token);

					switch (i) {
					case 0:
						s1 = st.sval;
						break;
					case 1:
						s2 = st.sval;
						break;
					case 2:
						// A score token that is not a number becomes NaN, so the check below drops
						// the whole report.
						w1 = st.ttype == StreamTokenizer.TT_NUMBER ? st.nval : Double.NaN;
						break;
					case 3:
						w2 = st.ttype == StreamTokenizer.TT_NUMBER ? st.nval : Double.NaN;
						System.out.print(s1 + "\t : " + s2 + "\t");
						System.out.println(w1 + " : " + w2);
						// The lambda needs effectively final copies of the loop variables.
						final String n1 = s1, n2 = s2;
						final double r1 = w1, r2 = w2;
						// A single NaN makes the sum NaN. For example, "Alpha Beta 2 6" passes as
						// newResult("Alpha","Beta",2.0,6.0).
						if (s1 != null && s2 != null && !Double.isNaN(w1 + w2))
							SwingUtilities.invokeLater(() -> sps.newResult(n1, n2, r1, r2));
						// The loop's i++ sets this back to 0, so the next token starts a new
						// report.
						i = -1;
					}
				}
				} catch (IOException e) {
					System.err.println(e);
				}
			}
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
