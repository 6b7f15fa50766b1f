/*
 * Wraps a graph Node for searching, optionally linked to an exit SearchNode; successors come from
 * the wrapped node.
 */
import java.util.Vector;

public class SearchNode {

    Node node = null;
    SearchNode exit = null;
    int SGid = 0;

    SearchNode(Node nn) {
	node = nn;
    }

    /**
     * The exit Node gets its own new SearchNode wrapper.
     */
    SearchNode(Node nn, Node ne) {
	node = nn;
	exit = new SearchNode(ne);
    }

    SearchNode(Node nn, SearchNode ne) {
	node = nn;
	exit = ne;
    }

    Node getNode() {
	return node;
    }

    SearchNode getExitNode() {
	return exit;
    }

    int getID() { return SGid; }

    public Vector getSuccessors() {
	return node.getSuccessors();
    }
}
