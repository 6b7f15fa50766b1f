/*
 * Shows the standings table as a grid of Feld labels. Row 0 holds opponent numbers and the
 * "Punkte" header, and each club row holds its rank, its name, its results against every club and
 * its total. initComponents builds the grid once. fillFields rewrites the texts from the vereine
 * array, which is the same array that SchachServer sorts in place, so it must be called after
 * every sort. Menu commands come back through actionPerformed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class SGui extends  JFrame implements ActionListener{

	static String version = "1.5";
	static int fontSize = 20;
	
	int zeilen = 8;
	int spalten = 12;
	int size = 45;

	int leftOffset = 2;
	int rightOffset = 1;
	int topOffset = 1;
	
	Feld[][] felder;
	Verein[] vereine = {};
	SchachServer schachServer = null;
	
	public SGui() {
		setTitle("Schach-Tabelle");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		initComponents();
	}
	
	public SGui(Verein[] vereine, SchachServer s) {
		this.vereine = vereine;
		schachServer = s;
		// With 4 clubs this gives 5 rows and 7 columns: column 0 is the rank, 1 the name, 2 to 5
		// the opponents and 6 the points.
		zeilen = vereine.length + topOffset;
		spalten = vereine.length+leftOffset+rightOffset;
		setTitle("Schach-Tabelle");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		initComponents();
	}
	
	public static void setFontSize(int fs) {
		fontSize = fs;
	}
	
	private void initComponents() {
		setJMenuBar(new FbMenue(this).getMenuBar());

		GridBagLayout gbl = new GridBagLayout(); 
		JPanel panel = new JPanel(gbl);
		felder = new Feld[zeilen][spalten];
		Font f = new Font("SansSerif", Font.PLAIN, fontSize);
		for(int i=0; i<zeilen; i++) {
			for(int j=0; j<spalten; j++) {
				Feld m = new Feld(" ");
				// This marks the diagonal cell where a club meets itself. For example, i=1 and j=2
				// both map to club index 0.
				if(i-topOffset == j-leftOffset && i >= topOffset) {
						System.out.println(i + " " + j);
						m = new Feld(new ImageIcon("x.jpg"));
				}
				m.setBorder(new LineBorder(Color.BLACK));
				m.setHorizontalAlignment(SwingConstants.CENTER);
				m.setFont(f);
				// Only the result columns get the small preferred size.
				if(j > 1 && j < spalten-1) {
					m.setPreferredSize(new Dimension(30, 15));
				}
				GridBagConstraints gbc = new GridBagConstraints();
			    gbc.fill = GridBagConstraints.BOTH;
			    // REMAINDER ends the GridBag row, so the next cell starts a new row.
			    if(j == spalten-1) {
			       gbc.gridwidth = (GridBagConstraints.REMAINDER);
			    }
			    gbl.setConstraints(m, gbc);
			    panel.add(m);			    
			    felder[i][j] = m;
			}
		}
		fillFields();
		panel.setPreferredSize(new Dimension(size*spalten, size*zeilen));
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(panel);

      pack();	
	}
	
	void fillFields() {
		// Gegner und Punkte
		for(int i=0; i<vereine.length; i++) {			
			// Opponent column numbers match the rank numbers in column 0, because both use the
			// same array order.
			felder[0][i+leftOffset].setText(""+(i+1));  // Gegner
			felder[i+topOffset][0].setText(""+(i+1));
			felder[i+topOffset][1].setHorizontalAlignment(SwingConstants.LEFT);
			felder[i+topOffset][1].setText(" "+vereine[i].getName()+" ");
			// Points are shown truncated to whole numbers.
			felder[i+topOffset][vereine.length+leftOffset].setText(""+(int)vereine[i].getPunkte());
		}
		felder[0][spalten-1].setText("Punkte");
		// Ergebnisse
		for(int i=0; i<vereine.length; i++) {
			for(int j=0; j<vereine.length; j++) {
				if(j != i) {
					// getResult returns -1 when no game is recorded, and that leaves the cell
					// empty. Other results are truncated to int.
					float f = vereine[i].getResult(vereine[j]);
					String s = "";
					if(f >= 0f) {
						s += (int)f;
					}
					felder[i+topOffset][j+leftOffset].setText(s);
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		String ac=event.getActionCommand();
		System.out.println(ac);
		if(ac.equals("H_Über")) {
			JOptionPane.showMessageDialog(this,
					"FH-FB Springerspiel, Version "+version);
		} else if(ac.equals("H_Hilfe")) {
			JOptionPane.showMessageDialog(this,
					"Noch keine Hilfe vorhanden");
		} else if(ac.equals("G_Neu")) {
			// The server clears all results, re-sorts and then calls fillFields again.
			schachServer.reset();
		} else if(ac.equals("G_Exit")) {
			System.exit(0);
		}
	}
	
	public static void main(String[] args) {
		// With no clubs, this shows the default 8 by 12 grid with only the diagonal images and the
		// header.
		SGui sg = new SGui();
		sg.setVisible(true);
	}	
}
