import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test helper: English words spoken by espeak-ng, as 16 bit signed little-endian mono
 * samples at a given rate, each word between silences, for the microphone stand-in
 * (stubs/asound.conf reads the capture from the raw file MIC_FILE names).
 */
public class Speech {

	/** The words spoken one after the other, 0.5 s of silence before each and 1.5 s after. */
	public static byte[] say(int rate, String... words) throws Exception {
		// Each call works in a fresh temporary folder, so calls never reuse each other's files.
		File dir = Files.createTempDirectory("speech").toFile();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int i = 0; i < words.length; i++) {
			File wav = new File(dir, i + ".wav"), p = new File(dir, i + ".raw");
			// sox -D turns off dither, so the same words give the same samples on each run; at
			// 16000 Hz the padding adds 0.5 × 16000 + 1.5 × 16000 = 32000 samples, 64000 bytes,
			// per word.
			run("espeak-ng", "-v", "en", "-w", wav.getPath(), words[i]);
			run("sox", "-D", wav.getPath(), "-r", "" + rate, "-c", "1", "-b", "16",
					"-e", "signed-integer", "-L", "-t", "raw", p.getPath(), "pad", "0.5", "1.5");
			all.write(Files.readAllBytes(p.toPath()));
		}
		return all.toByteArray();
	}

	/** Puts the samples into the microphone stand-in's input file (MIC_FILE). */
	public static File toMic(byte[] samples) throws IOException {
		// MIC_FILE must be set; new File(null) throws NullPointerException.
		File f = new File(System.getenv("MIC_FILE"));
		Files.write(f.toPath(), samples);
		return f;
	}

	/** The words as a WAVE file at the given rate (16 bit mono). */
	public static File wave(File f, int rate, String... words) throws Exception {
		File raw = File.createTempFile("speech", ".raw");
		Files.write(raw.toPath(), say(rate, words));
		// Raw input has no header, so rate, size and byte order are given; the output type follows
		// f's extension.
		run("sox", "-t", "raw", "-r", "" + rate, "-c", "1", "-b", "16", "-e", "signed-integer",
				"-L", raw.getPath(), f.getPath());
		return f;
	}

	/**
	 * inheritIO shows the tools' messages in the test log; a nonzero exit throws.
	 */
	static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("failed: " + String.join(" ", cmd));
	}
}
