import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * JWDemo as a user runs it (needs a display): train two words for a user through
 * Vocab.->New, then recognize one of them and store it as a reference; speech from espeak-ng through the microphone
 * stand-in, the user database in a temp folder (-d).
 */
public class JWDemoTest {
	JWDemo jwd;

	/* waits until cond holds and the FSM thread sleeps in state.wait() */
	void await(BooleanSupplier cond) throws Exception {
		// Waits for up to 600 × 50 ms = 30 s.
		for (int i = 0; i < 600; i++) {
			// Both checks are needed: the FSM must have finished reacting and be blocked again,
			// not just past the condition.
			if (cond.getAsBoolean() && jwd.fsmThread.getState() == Thread.State.WAITING) return;
			Thread.sleep(50);
		}
		fail("timeout, label " + jwd.label.getText() + ", state " + jwd.state.get());
	}

	static NameDialog nameDialog() throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof NameDialog && w.isShowing()) return (NameDialog) w;
		throw new AssertionError("no NameDialog");
	}

	void act(String command) {
		jwd.actionPerformed(new ActionEvent(jwd, 0, command));
	}

	@Test
	public void trainTwoWordsThenRecognize() throws Exception {
		File db = Files.createTempDirectory("jwdemo").toFile();
		String ini = new String(Files.readAllBytes(new File("fbdtw.ini").toPath()));
		// AutoSave is switched on, so recognising writes autosave/anna/in#0.*.
		Files.write(new File(db, "fbdtw.ini").toPath(), ini.replace("AutoSave=false", "AutoSave=true").getBytes());
		new File(db, "users/anna").mkdirs();
		// The order matters: two takes train yes and no, and the third is recognised.
		Speech.toMic(Speech.say(8000, "yes", "no", "yes"));

		JWDemo.main(new String[] { "-d", db.getPath(), "-u", "anna" });
		for (Frame f : Frame.getFrames()) if (f instanceof JWDemo) jwd = (JWDemo) f;
		// Waits only until the FSM is idle after start-up.
		await(() -> true);
		assertTrue(((java.awt.Checkbox) jwd.userpanel.getComponent(0)).getState()); // anna, loaded by -u

		// NewWord blocks in modal dialogs, so it runs on its own thread while the test answers
		// them.
		Thread t = new Thread(() -> act("NewWord"));
		t.start();
		for (String w : new String[] { "yes", "no", null }) {
			NameDialog nd = nameDialog();
			nd.text.setText(w);
			// A null name together with Cancel ends the word list.
			nd.actionPerformed(new ActionEvent(nd, 0, w == null ? "Cancel" : "OK"));
		}
		t.join();
		for (String w : new String[] { "yes", "no" }) {
			// The Okay button becomes enabled once a take is ready.
			await(() -> jwd.state.get() == JWDemo.TRAIN_CONFIRM && jwd.okayButton.isEnabled());
			assertEquals("Please speak: " + w, jwd.label.getText());
			act("Okay");
		}
		await(() -> jwd.state.get() == JWDemo.WAITING);
		assertEquals("Training completed", jwd.label.getText());
		// The vocabulary list is sorted.
		assertEquals("[no, yes]", jwd.vocListModel.toString());
		File anna = new File(db, "users/anna");
		for (String f : new String[] { "yes#0.wav", "yes#0.cep", "no#0.wav", "no#0.cep" })
			assertTrue(f, new File(anna, f).length() > 100);
		// One log line is written per trained word.
		assertEquals(2, Files.readAllLines(new File(anna, ".log").toPath()).size());

		act("Recognize");
		await(() -> jwd.state.get() == JWDemo.WAITING && !jwd.label.getText().startsWith("Training"));
		assertEquals("yes", jwd.label.getText());
		assertEquals(Arrays.asList("no", "yes"), Arrays.asList(JWDemo.resdisplay.wordList));
		// A lower score is the better match, and yes sits at index 1.
		assertTrue(JWDemo.resdisplay.scoreList[1] < JWDemo.resdisplay.scoreList[0]);
		assertTrue(new File(db, "autosave/anna/in#0.wav").exists());
		assertTrue(new String(Files.readAllBytes(new File(db, "autosave/anna/in#0.mlf").toPath())).contains("yes"));
		act("StoreLastWord"); // the utterance as a new reference of the result
		// The new reference takes the next free index, 1.
		assertTrue(new File(anna, "yes#1.cep").length() > 100);
	}
}
