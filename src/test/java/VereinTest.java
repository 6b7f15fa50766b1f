/*
 * Checks Verein's tally. A result against an opponent adds its points, and a second result against
 * the same opponent replaces the first. getResult gives -1 where nothing was entered, and reset
 * clears the tally. The comparator orders by points descending, then by name.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class VereinTest {

	@Test
	public void pointsAreSummedAndARepeatedResultReplacesTheOld() {
		Verein a = new Verein("A"), b = new Verein("B"), c = new Verein("C");
		a.addResult(b, 5.5f);
		a.addResult(c, 2f);
		assertEquals(7.5f, a.getPunkte(), 0);
		a.addResult(b, 1f);
		assertEquals(3f, a.getPunkte(), 0);
		assertEquals(1f, a.getResult(b), 0);
		assertEquals(-1f, b.getResult(a), 0);
		a.reset();
		assertEquals(0f, a.getPunkte(), 0);
		assertEquals(-1f, a.getResult(c), 0);
	}

	@Test
	public void sortedByPointsThenName() {
		Verein d = new Verein("Dueren"), b = new Verein("Bonn"), k = new Verein("Koeln"), a = new Verein("Aachen");
		k.addResult(d, 4.5f);
		d.addResult(k, 4f);
		b.addResult(a, 4f);
		Verein[] v = { d, b, k, a };
		Arrays.sort(v, new Verein());
		assertArrayEquals(new Verein[] { k, b, d, a }, v);
	}
}
