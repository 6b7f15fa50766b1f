import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;

/**
 * An arrow from (x1,y1) to (x2,y2), drawn when it is made; remembers its line for hit tests.
 */
public class Arrow2D {

	static int headLength = 10;
	static double headAngle = 0.4;   // half opening of the head in radians
	static double hitDistance = 3;

	Line2D.Double line;

	public Arrow2D(Graphics2D g, Color c, int x1, int y1, int x2, int y2) {
		line = new Line2D.Double(x1, y1, x2, y2);
		g.setColor(c);
		g.draw(line);
		// atan2 gives the shaft direction; the two barbs end headLength back from the tip, turned
		// by plus and minus headAngle, and are truncated to int.
		double a = Math.atan2(y2 - y1, x2 - x1);
		Polygon head = new Polygon();
		head.addPoint(x2, y2);
		head.addPoint((int) (x2 - headLength * Math.cos(a - headAngle)), (int) (y2 - headLength * Math.sin(a - headAngle)));
		head.addPoint((int) (x2 - headLength * Math.cos(a + headAngle)), (int) (y2 - headLength * Math.sin(a + headAngle)));
		g.fill(head);
	}

	/** true for a point near the line */
	boolean contains(int x, int y) {
		// ptSegDist measures to the finite segment, so points beyond either end are hit only
		// within 3 of that end.
		return line.ptSegDist(x, y) <= hitDistance;
	}
}
