import java.io.PrintWriter;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * A node of a lattice: a word (or a sub-lattice when isSubGraph), its position on the screen,
 * level and row of the layout, and its outgoing links.
 */
public class Node implements Serializable {

	/**
	 * Static, so it applies to every node at once.
	 */
	static boolean ignoreCase = false;   // entryInNet compares words ignoring case

	String name;
	/**
	 * Must be set before print or printLinks, otherwise -1 is written in I=, S= and E=.
	 */
	int index = -1;          // position in the node array, written as I= and E=
	int xPos = 0, yPos = 0;
	int level = -1;          // -1: not reached by Graph.setLevel yet
	int row = 0;
	String semTag = null;    // semantic tag (s=)
	boolean subGraph = false;
	boolean active = false;
	BitSet visited = new BitSet();
	Vector successors = new Vector();    // Link objects

	public Node(String name) {
		this.name = name;
	}

	public Node(String name, int index) {
		this.name = name;
		this.index = index;
	}

	String getName() { return name; }
	void setName(String name) { this.name = name; }
	void setIndex(int index) { this.index = index; }

	void setPos(int x, int y) { xPos = x; yPos = y; }
	void setXPos(int x) { xPos = x; }
	void setYPos(int y) { yPos = y; }
	int getXPos() { return xPos; }
	int getYPos() { return yPos; }
	void moveXPos(int dx) { xPos += dx; }
	void moveYPos(int dy) { yPos += dy; }

	int getLevel() { return level; }
	void setLevel(int level) { this.level = level; }
	int getRow() { return row; }
	void setRow(int row) { this.row = row; }

	String getSemTag() { return semTag; }
	void setSemTag(String tag) { semTag = tag; }

	boolean isSubGraph() { return subGraph; }
	void setSubGraph(boolean b) { subGraph = b; }

	boolean isActive() { return active; }
	void setActive(boolean b) { active = b; }
	void toggleActive() { active = !active; }

	// nodes on the paths that led to this node (Graph.setLevel)
	void initVisited(int n) { visited = new BitSet(n); }
	void setVisited(int i) { visited.set(i); }
	boolean hasVisited(int i) { return visited.get(i); }
	BitSet getVisited() { return visited; }
	void orVisited(BitSet other) { visited.or(other); }

	Vector getSuccessors() { return successors; }
	void setSuccessors(Vector v) { successors = v; }
	int successorsCount() { return successors.size(); }

	void addSuccessor(Link l) { successors.add(l); }
	void addSuccessor(Node n) { successors.add(new Link(n)); }
	/**
	 * Always makes a new node; an existing node of that name is not looked up.
	 */
	void addSuccessor(String name) { addSuccessor(new Node(name)); }

	/** removes every link to n */
	void removeSuccessor(Node n) {
		// Walks backwards so that removing an element does not skip the one after it.
		for (int i = successors.size() - 1; i >= 0; i--)
			if (((Link) successors.elementAt(i)).getNode() == n) successors.removeElementAt(i);
	}

	void removeAllSuccessors() { successors.clear(); }

	boolean hasSuccessor(Node n) {
		for (int i = 0; i < successors.size(); i++)
			if (((Link) successors.elementAt(i)).getNode() == n) return true;
		return false;
	}

	/** the successor named name, or null */
	Node whichSuccessor(String name) {
		for (int i = 0; i < successors.size(); i++) {
			Node n = ((Link) successors.elementAt(i)).getNode();
			if (n.name.equals(name)) return n;
		}
		return null;
	}

	void print() {
		System.out.print("I=" + index + " " + (subGraph ? "L=" : "W=") + name + " x=" + xPos + " y=" + yPos
				+ " level=" + level + " row=" + row);
		if (semTag != null) System.out.print(" s=" + semTag);
		if (active) System.out.print(" active");
		System.out.print(" ->");
		for (int i = 0; i < successors.size(); i++)
			System.out.print(" " + ((Link) successors.elementAt(i)).getNode().name);
		System.out.println();
	}

	void printSuccessors() {
		for (int i = 0; i < successors.size(); i++) {
			Link l = (Link) successors.elementAt(i);
			System.out.println("   -> " + l.getNode().name + " (I=" + l.getNode().index + ")"
					+ (Double.isNaN(l.getWeight()) ? "" : " a=" + l.getWeight()));
		}
	}

	/** the node line of an HTK lattice: I=3 W=word x=10 y=20 s=tag */
	void print(PrintWriter out) {
		// L= marks a sub-lattice and W= a word. An empty semTag still prints " s=".
		out.println("I=" + index + " " + (subGraph ? "L=" : "W=") + name + " x=" + xPos + " y=" + yPos
				+ (semTag != null ? " s=" + semTag : ""));
	}

	/** the link lines J=7 S=3 E=4 a=0.5, numbered from linkNumber; returns the next number */
	int printLinks(PrintWriter out, int linkNumber) {
		for (int i = 0; i < successors.size(); i++) {
			Link l = (Link) successors.elementAt(i);
			out.println("J=" + linkNumber++ + " S=" + index + " E=" + l.getNode().index
					+ (Double.isNaN(l.getWeight()) ? "" : " a=" + l.getWeight()));
		}
		return linkNumber;
	}
}
