/*
 * Runs GeneralDialog's main on its own thread and answers its two dialogs from the test thread by
 * calling their listeners directly, then reads the message box each answer brings up and the
 * checkbox state the dialog reports.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** GeneralDialog's main as a user runs it: two Yes/No dialogs, each answer shown. */
public class GeneralDialogTest {

	static Window showing(Class<?> c) throws Exception {
		// Polls up to 200 times, 50 ms apart, so for about 10 s.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return w;
		throw new AssertionError("no " + c);
	}

	static String answerShown() throws Exception {
		JDialog d = (JDialog) showing(JDialog.class);
		// The option pane is the content pane's first component; its message is the answer text.
		String s = "" + ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
		d.dispose();
		return s;
	}

	@Test
	public void mainShowsBothAnswers() throws Exception {
		// main ends with System.exit: keep the test JVM
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(java.security.Permission p) {
			}
		});
		// main blocks in its modal dialogs, so it runs apart; the SecurityException from its exit
		// is swallowed here.
		Thread main = new Thread(() -> {
			try {
				GeneralDialog.main(new String[0]);
			} catch (Exception e) {
			}
		});
		main.start();
		try {
			answerBoth();
			main.join(10000); // until main has tried to exit
		} finally {
			System.setSecurityManager(null);
		}
	}

	void answerBoth() throws Exception {
		GeneralDialog d = (GeneralDialog) showing(GeneralDialog.class);
		d.actionPerformed(new ActionEvent(d, 0, "Yes"));
		assertEquals("Return: true", answerShown());

		d = (GeneralDialog) showing(GeneralDialog.class);
		Checkbox cb = (Checkbox) ((Container) d.getComponent(1)).getComponent(2);
		assertEquals("Enable auto save", cb.getLabel());
		cb.setState(true);
		// setState fires no item event, so the listener is called by hand.
		d.itemStateChanged(new ItemEvent(cb, 0, cb, ItemEvent.SELECTED));
		d.actionPerformed(new ActionEvent(d, 0, "No"));
		assertEquals("Return: false", answerShown());
		assertEquals(true, d.getCheckboxResult());
	}
}
