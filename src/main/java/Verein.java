/*
 * A club that stores one result per opponent object and keeps a running total. It also acts as the
 * comparator that orders clubs by descending points, then by name.
 */
import java.util.Comparator;
import java.util.HashMap;

public class Verein implements Comparator<Verein>{
	String name;
	float gesamtPunkte = 0;
	HashMap<Verein, Float> mp = new HashMap<Verein, Float>();
	
	public Verein() {}
	
	public Verein(String name) {
		this.name = name;
	}
	
	String getName() {
		return name;
	}
	
	float getPunkte() {
		return gesamtPunkte;
	}
	
	public int compare(Verein e1, Verein e2) {
		// The difference is doubled before truncation, so a half-point gap counts. For 6.5 against
		// 6, the result is -1, which puts e1 first. Smaller gaps fall back to the name.
		int i = (int)(2*(e2.gesamtPunkte-e1.gesamtPunkte));
		if(i != 0)
			return i;
		else
			return e1.name.compareTo(e2.name);
	}
	
	void reset() {
		mp.clear();
		gesamtPunkte = 0;
	}
	
	void addResult(Verein gegner, Float ergebnis) {
		// A repeated result replaces the old one, so the total stays the sum of current values.
		// For example, 2 followed by 5 gives 5.
		Float f = mp.put(gegner, ergebnis);
		if(f != null) {
			gesamtPunkte = gesamtPunkte - f; 
		}
		gesamtPunkte += ergebnis;
	}
	
	float getResult(Verein gegner) {
		Float f = mp.get(gegner);
		if(f == null)
			return -1f;
		else
			return f;
	}
}
