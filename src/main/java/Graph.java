import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Graph {
    static int verbose = 0;
    public static final String NULLNODE = "!NULL";

    String fileName = null;
    String name = null;
    boolean hasPositions = true;
    int numNodes = 0;
    Node[] nodes;        	   		// array of all nodes
    int startNode = 0;
    int endNode = -1;
    int maxLevel = 0;
    int maxRow = 0;
    int[] rowMax;
    int ymax = 0, xmax = 0;
    Random random = new Random();
    ArrayList<Graph> subGraphs = new ArrayList<Graph>();

    int getMaxLevel() {
        return maxLevel;
    }

    int getMaxRow() {
        return maxRow;
    }

    int getXMax() {
        return xmax;
    }

    int getYMax() {
        return ymax;
    }

    String getFileName() {
        return fileName;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    int getNodeCount() {
        return nodes.length;
    }

    int getSubgraphCount() {
        return subGraphs.size();
    }

    Node[] getNodes() {
        return nodes;
    }

    boolean hasPositions() {
        return hasPositions;
    }

    ArrayList<Graph> getSubGraphs() { return subGraphs; }

    void addSubGraph(Graph subGraph) {
        subGraphs.add(subGraph);
    }
    /**
     * main method to test this class, reads the last file given as parameter
     *
     * @param args files from which to read the lattice
     */
    public static void main(String args[]) throws Exception {
        System.out.println("Version 1.1");
        if (args.length < 1) {
            System.out.println("please specify network");
            System.exit(1);
        }
        System.out.println("reading network " + args[args.length - 1]);
        Graph lattice = new Graph(args[args.length - 1]);
        lattice.print();
        // Levels are printed before and after setLevel to show the change.
        lattice.setLevel();
        lattice.print();
    }

    public Graph() {
    }

    public Graph(String fname) throws Exception {
        readGraph(fname);
    }

    Node getStartNode() {
        return nodes[startNode];
    }

    /**
     * delete node from lattice
     *
     * @param N Node to delete
     */
    public void delete(Node N) {
        // remove node from array of nodes
        int ix = -1;
        // A node is removed from every other node's successors, so no link can point to a deleted
        // node; links from the deleted node itself are left as they are.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == N) {
                ix = i;
                System.out.println("delete node: ");
                nodes[i].print();
            } else { // remove it from successors
                nodes[i].removeSuccessor(N);
            }
        }
        // If N is not in the array, only links to it are removed and the count stays the same.
        if (ix >= 0) { // need to remove the node
            Node[] newNodes = new Node[nodes.length - 1];
            for (int i = 0; i < ix; i++) {
                newNodes[i] = nodes[i];                
            }
            for (int i = ix + 1; i < nodes.length; i++) {
                newNodes[i-1] = nodes[i];   
            }
            nodes = newNodes;
            numNodes--;
        }
    }

    /**
     * add node N to network
     *
     * @param N Node to add
     */
    public void add(Node N) {
        if (nodes == null) {
            nodes = new Node[1];
            nodes[0] = N;
        } else {  // need to copy to larger node list
            int i;
            Node[] newNodes = new Node[nodes.length + 1];
            for (i = 0; i < nodes.length; i++)  newNodes[i] = nodes[i];
            newNodes[i] = N;
            nodes = newNodes;
        }
        numNodes++;
    }

    /**
     * get a random sentence by following random transitions
     * Currently, all forward transitions are equally likely
     *
     * @return a String object which represents a (random) sentence
     */
    String getRandomSentence() {
        String sentence;
        Node curN;
        curN = nodes[startNode]; // initial node
        if (curN == null) return "NO STARTNODE";
        sentence = noNull(curN.getName());
        // The walk ends only at a node without successors, so a graph whose start reaches a cycle
        // with no exit would loop forever.
        while (curN.successorsCount() > 0) {
            // jump to a random successor
            curN = ((Link) curN.getSuccessors().elementAt(random.nextInt(curN.successorsCount()))).getNode();
            if (curN.isSubGraph()) {
                // A subgraph node is replaced by a random sentence of the subgraph named like the
                // node; extra blanks are collapsed below.
                sentence += " " + getSubGraph(curN.getName()).getRandomSentence() + " ";
            } else {
                sentence += " " + noNull(curN.getName());
            }
        }
        sentence = sentence.replaceAll(" +", " "); // replace multiple blanks by single blank
        return sentence.trim();
    }

    /**
     * does not return anything for !NULL node
     *
     * @param name name of some node
     * @return name  unless node is NULLNODE, then return an empty string
     */
    static String noNull(String name) {
        // The empty string lets NULL nodes vanish from sentences once blanks are collapsed.
        if (name.equals(NULLNODE)) return "";
        else return name;
    }

    /**
     * print the lattice on System.out like
     * \xymatrix{\ar@{}[0,0]"8">;"9"&
     * \ }
     */
    public void printGrid() {

        // create a grid where we store the node index, -1 for empty cells

        int[][] grid = new int[maxLevel + 1][maxRow + 1];
        for (int i = 0; i < maxLevel + 1; i++) Arrays.fill(grid[i], -1);
        // for each node
        for (int i = 0; i < nodes.length; i++) {
            // Two nodes sharing level and row overwrite each other's cell, so only the later one
            // is printed.
            grid[nodes[i].getLevel()][nodes[i].getRow()] = i;
        }

        for (int r = 0; r < maxRow + 1; r++) {
            for (int c = 0; c < maxLevel + 1; c++) {
                // The grid is indexed level first, but printed row by row, so each output line is
                // one row and levels become xymatrix columns.
                if (grid[c][r] == -1) {
                    System.out.print("*{ } ");
                } else {
                    Node n = nodes[grid[c][r]];
                    String name = n.getName();
                    if (name.equals(NULLNODE)) System.out.print("\\varepsilon  ");
                    else System.out.print("*+[F]{" + name + "}  ");
                    Vector succ = n.getSuccessors();
                    for (int l = 0; l < succ.size(); l++) {
                        Link link = (Link) succ.elementAt(l);
                        Node s = link.getNode();
                        System.out.print("\\ar");
                        if (!name.equals(NULLNODE)) System.out.print("[]+R;");
                        System.out.print("[");
                        // Arrow targets are relative offsets in rows and columns, as xymatrix
                        // expects.
                        System.out.print(s.getRow() - n.getRow() + ",");
                        System.out.print(s.getLevel() - n.getLevel() + "]");
                        if (!s.getName().equals(NULLNODE)) System.out.print("+L");
                        double p = link.getWeight();
                        // Weights are NaN when no a= was read, and then no label is printed.
                        if (!Double.isNaN(p)) System.out.print("^{" + p + "}");
                        System.out.print(" ");
                    }
                }
                if (c < maxLevel) System.out.print(" & ");
            }
            System.out.println(" \\\\ ");
        }
    }

    /**
     * assign positions to nodes on a circle
     *
     * @param x      left edge of area
     * @param y      upper edge of area
     * @param width  width of area
     * @param height height of area
     */
    public void arrangeCircle(int x, int y, int width, int height) {
        double xc, yc;
        double a;
        int i;
        // Radius is a quarter of width plus height, computed in integer arithmetic, e.g. 400 and
        // 300 give 175 rather than 175.0 from a fraction.
        double r = (width + height) / 2 / 2;        // radius of circle

        for (i = 0; i < nodes.length; i++) {
            a = i * 2 * 3.1416 / nodes.length;
            // The 10-pixel offset keeps the circle clear of the edge; x and y are not used, so the
            // circle always sits at the top left.
            xc = r - r * Math.sin(a) + 10;
            yc = r + r * Math.cos(a) + 10;
            nodes[i].setPos((int) xc, (int) yc);
        }
    }

    /**
     * assign positions to nodes randomly
     *
     * @param x      left edge of area
     * @param y      upper edge of area
     * @param width  width of area
     * @param height height of area
     */
    public void arrangeRandom(int x, int y, int width, int height) {
        int i;

        for (i = 0; i < nodes.length; i++) {
            nodes[i].setPos(x + random.nextInt(width), y + random.nextInt(height));
        }
    }

    /**
     * assign positions to nodes in a grid
     * Currently, we just split into levels and rows
     * relative to start node, then place nodes according to
     * their level and row property
     *
     * @param x      left edge of area
     * @param y      upper edge of area
     * @param width  width of area
     * @param height height of area
     */
    public void arrangeRect(int x, int y, int width, int height) {
        int xpos, ypos;
        int i;

        setLevel();
        setRow();
        // Each level gets an equal column, e.g. width 600 with maxLevel 2 gives 200 pixels per
        // level.
        int hspace = width / (maxLevel + 1);
        int linespace = 40;
        int vspace = maxRow * linespace;

        for (i = 0; i < nodes.length; i++) {
            xpos = nodes[i].getLevel();
            ypos = nodes[i].getRow();
            xpos = x + xpos * hspace;
            // The row becomes a fraction of the level's node count, e.g. row 1 of 3 nodes gives
            // (1+1)/(3+1)=0.5, so nodes in each level are spread evenly over the height.
            double r = (ypos + 1.0) / (rowMax[nodes[i].getLevel()] + 1.0);
            System.out.println(ypos + " " + rowMax[nodes[i].getLevel()] + "  " + r + " " + (int) (r * vspace));
            ypos = y + (int) (r * vspace);
            nodes[i].setPos(xpos, ypos);
            // Row is overwritten with a scaled value on the common maxRow range, so later row
            // differences refer to the same vertical scale across levels.
            nodes[i].setRow((int) (r * maxRow));
            if (xpos > xmax) xmax = xpos;
            if (ypos > ymax) ymax = ypos;
        }
    }

    /**
     * Compute level of each node by propagating levels forward
     * from the start node.
     *
     * Each node carries a set of visited node indices, so that
     * a successor already visited on the path is not assigned
     * a new level.
     */
    public void setLevel() {
        int i;
        for (i = 0; i < numNodes; i++) {
            nodes[i].setLevel(-1); // levels of an earlier layout must not act as starts
            nodes[i].initVisited(numNodes);
            nodes[i].setVisited(i);
        }
        nodes[startNode].setLevel(0); // set level 0 for start nodes
        // numNodes passes suffice because no acyclic path is longer than numNodes-1 links.
        for (int k = 0; k < numNodes; k++) {

            for (i = 0; i < numNodes; i++) {
                Node n = nodes[i];
                // Nodes are processed level by level; a node reached again later from a deeper
                // node gets the deeper level, so levels end up as the longest path found from the
                // start.
                if (n.getLevel() != k) continue;
                Vector succ = n.getSuccessors();
                for (int s = 0; s < succ.size(); s++) {
                    Node sNode = ((Link) succ.elementAt(s)).getNode();
                    int j;
                    // Finds the array index of the successor; if it is not in the array j ends
                    // equal to numNodes.
                    for (j = 0; j < numNodes && nodes[j] != sNode; j++) ;
                    // The visited set holds every node on the paths leading to n, so a successor
                    // already among them closes a cycle and is skipped; this keeps the loop over k
                    // finite.
                    if (!n.hasVisited(j)) {
                        sNode.setLevel(k + 1);
                        // The successor inherits all nodes visited before it, so cycle detection
                        // works along longer paths too.
                        sNode.orVisited(n.getVisited());
                    }
                } // for s
            } // for i
        } // for k
        for (i = 0; i < numNodes; i++) {
            if (nodes[i].getLevel() < 0) nodes[i].setLevel(0); // not reached from the start node
            if (nodes[i].getLevel() > maxLevel) maxLevel = nodes[i].getLevel();
        }
        System.out.println("Maxlevel = " + maxLevel);
    }

    /**
     * assign row to each node
     * call this after setLevel
     */
    public void setRow() {
        // Need to store highest row used in each level
        rowMax = new int[maxLevel + 1];
        for (int i = 0; i < nodes.length; i++) {
            int nlevel = nodes[i].getLevel();
            // Rows are handed out per level in array order, so the first node of each level gets
            // row 0; rowMax[level] ends as the node count of that level.
            nodes[i].setRow(rowMax[nlevel]);
            rowMax[nlevel]++;
            if (rowMax[nlevel] > maxRow) maxRow = rowMax[nlevel];
        }
    }

    /**
     * Find start and end node. They are characterized by
     * name=NULLNODE and no predecessor, or no successor respectively
     */
    public void findStartEndNode() {
        int i, j;
        for (i = 0; i < numNodes; i++) {
            if (NULLNODE.equals(nodes[i].getName())) {
                // found a node with NULL name
                // now lets see whether there is other nodes that
                // contain this one
                if (nodes[i].successorsCount() < 1) {
                    System.out.println("Found end Node at index " + i);
                    endNode = i;
                } else {
                    // A NULL node counts as start only if no node links to it; when several
                    // qualify, the last one found wins.
                    boolean predfound = true;

                    for (j = 0; j < numNodes; j++) {
                        if (j == 2) {
                            System.out.println("j,i: " + j + " " + i);
                            nodes[j].print();
                            nodes[j].printSuccessors();

                        }
                        if (nodes[j].hasSuccessor(nodes[i])) {
                            predfound = false;
                            break;
                        }
                    }
                    if (predfound) {
                        System.out.println("Found start Node at index " + i);
                        startNode = i;
                    }
                }
            }
        }
    }


    /**
     * procedure for reading graph files, optionally preceded by subgraphs
     * format:
     * N=8	L=11	I=0 W=m F=1.4186291885377
     * J=0 S=0 E=1 W=m F=10000
     */
    void readGraph(String fname) throws Exception {
        LineNumberReader reader = null;
        String line;
        fileName = fname;

        try {
            reader = new LineNumberReader(new FileReader(fname));
        } catch (Exception e) {
            System.out.println("Can not open file <" + fname + ">");
            System.out.println(e);
            System.exit(1);
        }
        try {
            while (true) {
                // The mark lets a header line starting with "N=" be pushed back, so readHTKNet reads
                // it again as its own first line; a header longer than 300 characters would make reset
                // fail.
                reader.mark(300);
                line = reader.readLine();
                if (line == null) break;
                line = line.trim();
                // Each "N=" block replaces nodes and numNodes, so when several top-level nets appear
                // in one file only the last one survives.
                if (line.startsWith("N=")) {
                    reader.reset();
                    readHTKNet(reader);
                    continue;
                }
                // read subgraphs
                if (line.startsWith("SUBLAT=")) {
                    Graph subGraph = new Graph();
                    subGraph.setName(line.substring(7));
                    subGraph.readHTKNet(reader);
                    subGraphs.add(subGraph);
                }
            }
        } finally {
            reader.close();
        }
        if (verbose > 0) {
            for (int i = 0; i < numNodes; i++) { // just to be sure
                nodes[i].print();
            }
        }
        // Start and end indices are only recomputed for the top-level graph; subgraphs keep
        // startNode 0 and endNode -1.
        findStartEndNode();
    }

    void readHTKNet(LineNumberReader reader) throws Exception {
        String line = null;
        line = reader.readLine();
        int n1 = line.indexOf("N=") + 2;
        // The node count runs from after "N=" up to the first blank, so the header must begin with
        // N= and have a blank after the count, e.g. "N=8 L=11" gives 8.
        String numN = line.substring(line.indexOf("N=") + 2, line.indexOf(" "));
        numNodes = (new Integer(numN)).intValue();
        // The array is sized from the header, so every I= index and every S=/E= index must be
        // below this count.
        nodes = new Node[numNodes];
        System.out.println("# of Nodes: " + numNodes);
        n1 = line.indexOf("L=") + 2;

        if (verbose > 0) System.out.println(line.substring(n1, line.length()));
        while (true) {
            line = reader.readLine();
            if (line == null) break;
            // Lines starting with "#" are comments; a blank line has no first token and makes
            // nextToken throw.
            if (line.startsWith("#")) continue;
            int numTokens = 0;
            StringTokenizer tok = new StringTokenizer(line);
            int numS = -1, numE = -1;
            String kind = tok.nextToken();
            // nodes I=nnn W=bla or nodes I=nnn L=subg
            if (kind.startsWith("I")) {
                // The index is taken from the third character on, which assumes the form "I=nnn".
                int ix = (new Integer(kind.substring(2))).intValue();
                while (tok.hasMoreTokens()) {
                    String actVal = tok.nextToken();
                    // A W= (word) or L= (subgraph name) token creates the node, so it must come
                    // before any x=, y= or s= token on the same line.
                    if (actVal.startsWith("W=") | actVal.startsWith("L=")) {
                        // remove quotes, if they are there
                        String word = actVal.substring(2).trim();
                        if (word.startsWith("'")) {
                            // Only a leading single quote is checked; the last character is
                            // dropped without looking at it, e.g. "'abc'" gives "abc".
                            word = word.substring(1, word.length() - 1);
                            if (verbose > 0)
                                System.out.println("removed quotes to get " + word);
                        }
                        nodes[ix] = new Node(word, ix);
                        if (actVal.startsWith("L=")) {
                            nodes[ix].setSubGraph(true);
                        }
                    } else if (actVal.startsWith("x=")) {
                        numTokens++;
                        nodes[ix].setXPos(new Integer(actVal.substring(2)).intValue());
                    } else if (actVal.startsWith("y=")) {
                        nodes[ix].setYPos(new Integer(actVal.substring(2)).intValue());
                        numTokens++;
                    } else if (actVal.startsWith("s=")) {
                        nodes[ix].setSemTag(actVal.substring(2));
                    }
                }
                // A single node missing either x= or y= marks the whole graph as having no
                // positions.
                if (numTokens != 2)
                    hasPositions = false; // no position -> we have to find it
            }// if I=
            else if (kind.startsWith("J")) { //joints
                Link l = null;
                double prob;
                while (tok.hasMoreTokens()) {
                    String actVal = tok.nextToken();
                    if (actVal.startsWith("S=")) {
                        numS = (new Integer(actVal.substring(2))).intValue();
                    } else if (actVal.startsWith("E=")) {
                        numE = (new Integer(actVal.substring(2))).intValue();
                        // The link is created on E=, so a weight token a= must follow E= on the
                        // line, and node E must already have been read.
                        l = new Link(nodes[numE]); // link from S to E
                    } else if (actVal.startsWith("a=")) {
                        // probability
                        prob = (new Double(actVal.substring(2))).doubleValue();
                        l.setWeight(prob);
                        System.out.println("Prob " + prob);
                    }
                }
                if (verbose > 0) System.out.println("Joint from " + numS + " to " + numE);
                // S= may appear anywhere on the line; the link is attached to node S only after
                // the whole line is parsed.
                nodes[numS].addSuccessor(l);
            } else if (kind.startsWith(".")) { // we found end symbol
                // A line starting with "." ends this net and hands control back to readGraph.
                return;
            } else {
                System.out.println("Do not understand line " + line);
                System.exit(1);
            }
        } // end while (true)
    }


    /**
     * print the lattice in a readable format on System.out
     */
    public void print() {
        int i;
        System.out.println("************************************************");
        System.out.println("* Start Node: " + startNode);
        System.out.println("* End Node:   " + endNode);
        System.out.println("************************************************");

        for (i = 0; i < numNodes; i++) {
            System.out.println("************* Node " + i + " *****************");
            nodes[i].print();
        }
    }

    /**
     * remove all null nodes
     */
    public void removeNullNodes() {
        int i, cnt;
        Node delete = null;
        for (i = 0; i < numNodes; i++) {
            boolean isEnd = false;
            cnt = 0;
            System.out.print("removeNullNodes: working on node " + i);
            // find null nodes among successors
            while ((delete = nodes[i].whichSuccessor(NULLNODE)) != null) {
                if (delete.successorsCount() == 0) isEnd = true;
                cnt++;
                // copy all of its successors to the list of successors of node i.
                for (int j = 0; j < delete.successorsCount(); j++) {
                    Node n = ((Link) delete.successors.elementAt(j)).getNode();
                    n.print();
                    nodes[i].addSuccessor(n);
                }
                nodes[i].removeSuccessor(delete);
            }
            // Add !NULL as successor
            if (isEnd) nodes[i].addSuccessor(NULLNODE);
            System.out.println(" " + cnt + " nodes removed");
        }
    }

    /**
     * save lattice to existing file which has been used before
     */
    public boolean save() {
        return save(fileName);
    }

    /**
     * save lattice to file in HTK format
     *
     * @return false if the file could not be opened
     */
    public boolean save(String fname) {
        if (!saveGraph(fname)) return false;
        // The file name is only remembered after a successful write; the next save() goes to it.
        fileName = fname;
        return true;
    }


    /**
     * save subgraphs followed by the main graph to file
     */
    public boolean saveGraph(String fname) {
        int i;
        Node start = nodes[startNode];
        PrintWriter out;

        try {
            out = new PrintWriter(new FileOutputStream(new File(fname)));
        } catch (Exception e) {
            System.out.println("Can not open file <" + fname + ">");
            e.printStackTrace();
            return false;
        }


        for (i = 0; i < subGraphs.size(); i++) {
            Graph subGraph =  subGraphs.get(i);

            // Subgraphs are written first, each closed by ".", so readGraph can read them before
            // the main net.
            out.println("SUBLAT=" + subGraph.getName());
            subGraph.saveGraphContent(out);
            out.println(".");
            out.println("");
        }

        saveGraphContent(out);
        out.close();
        return true;
    }


    void saveGraphContent(PrintWriter out) {
        int linkCount = countArcs();
        // L is the total number of links counted before writing, so it matches the J= lines that
        // follow.
        out.println("N=" + nodes.length + " L=" + linkCount);
        System.out.println("saving nodes");
        for (int i = 0;i < nodes.length;i++) {
            // Indices are reset to array positions so links written below refer to the current
            // order, for example after delete.
            nodes[i].setIndex(i);
            nodes[i].print(out);
        }

        System.out.println("saving links");
        linkCount = 0;
        for (int i = 0; i < nodes.length; i++) {
            // The link counter is carried across nodes so every J= line gets a distinct running
            // number.
            linkCount = nodes[i].printLinks(out, linkCount);
        }
    }

    public Graph getSubGraph(String name) {
        for (int i=0; i < subGraphs.size(); i++) {
            if (name.equals(subGraphs.get(i).getName()))
                return subGraphs.get(i);
        }
        return null;
    }

    public Vector vCheckMlf(Mlf mlf, Hashtable keyFilter, boolean IsPresent) {
                System.out.println("checking MLF " + mlf);
        Vector result = new Vector();
        Hashtable resultTable = new Hashtable();

        for (int i = 0; i < mlf.mlfEntries.size(); i++) {
            MlfEntry act = (MlfEntry) mlf.mlfEntries.get(i);
            // A null filter keeps every entry; otherwise only entries whose name is a key are
            // checked.
            if (keyFilter != null && !keyFilter.containsKey(act.name)) continue;
            // The XOR keeps entries whose coverage equals IsPresent: covered entries when true,
            // uncovered ones when false.
            if (!(IsPresent ^ mlfEntryInNet(act))) {
                String t = act.text();
                // Identical word texts are counted once in the table; only the distinct texts are
                // returned, not their counts.
                if (!resultTable.containsKey(t)) {
                    resultTable.put(t, new Integer(1));
                } else {
                    int cnt = ((Integer) (resultTable.get(t))).intValue();
                    resultTable.put(t, new Integer(cnt + 1));
                }
            }
        }
        Enumeration en = resultTable.keys();
        while (en.hasMoreElements())
            result.add(en.nextElement());
        return result;
    }

    public String checkMlf(String mlfFile) {
        System.out.println("checking file " + mlfFile);

        String status = "";
        MlfReader mlf = null;

        try {
            mlf = new MlfReader(mlfFile);
        } catch (Exception e) {
            System.out.println("Error");
            return "Error, MlfReader failed for " + mlfFile + "\n";
        }
        ;
        MlfEntry act;
        Hashtable h = new Hashtable();
        while ((act = mlf.getNextEntry()) != null) {
            if (verbose > 0) act.print();
            if (!mlfEntryInNet(act)) {
                if (verbose > 0) System.out.println("FAILED");
                String s = act.text();
                if (verbose > 0) System.out.println(s);
                if (!h.containsKey(s)) {
                    h.put(s, new Integer(1));
                    System.out.println(act.name);
                    System.out.println(s);
                } else {
                    int cnt = ((Integer) (h.get(s))).intValue();
                    h.put(s, new Integer(cnt + 1));
                }
            }
        }

        status += "Not covered by network:\n";
        status += "====================================================\n";

        Enumeration en = h.keys();
        while (en.hasMoreElements()) {
            Object elem = en.nextElement();
            // Each line shows how often a text was not covered, then the text in angle brackets;
            // table order is unspecified.
            status = status + h.get(elem) + "\t<" + elem + ">\n";
        }
        status += "====================================================\n";
        System.out.print(status);
        return status;
    }


    public Vector vFindCoveredEntries(Mlf mlf) {
        return vFindCoveredEntries(mlf, null);
    }

    public Vector vFindCoveredEntries(Mlf mlf, Hashtable keyFilter) {
        return vFindCoveredEntries(mlf, keyFilter, true);
    }

    public Vector vFindCoveredEntries(Mlf mlf, Hashtable keyFilter, boolean isCovered) {
        System.out.println("checking MLF " + mlf);
        Vector result = new Vector();

        for (int i = 0; i < mlf.mlfEntries.size(); i++) {
            MlfEntry act = (MlfEntry) mlf.mlfEntries.get(i);
            if (keyFilter != null && !keyFilter.containsKey(act.name)) continue;
            // With isCovered true the covered names are returned, otherwise the uncovered ones.
            if (mlfEntryInNet(act)) {
                if (isCovered) result.add(act.name);
            } else if (!isCovered) result.add(act.name);
        }
        return result;
    }

    public String findCoveredEntries(String mlfFile) {
        System.out.println("checking file " + mlfFile);

        MlfReader mlf = null;

        String covered = "";

        try {
            mlf = new MlfReader(mlfFile);
        } catch (Exception e) {
            System.out.println("Error, MlfReader failed for " + mlfFile);
            System.exit(1);
        }
        ;
        MlfEntry act;
        while ((act = mlf.getNextEntry()) != null) {
            if (mlfEntryInNet(act)) {
                covered += act.name + "\n";
            }
        }
        return covered;
    }


    public boolean mlfEntryInNet(MlfEntry me) {
        String[] words = new String[me.wordCount()];
        for (int i = 0; i < me.wordCount(); i++)
            words[i] = me.words(i);
        return entryInNet(words);
    }

    /**
     * check whether sequence of words can be generated by
     * lattice
     *
     * @param words token sequence
     * @return true, iff every element of words is matched by
     *         an element in the lattice and they appear in same order.
     */
    public boolean entryInNet(String[] words) {
        // Any subgraphs switch to the search that can enter and leave them.
        if (subGraphs != null & subGraphs.size() > 0) return entryInNetS(words);
        Vector actNodes = new Vector();
        int word;
        actNodes.add(nodes[startNode]);
        for (word = 0; word < words.length; word++) { // for all words
            String wd = words[word];
            if (verbose > 0) {
                System.out.print("Test word " + wd);
                System.out.print(" #active nodes: " + actNodes.size());
            }
            Vector survivors = new Vector(); // nodes which are actually visited
            // For all actNodes ( in the beginning: start node)
            while (actNodes.size() > 0) {
                Node n = (Node) actNodes.elementAt(0);
                actNodes.removeElement(n);
                Vector succ = n.getSuccessors();
                for (int s = 0; s < succ.size(); s++) {
                    Node sNode = ((Link) succ.elementAt(s)).getNode();
                    if (verbose > 0) System.out.print(" " + sNode.name);

                    // check whether successor node matches word to insert
                    if (sNode.name.equals(NULLNODE)) {
                        if (verbose > 0) System.out.print(" Extending Null node");
                        actNodes.add(sNode);
                    } else if (Node.ignoreCase) {
                        if (sNode.name.equalsIgnoreCase(wd)) survivors.add(sNode);
                    } else
                        if (sNode.name.equals(wd)) survivors.add(sNode);
                }
            }
            if (verbose > 0) {
                System.out.print(" #survivors: " + survivors.size());
                System.out.println("");
            }

            // Only nodes that matched the current word continue; an empty set means the sequence
            // cannot be produced.
            if (survivors.size() > 0) actNodes = survivors;
            else {
                if (verbose > 0) System.out.println("FAILED " + words);
                return false;
            }
        }
        // After the last word, the sequence is accepted only if a chain of NULL nodes leads to a
        // NULL node without successors.
        while (actNodes.size() > 0) {
            Node n = (Node) actNodes.elementAt(0);
            actNodes.removeElement(n);
            Vector succ = n.getSuccessors();
            for (int s = 0; s < succ.size(); s++) {
                Node sNode = ((Link) succ.elementAt(s)).getNode();
                if (sNode.name.equals(NULLNODE)) {
                    if (sNode.successorsCount() == 0) return true;
                    actNodes.add(sNode);
                }
            }
        }
        return false;
    }

    public boolean entryInNetS(String[] words) {
        ArrayList actNodes = new ArrayList();
        actNodes.add(new SearchNode(getStartNode()));
        if (verbose > 0) {
            for (int i = 0; i < words.length; i++) System.out.println(i + ": <" + words[i] + ">");
        }
        for (int word = 0; word < words.length; word++) {
            String wd = words[word];
            if (verbose > 0) System.out.print("Test word " + wd + " #active nodes: " + actNodes.size());
            ArrayList survivors = new ArrayList(); // nodes which are actually visited
            // For all actNodes ( in the beginning: start node)
            while (actNodes.size() > 0) {
                SearchNode n = (SearchNode) actNodes.remove(0);
                if (verbose > 0) System.out.println(n.getNode().getName());
                Vector succ = n.getSuccessors();
                // check if we have to jump back in top level
                while (succ.size() == 0 & n.getExitNode() != null) {
                    n = n.getExitNode();
                    if (verbose > 0) System.out.println("Ending to " + n.getNode().getName());
                    succ = n.getSuccessors();
                }
                for (int s = 0; s < succ.size(); s++) {
                    Node sNode = ((Link) succ.elementAt(s)).getNode();
                    if (verbose > 0) System.out.println("Link to " + sNode.name);

                    // check whether successor node matches word to insert
                    if (sNode.name.equals(NULLNODE)) {
                        if (verbose > 0) System.out.println (" Extending Null node");
                        actNodes.add(new SearchNode(sNode, n.getExitNode()));
                    } else if (sNode.isSubGraph()) {
                        if (verbose > 0) System.out.println("Entering subgraph " + sNode.getName());
                        Graph subNet = getSubGraph(sNode.getName());
                        // create a dummy node representing successors of the subnet
                        Node dummy = new Node(NULLNODE);
                        dummy.setSuccessors(sNode.getSuccessors());
                        SearchNode exit = new SearchNode(dummy, n.getExitNode());
                        // Entering a subgraph also consumes no word; its start node is queued with
                        // the exit to return to.
                        actNodes.add(new SearchNode(subNet.getStartNode(), exit));
                    } else {
                        if (verbose > 0) System.out.println("trying "+ sNode.getName() + " " + wd);
                        if (sNode.name.equals(wd) |
                           (Node.ignoreCase & sNode.name.equalsIgnoreCase(wd))) {
                            survivors.add(new SearchNode(sNode, n.getExitNode()));
                            if (verbose > 0) System.out.println("okay ");
                        }
                    }
                }
            }
            if (verbose > 0) {
                System.out.print(" #survivors: " + survivors.size());
                System.out.println();
            }

            if (survivors.size() > 0) actNodes = survivors;
            else {
                if (verbose > 0) System.out.println("FAILED " + words);
                return false;
            }
        }
        // The final check follows NULL nodes and the exits of ended subgraphs, and accepts only
        // at the final NULL node of the top graph.
        while (actNodes.size() > 0) {
            SearchNode n = (SearchNode) actNodes.remove(0);
            Vector succ = n.getSuccessors();
            while (succ.size() == 0 & n.getExitNode() != null) {
                n = n.getExitNode();
                succ = n.getSuccessors();
            }
            for (int s = 0; s < succ.size(); s++) {
                Node sNode = ((Link) succ.elementAt(s)).getNode();
                if (sNode.name.equals(NULLNODE)) {
                    if (sNode.successorsCount() == 0 & n.getExitNode() == null) return true;
                    actNodes.add(new SearchNode(sNode, n.getExitNode()));
                }
            }
        }
        return false;
    }

    // count number of arcs
    int countArcs() {
        int cnt = 0;
        for (int i = 0; i < numNodes; i++) {
            cnt += nodes[i].successorsCount();
        }
        return cnt;
    }

    /**
     * prune all arcs to pause
     */
    public void pruneArcs(String pause) {
        System.out.println("*********************************************");
        int rm = 0;
        for (int j = 0; j < numNodes; j++) {
            int numSucc = nodes[j].successorsCount();
            // Nodes with a single successor keep their link even if it leads to pause, and a node
            // whose links all lead to pause keeps the last one, so no node loses its only way forward.
            if (numSucc > 1) {
                Vector Succ = nodes[j].getSuccessors();
                // Removing from the back keeps the lower indices valid while the vector shrinks.
                for (int i = numSucc - 1; i >= 0; i--) {
                    Link link = (Link) Succ.elementAt(i);
                    if (link.getNode().name.equals(pause) && nodes[j].successorsCount() > 1) {
                        nodes[j].successors.removeElementAt(i);
                        rm++;
                    }
                }
            }
        }
        System.out.println("removed " + rm + " arcs to pau");
    }
}
