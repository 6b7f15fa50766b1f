/*
 * A table cell label that holds an integer value and a white/black flag, and the flag chooses
 * which gray shade changeColor applies.
 */
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Feld extends JLabel {

	boolean isWhite=false;
	
	int wert = 1;

	public Feld() {
		super();
	}

	public Feld(String text) {
		super(text);
	}

	public Feld(ImageIcon i) {
		super(i);
	}

	public int getWert() {
		return wert;
	}

	public void setWert() {
		// Math.random() is below 1, so the value is 0 to 7.
		wert = (int)(Math.random ()*8);
	}

	public void setWert(int wert) {
		this.wert = wert;
	}

	

	public void setWhite() {
		isWhite=true;
		setBackground(Color.WHITE);
	}

	public void setBlack() {
		isWhite=false;
		setForeground(Color.BLACK);
		setBackground(Color.BLACK);
		setIcon(new ImageIcon("fels.jpg"));
	}

	public void changeColor() {
		// White cells become light gray and all others become gray.
		if(isWhite)
			setBackground(Color.LIGHT_GRAY);
		else
			setBackground(Color.GRAY);
	}
}
