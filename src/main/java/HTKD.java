import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class HTKD extends JFrame implements ActionListener {
	static String FS = System.getProperty("file.separator"); // separator form
																// file path

	static String savePath = "autosave"; // name of the dir

	JLabel label = new JLabel("--------"); // label for displaying the the
											// recognized word
	JLabel prompt = new JLabel("Bitte sprechen:"); // label with prompt
	JTextArea fehlerMeldungen = new JTextArea(); // JTextArea for error messages
	Utterance test;
	int sampleRate = 16000;
	/**
	 * WGD and Utterance must share sampleRate, or the saved wave would be written at a different
	 * rate than it was captured.
	 */
	WGD wgd = new WGD(sampleRate); // to get the Waveform
	Mlf mlf; // Mlf to get result form HVite

	String saveUser = "unknown";

	public HTKD() {
		initComponents();
		Utterance.setDefaultSampleRate(sampleRate);
	}

	/** Builds the window: prompt, result label, buttons and error area. */
	private void initComponents() {
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// buttons for getting the results
		JButton btn1;
		JButton btn2;
		JPanel btns;

		btn1 = new JButton("Erkenne");
		btn1.setMnemonic('e');
		btn1.addActionListener(this);

		btn2 = new JButton("zur\u00fcck");
		btn2.setMnemonic('m');
		btn2.addActionListener(this);

		btns = new JPanel(new GridLayout(1, 0));
		btns.add(btn2);
		btns.add(btn1);

		label.setHorizontalAlignment(SwingConstants.CENTER);

		Container pane;
		pane = this.getContentPane();
		pane.setLayout(new GridLayout(0, 1));
		pane.add(prompt);
		pane.add(label);
		pane.add(btns);
		pane.add(fehlerMeldungen);

		this.pack();
	}

	void setPrompt(String str) {
		prompt.setText(str);
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand(); // the Command of the
												// Button("Erkenne" or
												// "zur\u00fcck")
		System.out.println(action);

		if (action.equals("Erkenne")) {
			// A result of -1 means no free index was found for this user, so the directory and
			// user are created and the lookup is tried once more.
			int i = UserDB.freeIndexUserWord("in", savePath, saveUser);
			if (i == -1) {
				UserDB.makeDir(savePath); // makes user-Dir, if Dir not
											// exitst
				UserDB.makeUser(savePath, saveUser); // make user
				i = UserDB.freeIndexUserWord("in", savePath, saveUser);
			}
			// make in-file
			String waveFile = UserDB.getAbsolutePath() + savePath + FS
					+ saveUser + FS + "in#" + i + ".wav";

			System.out.println("Save wave form into file " + waveFile);
			label.setText("--------"); // no result shown until this utterance is recognized

			// save the record into the file in
			try {
				// Spins on the calling thread, which is the Swing event thread, so the window does
				// not repaint or react until an utterance arrives; 12000 is passed through to WGD
				// unchanged.
				while (!wgd.isUtt(12000))
					; // wait until a speech utterance has been detected

				short[] wav; // waveform as an array on short
				wav = wgd.getUtt();
				test = new Utterance();
				test.InsertWave(wav); // insert waveform
				test.WriteWave(waveFile); // and writes it in an .wav file
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}

			// in the next step we called the HVite
			// new file name
			String mlfFile = waveFile.replaceAll("wav$", "mlf");

			// now using the HVite and write the result into the mlf-file
			try {
				String[] hviteCmd;
				// Paths are relative to the working directory and use backslashes; each file is
				// one argument, so a waveFile path containing spaces stays whole.
				hviteCmd = new String[] { "HVite", "-w", "arbeit\\htkfiles\\networks\\netzwerk",
						"-d", "arbeit\\htkfiles\\hmms\\hmm.1",
						"-i", mlfFile,
						"-C", "arbeit\\htkfiles\\confs\\hvite_audio.cf",
						"arbeit\\htkfiles\\dicts\\hmmlist", "arbeit\\htkfiles\\dicts\\vokabular",
						waveFile };
				System.out.println(String.join(" ", hviteCmd));
				Process pp = new ProcessBuilder(hviteCmd).redirectErrorStream(true).start(); // executes
																	// HVite
				String line;
				BufferedReader input = new BufferedReader(new InputStreamReader(
						pp.getInputStream()));

				// Reads stdout, with stderr merged in, until HVite closes it, then waits for HVite
				// to end; its exit code is ignored.
				while ((line = input.readLine()) != null) {
					System.out.println(line);
				}
				input.close();
				pp.waitFor();
			} catch (Exception e3) {
				e3.printStackTrace();
				return;
			}

			// check the result of the HVite
			try {
				mlf = new Mlf(mlfFile, null);
			} catch (Exception e4) {
				e4.printStackTrace();
				return;
			}
			// Without an entry for this wave file nothing was recognized.
			MlfEntry mlfe = mlf.getEntry(waveFile); // an entry with
													// wave-file name,
													// text and its
													// weigthings
			if (mlfe == null)
				return;
			System.out.println(mlfe.text());

			// displays the result in the window --> the label to have a result
			label.setText(mlfe.text());

		}
	}

	public static void main(String args[]) throws Exception {

		HTKD frame = new HTKD();

		// show() is called from the main thread, not the Swing event thread.
		frame.show();

	}
}
