/*
 * Wraps an array of nodes for the clipboard, offering it either as the array itself under a custom
 * node flavor or as text listing their names.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Nodes on the clipboard: as the array itself and as their names.
 */
public class NodeSelection implements Transferable {

	static DataFlavor nodeFlavor = new DataFlavor(Node[].class, "Node");

	Node[] nodes;

	public NodeSelection(Node[] nodes) {
		this.nodes = nodes;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {nodeFlavor, DataFlavor.stringFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor f) {
		return nodeFlavor.equals(f) || DataFlavor.stringFlavor.equals(f);
	}

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
		if (nodeFlavor.equals(f)) return nodes;
		if (!DataFlavor.stringFlavor.equals(f)) throw new UnsupportedFlavorException(f);
		String s = "";
		// Names are joined by single spaces with none in front: nodes named a and b give "a b".
		for (int i = 0; i < nodes.length; i++) s += (i > 0 ? " " : "") + nodes[i].getName();
		return s;
	}
}
