/*
 * Paints a waveform as one vertical bar per pixel column, from the smallest to the largest sample
 * in that column's slice, around a grey centre line.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws a Wave: per pixel column the smallest and largest sample, scaled to the panel's height.
 */
public class WaveView extends JPanel {
	Wave wave = null;

	public WaveView() {
		setBackground(Color.white);
	}

	public void reset() {
		wave = null;
		repaint();
	}

	public void setWave(Wave w) {
		wave = w;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		g.setColor(Color.gray);
		g.drawLine(0, h / 2, w, h / 2);
		if (wave == null || wave.samples == null || wave.samples.length == 0)
			return;
		short[] s = wave.samples;
		g.setColor(Color.blue);
		for (int x = 0; x < w; x++) {
			// Column x takes samples x·len/w up to (x+1)·len/w, at least one: 1000 samples over
			// 500 pixels give column 3 the samples 6 and 7.
			int a = (int) ((long) x * s.length / w), b = (int) Math.max(a + 1, (long) (x + 1) * s.length / w);
			int min = 0, max = 0;
			for (int i = a; i < b; i++) {
				min = Math.min(min, s[i]);
				max = Math.max(max, s[i]);
			}
			g.drawLine(x, h / 2 - max * h / 65536, x, h / 2 - min * h / 65536);
		}
	}
}
