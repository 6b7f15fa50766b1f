import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The view of a node in ShowNodes: the node and the shape it was last drawn with.
 */
public class VNode {

	Node node;
	/**
	 * Null until setShape is called; getRectangle needs a shape set first.
	 */
	Shape shape = null;

	public VNode(Node node) {
		this.node = node;
	}

	Node getNode() { return node; }
	void setShape(Shape s) { shape = s; }

	/** bounds of the shape last drawn */
	Rectangle getRectangle() { return shape.getBounds(); }
}
