/*
 * Starts the application. It reads club names and an optional font size from schach.ini, creates
 * one Verein per name, opens the SGui table and starts an ExternServer to receive results. The
 * vereine array is shared with the GUI, so every change sorts it in place by points and then
 * refills and repaints the table. newResult arrives through invokeLater and reset through a menu
 * action, so both run on the Swing event thread.
 */
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

public class SchachServer {
	String propertyFile = "schach.ini";
	
	String[] clubNames = {};
	Verein[] vereine = null;
	SGui sgui = null;
	int nVereine = 0;
	
	public SchachServer() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(propertyFile)) {
			p.load(in);
			clubNames = p.getProperty("vereine","").split("\\s");					
		} catch(Exception e) {
			System.out.println("Exception: "+e);			
		}
		System.out.println(Arrays.toString(clubNames));
		nVereine = clubNames.length;
		vereine = new Verein[nVereine];
		for(int i=0; i<nVereine; i++) {
			vereine[i] = new Verein(clubNames[i]);
		}
		// This is set before the SGui is built, because initComponents reads fontSize only once. A
		// non-numeric value throws NumberFormatException from this constructor.
		String fontsize = p.getProperty("fontsize");
		if(fontsize != null) {
			// Wenn Fontsize angegeben ist, dann ändern wir diesen
			SGui.setFontSize(Integer.valueOf(fontsize));
		}
		sgui = new SGui(vereine, this);
		sgui.setVisible(true);
		
		// Beispielergebnis: Verein1 zu Verein2 2:6
		
		Arrays.sort(vereine, new Verein());
		if (nVereine > 1) {
			// This sample result gives the first-ranked club 2 against the second, and the second
			// club 6.
			vereine[0].addResult(vereine[1], new Float(2));
			vereine[1].addResult(vereine[0], new Float(6));
		}
		sgui.fillFields();
		sgui.repaint();
		new ExternServer(this);
	}
	
	
	public void reset() {
		for(int i=0; i<nVereine; i++) {
			vereine[i].reset();
		}
		Arrays.sort(vereine, new Verein());
		sgui.fillFields();
		sgui.repaint();
	}
	
	void newResult(String s1, String s2, double w1, double w2) {
		System.out.println("*****************************************");
		System.out.println("*           Neues Ergebnis              *");
		System.out.print(s1 + "\t : " + s2 + "\t");
		System.out.println(w1 + " : " + w2);
		System.out.println("*****************************************");
		// Suche die Vereine s1 und s2 in vereine
		for(int i=0; i<nVereine; i++) {
			// Names match by prefix, so "Al" selects the first club whose name starts with "Al".
			// If either name has no match, nothing changes.
			if(vereine[i].getName().startsWith(s1)) {
				for(int j=0; j<nVereine; j++) {
					if(vereine[j].getName().startsWith(s2)) {
						vereine[i].addResult(vereine[j], new Float((float)w1));
						vereine[j].addResult(vereine[i], new Float((float)w2));
				
						// The sort runs again because the totals changed, so ranks and columns get
						// reordered before the refill.
						Arrays.sort(vereine, new Verein());
						sgui.fillFields();
						sgui.repaint();						
						return;
					}
				}
			}
		}
	}
	
	public static void main(String[] args) throws Exception {
		new SchachServer();
	}
}
