import java.io.FileWriter;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * Wave grabber with utterance detection. Records 16-bit signed little-endian mono at sampleRate
 * from the default capture line, in frames of 10 ms. An utterance starts when 3 frames in a row
 * are louder than the start level (12 dB above the noise floor, at least 35 dB) and ends after
 * 400 ms below the end level (6 dB lower); shorter than 100 ms it counts as a click. The line
 * stays open between isUtt calls, so consecutive calls hand on consecutive utterances.
 */
public class WGD {
	static final int FRAME_MS = 10, START_FRAMES = 3, HANGOVER_MS = 400, MIN_MS = 100,
			MARGIN_MS = 200;
	static final double MIN_LEVEL = 35.0, START_DB = 12.0, END_DB = 6.0;

	int sampleRate;
	AudioFormat format;
	TargetDataLine line = null;
	Vector listeners = new Vector();
	JWDemo jwd = null;
	String logFile = null;
	short[] utt = null;
	/** samples read before the current ones (at most the margin), kept between calls */
	short[] hist = new short[0];
	double noise = -1;
	long samplesRead = 0;

	public WGD(int sampleRate) {
		this.sampleRate = sampleRate;
		format = new AudioFormat(sampleRate, 16, 1, true, false);
	}

	public WGD(GlobalParams gloPa) {
		this(gloPa.SampFreq());
	}

	public void addListener(JMeter jm) {
		listeners.addElement(jm);
	}

	public void setJWDemo(JWDemo jwd) {
		this.jwd = jwd;
	}

	/** Log file of the detection ("" or null: no log). */
	public void setWriteLogFile(String file) {
		logFile = file;
	}

	/** The samples of the last utterance isUtt found, with MARGIN_MS of signal before and after. */
	public short[] getUtt() {
		return utt;
	}

	/**
	 * Records until one utterance is complete (true) or until timeout ms of audio passed without
	 * the start of speech (false).
	 */
	public synchronized boolean isUtt(float timeout) throws LineUnavailableException {
		if (line == null) {
			line = AudioSystem.getTargetDataLine(format);
			line.open(format);
			line.start();
		}
		// At 16000 Hz a frame is 160 samples (320 bytes) and the margin is 3200 samples.
		int fl = sampleRate * FRAME_MS / 1000, margin = sampleRate * MARGIN_MS / 1000;
		byte[] b = new byte[2 * fl];
		// At least 16 margins to start with; the buffer doubles when a frame no longer fits.
		short[] sig = new short[Math.max(16 * margin, hist.length + fl)];
		System.arraycopy(hist, 0, sig, 0, hist.length);
		int n = hist.length, loud = 0, quiet = 0, start = -1, begin = 0, last = 0;
		long waited = 0;
		while (true) {
			// read may deliver fewer bytes, so it is repeated until the frame is full.
			for (int got = 0; got < b.length;)
				got += line.read(b, got, b.length - got);
			if (n + fl > sig.length) {
				short[] s = new short[2 * sig.length];
				System.arraycopy(sig, 0, s, 0, n);
				sig = s;
			}
			double sum = 0;
			for (int i = 0; i < fl; i++) {
				// Little-endian: the low byte is masked against sign extension, and the high byte
				// carries the sign.
				short v = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
				sig[n + i] = v;
				sum += (double) v * v;
			}
			n += fl;
			samplesRead += fl;
			// Mean square in dB; the +1 makes silence 0 dB instead of log(0). A mean square of
			// 100000 gives 50 dB.
			double level = 10 * Math.log(sum / fl + 1) / Math.log(10);
			// The very first frame sets the noise floor, which then persists across calls.
			if (noise < 0)
				noise = level;
			// For noise 30 dB the start level is 42 dB; for noise 10 dB it is the 35 dB minimum.
			double on = Math.max(noise + START_DB, MIN_LEVEL);
			boolean rec = jwd == null || jwd.getRecorderStatus();
			show(level, rec);
			if (start < 0) {
				if (level > on) {
					if (++loud >= START_FRAMES) {
						// begin is the first of the loud frames that started the utterance.
						begin = n - loud * fl;
						start = Math.max(0, begin - margin);
						last = n;
						quiet = 0;
						log("start level " + (int) level + " dB, noise " + (int) noise + " dB");
					}
					// Loud frames count neither toward the timeout nor toward the noise estimate.
					continue;
				}
				loud = 0;
				// The noise floor drops at once to a quieter frame but rises by at most 0.05 dB
				// per frame (5 dB a second).
				noise = Math.min(level, noise + 0.05);
				waited += FRAME_MS;
				// Only frames before the start of speech count, e.g. a timeout of 5000 ms is 500
				// frames.
				if (waited >= timeout) {
					hist = tail(sig, n, Math.min(margin, n));
					log("timeout after " + waited + " ms");
					show(level, false);
					return false;
				}
				// While waiting, memory stays bounded: beyond 8 margins, only the last margin is
				// kept.
				if (n > 8 * margin) { // keep only the margin before a possible start
					System.arraycopy(sig, n - margin, sig, 0, margin);
					n = margin;
				}
			} else if (level > on - END_DB) {
				last = n;
				quiet = 0;
			} else if (++quiet * FRAME_MS >= HANGOVER_MS) {
				int end = Math.min(n, last + margin);
				// Loud span under 100 ms (1600 samples at 16000 Hz): the search restarts, keeping
				// the recorded samples.
				if (last - begin < sampleRate * MIN_MS / 1000) {
					log("click ignored");
					start = -1;
					loud = 0;
					continue;
				}
				utt = new short[end - start];
				System.arraycopy(sig, start, utt, 0, utt.length);
				// Samples after the end, up to one margin, become the history for the next call.
				hist = tail(sig, n, Math.min(margin, n - end));
				log("end, " + (long) utt.length * 1000 / sampleRate + " ms utterance");
				show(level, false);
				return true;
			}
		}
	}

	/** Shows the level on every meter, its lamp red while recording (grey once reading stops). */
	void show(double level, boolean recording) {
		for (int i = 0; i < listeners.size(); i++)
			((JMeter) listeners.elementAt(i)).setLevel(level, recording);
	}

	/**
	 * Copies the len samples just before index n.
	 */
	static short[] tail(short[] sig, int n, int len) {
		short[] t = new short[len];
		System.arraycopy(sig, n - len, t, 0, len);
		return t;
	}

	void log(String s) {
		if (logFile == null || logFile.length() == 0)
			return;
		try {
			FileWriter w = new FileWriter(logFile, true);
			// Time since the first sample was read, in ms.
			w.write("WGD " + samplesRead * 1000 / sampleRate + " ms: " + s + "\n");
			w.close();
		} catch (Exception e) {
			System.out.println("WGD: can not write log file " + logFile);
		}
	}
}
