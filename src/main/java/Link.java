/**
 * A link of a lattice to the node it leads to, with an optional weight (a=).
 */
public class Link implements java.io.Serializable {

	Node node;
	/**
	 * Test with Double.isNaN, since NaN never equals anything, itself included.
	 */
	double weight = Double.NaN;   // NaN: no weight given

	public Link(Node node) {
		this.node = node;
	}

	Node getNode() { return node; }
	double getWeight() { return weight; }
	void setWeight(double w) { weight = w; }
}
