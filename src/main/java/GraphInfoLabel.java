/*
 * A label showing a graph's file name and its node, arc and subgraph counts as one line, rebuilt
 * on each update call.
 */
import javax.swing.JLabel;

public class GraphInfoLabel extends JLabel {

    String fileName = null;
    int nNode = -1;
    int nArc = -1;

    public GraphInfoLabel(String s) {
        super(s);
    }

    public void update(Graph graph) {
        String s = "" + graph.getFileName();
        s += " " + graph.getNodeCount() + " Nodes";
        s += " " + graph.countArcs() + " Arcs";
        s += " " + graph.getSubgraphCount() + " subgraphs";
        setText(s);
        repaint();
    }
}
