/*
 * Checks that a value put into VxValue is seen by script expressions, that results come back as
 * strings and that an unknown namelist name resolves to null. It also checks what RunScript's main
 * prints to standard error.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** VxValue's variables in Rhino and in the namelist; RunScript. */
public class VxValueTest {

	@Test
	public void evaluateAndResolve() {
		VxValue.put("stadt", "london");
		assertEquals("london.vxml", VxValue.evaluate("stadt + '.vxml'"));
		assertEquals("6", VxValue.evaluate("2 * 3"));
		assertEquals("london null ", VxValue.resolveVariables("stadt land"));
	}

	@Test
	public void runScript() {
		PrintStream err = System.err;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setErr(new PrintStream(b, true));
		try {
			RunScript.main(new String[] { "1", "+j" });
		} finally {
			System.setErr(err);
		}
		assertEquals("6", b.toString().trim());
	}
}
