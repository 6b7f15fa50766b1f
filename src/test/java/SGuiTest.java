/*
 * Opens SGui through main and checks the title, the "Punkte" header in the last column and a blank
 * body cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

public class SGuiTest {

	@Test
	public void mainOpensTheEmptyTable() throws Exception {
		SGui.main(new String[0]);
		// This takes the first frame, so it expects SGui's window to be the only frame in this
		// JVM.
		SGui sg = (SGui) Frame.getFrames()[0];
		assertTrue(sg.isVisible());
		assertEquals("Schach-Tabelle", sg.getTitle());
		assertEquals("Punkte", sg.felder[0][sg.spalten - 1].getText());
		assertEquals(" ", sg.felder[1][1].getText());
	}
}
