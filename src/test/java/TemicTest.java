/*
 * Runs Temic's main with standard output redirected into a buffer. It then checks the exact four
 * lines printed about the object, the entries, the characters and the largest match count.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Temic reads baum_lis from the working folder. */
public class TemicTest {

	@Test
	public void mainCountsEntriesCharactersAndMatches() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		Temic.main(new String[0]);
		System.setOut(old);
		assertEquals("Create the Temic object <test>\ntotal of 3 entries\n# characters: 11\nmax Matches = 2\n",
				out.toString());
	}
}
