import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Level meter: a bar for the input level (0..90 dB) and a lamp that is red while recording.
 * WGD feeds it through setLevel while it reads the microphone.
 */
public class JMeter extends JComponent {
	static final double MAX_DB = 90.0;
	double level = 0;
	boolean recording = false;

	public void setLevel(double dB, boolean recording) {
		level = dB;
		this.recording = recording;
		repaint();
	}

	public void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight(), lamp = Math.min(w, 20);
		g.setColor(Color.darkGray);
		g.fillRect(0, 0, w, h);
		g.setColor(recording ? Color.red : Color.gray);
		g.fillOval((w - lamp) / 2 + 2, 2, lamp - 4, lamp - 4);
		// The bar fills the height below the lamp. For example h=120, lamp=20 and level 45 give
		// 100*45/90 = 50 pixels; levels above 90 give the full 100.
		int bar = (int) ((h - lamp) * Math.min(level, MAX_DB) / MAX_DB);
		g.setColor(level > 80 ? Color.red : level > 60 ? Color.yellow : Color.green);
		g.fillRect(w / 4, h - bar, w / 2, bar);
	}
}
