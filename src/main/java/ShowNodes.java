/*
 * Swing panel that draws a graph's nodes as labelled frames (ellipses for sub-graph nodes) with
 * blue arrows for their successor links, and lets the user edit the graph with the mouse and two
 * popup menus. Positions and links live in the Node objects of the Graph; the panel keeps a
 * parallel VNode array whose shapes are set during each paint and then used for hit testing and
 * arrow end points. A mouse press records its position and the node under it. A left release at
 * the press point toggles or inspects that node, and a release elsewhere moves it by the drag
 * distance. Menu commands arrive in actionPerformed, which changes the graph, rebuilds the node
 * arrays and repaints.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

// ** PANEL TO DISPLAY NODES AND LINKS **/

class ShowNodes extends JPanel implements MouseListener, ActionListener, ClipboardOwner
{
	/**
	 * Menu labels that double as the commands actionPerformed compares against, since a JMenuItem
	 * without an explicit action command reports its text.
	 */
	static final String undoCut = "undo";
	static final String newNode = "new Node";
	static final String newNodes = "new Nodes";
	static final String tester = "Tester";
	static final String splitNode = "split";
	static final String deleteNode = "delete";
	static final String linkToNodes = "link to selected nodes";
	static final String unlinkNode = "unlink";
	static final String linkFromNodes = "link from selected nodes";
	static final String unselectNodes = "unselect all nodes";
	static final String selectNodes = "select all nodes";
	static final String cut = "cut selection";
	static final String copy = "copy selection";
	static final String paste = "paste here";

	/**
	 * Trace level: above 0 logs mouse presses and releases, above 1 also popup diagnostics.
	 */
	static int verbose = 1;
	static int xincrement = 50;
	static int yincrement = 50;
	/**
	 * Padding in pixels between a node's text and its frame on each side.
	 */
	static int xRectBorder = 2;
	static int yRectBorder = 2;
	/**
	 * Rightmost text end and lowest baseline seen during the current paint, reset at its start.
	 */
	int xmax = 0;
	int ymax = 0;

	Vector displayedNodes = new Vector();
	ArrayList<Arrow2D> arrows = new ArrayList<Arrow2D>();

	/**
	 * nodes and vnodes are parallel: vnodes[i] wraps nodes[i], and every change to the node list
	 * in this class rebuilds both.
	 */
	Node nodes[]; // for easy access
	VNode vnodes[];

	/**
	 * popup is the general menu shown while no node is current; popupNode holds the node commands
	 * and is shown only while currNode is set.
	 */
	JPopupMenu popup;
	JPopupMenu popupNode;
	Node currNode = null;   // currently selected node
	/**
	 * Node shown in the info panel; drawNode gives it a double frame.
	 */
	Node infoNode = null;
	/**
	 * Position of the last mouse press: the drag origin for moving a node and the place where new
	 * nodes are put.
	 */
	int firstX, firstY;

	/**
	 * Graphics of the paint in progress, set in paintComponent and read by drawNode, so drawNode
	 * is only meaningful inside a paint.
	 */
	Graphics2D g2 = null;

	Graph graph = null;
	ShowGraph showGraph = null;        
	NodeInput nodeInput;
	GraphTester graphTester;

	/**
	 * Holds the entries built by addSubGraph.
	 */
	JMenu activeSubGraphs;


	public ShowNodes(ShowGraph sg, Graph g)
	{
		graph = g;
		showGraph = sg;

		nodes = graph.getNodes();

		vnodes = new VNode[nodes.length];

		for (int n=0; n< nodes.length; n++)
		{
			vnodes[n] = new VNode(nodes[n]);
		}

		addMouseListener(this);

		nodeInput = new NodeInput(this);
		graphTester = new GraphTester(this);

		popup = new JPopupMenu();
		addMenuItem(popup,newNode);
		addMenuItem(popup,newNodes);
		activeSubGraphs = new JMenu("insert sub");
		popup.add(activeSubGraphs);
		addMenuItem(popup,selectNodes);
		addMenuItem(popup,unselectNodes);
		addMenuItem(popup,copy);
		addMenuItem(popup,paste);
		addMenuItem(popup,tester);

		popupNode = new JPopupMenu();
		addMenuItem(popupNode,splitNode);
		addMenuItem(popupNode,deleteNode);
		addMenuItem(popupNode,linkToNodes);
		addMenuItem(popupNode,linkFromNodes);
		addMenuItem(popupNode,unlinkNode);

		addMenuItem(popupNode,selectNodes);
		addMenuItem(popupNode,unselectNodes);
		addMenuItem(popupNode,copy);
		addMenuItem(popupNode,paste);
	}

	/* ==================================== */
	public void changeNodes(Node[] n) 
	{
		// Shapes are assigned only in drawNode, so the repaint is what gives the new VNode
		// wrappers shapes for hit testing.
		nodes = n;
		vnodes = new VNode[nodes.length];
		for (int i=0; i< nodes.length; i++)
			vnodes[i] = new VNode(nodes[i]);

		repaint();
	}
	/* ==================================== */
	public void setGraph(Graph g) 
	{
		graph = g;
		nodes = graph.getNodes();

		vnodes = new VNode[nodes.length];
		for (int i=0; i< nodes.length; i++)
			vnodes[i] = new VNode(nodes[i]);

		repaint();
	}
	/* ==================================== */
	public void addSubGraph(String s) 
	{
		JMenuItem jm = new JMenuItem(s);
		// The IS_ prefix separates these items from the fixed commands; sub-graph tree gets
		// command IS_tree, and substring(3) in actionPerformed recovers tree.
		jm.setActionCommand("IS_"+s);
		jm.addActionListener(this);
		activeSubGraphs.add(jm);
	}
	/* ==================================== */
	public void resetSubGraph()
	{
		activeSubGraphs.removeAll();
	}
	/* ==================================== */
	public void add(Node n)
	{
		// The node is offset by the last press point, the same way a drag offsets a node by its
		// distance.
		n.moveXPos(firstX);
		n.moveYPos(firstY);
		graph.add(n);
		nodes = graph.getNodes();

		vnodes = new VNode[nodes.length];
		for (int i=0; i< nodes.length; i++)
			vnodes[i] = new VNode(nodes[i]);

		showGraph.setInfoNode(n); // update info panel
		infoNode = n;
		repaint();
	}
	/* ==================================== */
	String getRandomSentence() 
	{
		return graph.getRandomSentence();
	}
	/* ==================================== */ /* ==================================== */
	boolean entryInNet(String [] s) 
	{
		return graph.entryInNet(s);
	}
	/* ==================================== */

	/* ==================================== */
	void addMenuItem(JPopupMenu p,String s)
	{
		JMenuItem j1 = new JMenuItem(s);
		j1.addActionListener(this);
		p.add(j1);
	}
	/* ==================================== */
	/* find out if a node is at a given position */

	public Node selectedNode(int x, int y) 
	{ 
		// The first node whose frame contains the point wins, so where frames overlap the earlier
		// array entry is returned; null on empty space.
		for (int i=0; i<vnodes.length; i++)
		{
			if (vnodes[i].getRectangle().contains(x,y)) 
			{
				System.out.println("Hit node: " + nodes[i].getName());
				return vnodes[i].getNode();
			}
		}
		return null;
	}
	/* ==================================== */
	/* ==================================== */
	/* ==================================== */
	/* handle event from popup menu */
	public void actionPerformed(ActionEvent e) 
	{
		// Every listener registration in this class is on a JMenuItem, so the cast holds for menu
		// events.
		JMenuItem source = (JMenuItem)(e.getSource());
		String message = "Action event detected:"
		+ "   Event source: " + source.getText() 
		+ " (an instance of " + getClassName(source) + ")";
		System.out.println(message);

		String cmd = e.getActionCommand();

		if (cmd.equals("Info")) 
		{ 
		}
		else if (cmd.equals(unselectNodes))
		{
			for (int i=0; i<nodes.length; i++)
			{
				nodes[i].setActive(false);
			}
			repaint();
		}
		else if (cmd.equals(selectNodes))
		{
			for (int i=0; i<nodes.length; i++)
			{
				nodes[i].setActive(true);
			}
			repaint();
		}
		else if (cmd.equals(linkToNodes)) // link the node to the selected nodes
		{         
			// Adds a link from currNode to each active node other than itself, skipping links it
			// already has, and repaints only if one was added; currNode is set because the node
			// menu appears only with a current node.
			boolean dirty = false;
			for (int i=0; i<nodes.length; i++)
			{
				if (nodes[i]!=currNode & nodes[i].isActive()) 
				{
					if (!currNode.hasSuccessor(nodes[i]))
					{
						currNode.addSuccessor(nodes[i]);
						dirty = true;
					}
				}
			}
			if (dirty)
			{
				repaint();  // needed to update links
			}
		} 
		else if (cmd.equals(linkFromNodes)) // link the selected nodes to the node
		{         
			// Mirror of the case above: each active node other than currNode gets a link to it
			// unless it already has one.
			boolean dirty = false;
			for (int i=0; i<nodes.length; i++)
			{
				if (nodes[i]!=currNode & nodes[i].isActive()) 
				{
					if (!nodes[i].hasSuccessor(currNode))
					{
						nodes[i].addSuccessor(currNode);
						dirty = true;
					}
				}
			}
			if (dirty)
			{
				repaint();  // needed to update links
			}
		} 
		else if (cmd.equals(unlinkNode)) // remove all outgoing links of the node
		{   
			currNode.removeAllSuccessors();
			repaint();  // needed to update links
		}
		else if (cmd.equals(deleteNode)) // delete the node with all its references
		{   
			graph.delete(currNode);
			// Cleared so no later command acts on the node that was just removed.
			currNode = null;
			nodes = graph.getNodes();

			vnodes = new VNode[nodes.length];
			for (int i=0; i< nodes.length; i++)
				vnodes[i] = new VNode(nodes[i]);

			repaint();  // needed to re-display updated links
		}     
		else if (cmd.equals(splitNode)) 
		{
			// create a new node
			Node newNode = new Node(currNode.getName()+"_c");

			// divide current links
			newNode.setSuccessors(currNode.getSuccessors()); // newNode gets all links
			// newNode takes over the old successors; currNode gets a new empty list and then a
			// single link to newNode, so A with links to B and C becomes A to A_c, and A_c to B
			// and C.
			currNode.setSuccessors(new Vector()); // current node loses its links
			currNode.addSuccessor(newNode);

			// determine position of new node (right of the current node, shifted by its width)
			VNode v = findVNode(currNode);
			// Example: a node at x=100 whose frame is 44 wide gets its split copy at x=147, at the
			// same y.
			newNode.setPos(currNode.getXPos()+(int)v.getRectangle().getWidth()+3,currNode.getYPos());

			newNode.print();
			graph.add(newNode);
			nodes = graph.getNodes();

			vnodes = new VNode[nodes.length];
			for (int i=0; i< nodes.length; i++)
				vnodes[i] = new VNode(nodes[i]);

			showGraph.setInfoNode(newNode); // update info panel
			infoNode = newNode;
			repaint();  // needed to re-display updated links
		}     
		/* add some more nodes */
		else if (cmd.equals(newNodes)) {         
			nodeInput.setVisible(true);
			// pack after setVisible sizes the window to its content.
			nodeInput.pack();
		}
		else if (cmd.equals(tester)) {         
			graphTester.setVisible(true);
			graphTester.pack();
		}
		/* add a single node */
		else if (cmd.equals(newNode)) {         
			System.out.println(source);
			System.out.println("x: " + firstX + " y: " + firstY);
			// Placeholder name; the node goes where the popup was opened, because mousePressed
			// stores firstX and firstY before showing a menu.
			Node n = new Node("!NULL");
			n.setPos(firstX,firstY);
			n.print();
			graph.add(n);
			nodes = graph.getNodes();

			vnodes = new VNode[nodes.length];
			for (int i=0; i< nodes.length; i++)
				vnodes[i] = new VNode(nodes[i]);

			showGraph.setInfoNode(n); // update info panel
			infoNode = n;
			repaint();
		}     
		/* copy selection */
		else if (cmd.equals(copy)) {         
			System.out.println("Copy");
			// The whole node array is handed to NodeSelection; this panel is registered as owner
			// and gets lostOwnership when other content replaces it.
			getToolkit().getSystemClipboard().setContents(new NodeSelection(nodes), this);
		}     
		/* paste selection */
		else if (cmd.equals(paste)) {         
			System.out.println("paste");
			// Reads the content back as a Node array through a flavor built from the array class
			// and as a string, and only prints both; an unsupported flavor or any other failure
			// lands in the catch.
			Transferable clipData = getToolkit().getSystemClipboard().getContents(this);
			try {
				Node ns[] = (Node[])clipData.getTransferData(new DataFlavor(nodes.getClass(),"Node"));
				for (int i=0; i< ns.length; i++){
					System.out.println(ns[i] + " ");
					ns[i].print();
				}
				Object o = clipData.getTransferData(DataFlavor.stringFlavor);
				System.out.println(o);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else if (cmd.startsWith("IS_")) {
			String s = cmd.substring(3);
			ArrayList<Graph> ar = graph.getSubGraphs();

			// Each sub-graph whose name equals the item's adds one sub-graph node at the popup
			// position, so equally named sub-graphs add one node each.
			for (int i=0;i<ar.size(); i++) {
				if (s.equals(ar.get(i).getName())) {
					Node n = new Node(s);
					n.setPos(firstX,firstY);
					n.setSubGraph(true);
					graph.add(n);
					nodes = graph.getNodes();

					vnodes = new VNode[nodes.length];
					for (int j=0; j< nodes.length; j++)
						vnodes[j] = new VNode(nodes[j]);

					showGraph.setInfoNode(n); // update info panel
					infoNode = n;
					repaint();
				}
			}

		} else {
			System.out.println("Unknown command <"+cmd+">");
		}

	}
	/**
	 * Called when other content replaces what copy placed on the clipboard.
	 */
	public void lostOwnership(Clipboard clip, Transferable transferable) {
		System.out.println("new content in clipboard");
	}
	/**
	 * Mouse adapter that opens the general popup on a trigger and otherwise requests focus; unlike
	 * the panel's own handlers it never looks at currNode.
	 */
	class WaveMouseListener extends MouseAdapter 
	{
		int start,end;
		public void mousePressed(MouseEvent e) {
			if (maybeShowPopup(e)) {
				return;
			}
			requestFocus();
		}

		public void mouseReleased(MouseEvent e) {
			if (maybeShowPopup(e)) {
				return;
			}
		}

		private boolean maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				if (verbose>0) System.out.println("POPUP");
				popup.show(e.getComponent(),
						e.getX(), e.getY());
				return true;
			}
			return false;

		}
	}
	public void mouseMoved(MouseEvent e) 
	{
	}
	public void mouseClicked(MouseEvent e) { }
	public void mouseExited(MouseEvent e)  { }
	public void mouseEntered(MouseEvent e) { }


	// mouse finger pressed
	public void mousePressed(MouseEvent e)
	{ 
		int x = e.getX();
		int y = e.getY();

		// store current position, also for a popup trigger: new nodes are placed there
		firstX = x;
		firstY = y;

		// a popup trigger is handled by the popup menus
		if (maybeShowPopup(e)) 
		{
			return;
		}

		if (verbose>0) System.out.println("Mouse pressed at "+x+", "+y);

		// Reached only for non-trigger presses, so a popup trigger keeps the node chosen by the
		// previous press; that is how a right-click on another node links to it.
		currNode = selectedNode(x,y); // find node at (x,y)

		/* check out arrows */

		for (int i=0; i< arrows.size(); i++) {
			// Arrows are rebuilt on each paint, so this tests the end points of the latest paint;
			// a hit is only logged.
			if (arrows.get(i).contains(x,y)) 
				System.out.println("Hit arrow: "+i);
		}


	}
	// mouse finger released
	public void mouseReleased(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		if (verbose>0) 
		{
			System.out.println("Mouse released at "+x+", "+y);
			System.out.println("# of clicks: "+e.getClickCount());
		}

		if (maybeShowPopup(e) || e.getButton() == MouseEvent.BUTTON3) return; // the trigger may come with the press

		// first click: toggle state of node

		if (x==firstX && y==firstY) 
		{
			// Released at the press point: one click toggles the node's active state and repaints
			// just its frame, two clicks make it the info node; higher counts do nothing.
			if (e.getClickCount()==1)
			{
				if (currNode!=null) 
				{
					System.out.println("Toggle Active ");
					currNode.toggleActive();
					repaint(findVNode(currNode).getRectangle());
				}
			}
			else if (e.getClickCount()==2)
			{
				if (currNode!=null)
				{
					showGraph.setInfoNode(currNode); // update info panel        
					infoNode = currNode;   
				}  
			}

		} 
		else // move node 
		{
			if (currNode!=null) 
			{
				System.out.println("move node "+currNode.getName());
				// Offsets by the drag distance, e.g. press at (100,50) and release at (130,40)
				// shift the node by (30,-10); currNode is then cleared.
				currNode.moveXPos(x-firstX);
				currNode.moveYPos(y-firstY);
				currNode = null;
				repaint();
			}
		}
	}
	/**
	 * With no current node the general menu opens; with one, a trigger on empty space or on that
	 * node opens the node menu, while a trigger on another node adds a link from the current node
	 * to it instead of opening a menu.
	 */
	private boolean maybeShowPopup(MouseEvent e) 
	{
		if (e.isPopupTrigger()) 
		{
			if (verbose>1) 
			{
				System.out.println(popup);
				System.out.println(e.getComponent());
			}
			if (currNode==null)
			{ 
				popup.show(e.getComponent(),e.getX(), e.getY());
			}
			else /* check if we are over a node */
			{
				Node n = selectedNode(e.getX(),e.getY());
				if (n==null | n==currNode)
				{
					popupNode.show(e.getComponent(), e.getX(), e.getY());
				}
				else 
				{
					System.out.println("add link");
					// Duplicate links are skipped and the repaint happens only when one was added.
					if (!currNode.hasSuccessor(n)) 
					{
						currNode.addSuccessor(n);
						repaint();
					}
				}
			}
			if (verbose>1) 
			{
				System.out.println("popup visible:"+popup.isVisible());  
				System.out.println("x,y: "+e.getX()+" "+e.getY());
				System.out.println("size:"+popup.getSize());
			}
			// True for every trigger, so callers skip their normal press or release handling.
			return true;
		}
		return false;
	}

	/* draw one node and store its shape */

	void drawNode(VNode vnode)
	{
		// (x,y) is where the text baseline starts, and the frame reaches one font height above it
		// plus the border; x=100, y=50, height 15 and text width 40 give a frame at (98,37) of
		// size 44 by 19.
		Node n = vnode.getNode();
		int x = n.getXPos();
		int y = n.getYPos();
		String s = SEUtils.noNull(n.getName());


		FontMetrics fm = g2.getFontMetrics();

		// xmax takes the largest right end of a node's text and ymax the largest baseline;
		// paintComponent adds a 20-pixel margin to get the preferred size.
		xmax = Math.max(xmax, x+fm.stringWidth(s));
		if (y>ymax) ymax=y;

		Shape r;
		// Sub-graph nodes get an ellipse with the same bounds a plain node's rectangle would have.
		if (n.isSubGraph())
		{
			r = new Ellipse2D.Double
			(x-xRectBorder,y-fm.getHeight()+yRectBorder, 
					fm.stringWidth(s)+2*xRectBorder, fm.getHeight()+2*yRectBorder);         
		}
		else
		{
			r = new Rectangle
			(x-xRectBorder, y-fm.getHeight()+yRectBorder,
					fm.stringWidth(s)+2*xRectBorder, fm.getHeight()+2*yRectBorder);
		}
		// first the surrounding shape
		g2.draw(r);

		// Active nodes are filled red, the others yellow.
		if (n.isActive())
		{
			g2.setColor(Color.red);
		} 
		else g2.setColor(Color.yellow);

		// then the filling
		g2.fill(r);

		g2.setColor(Color.black);

		if (n == infoNode) // show double frame
		{
			// Two extra frames, 2 and 4 pixels outside the shape's bounds.
			Rectangle rb = r.getBounds();
			rb.grow(2,2);
			g2.draw(rb);
			rb.grow(2,2);
			g2.draw(rb);
		}
		g2.drawString(s,x,y);
		// Stored for hit testing in selectedNode and for arrow end points in paintComponent.
		vnode.setShape(r);      
	}
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g2 = (Graphics2D) g;

		// Reset so the preferred size follows the current node positions and can also shrink.
		xmax = 0;
		ymax = 0;

		// arrows are rebuilt on every paint
		arrows.clear();

		// First draw all nodes and store their shapes
		for (int j=0; j<vnodes.length; j++) 
		{
			// Nodes are drawn first so every VNode has its shape before the link loop reads the
			// rectangles.
			drawNode(vnodes[j]);
		}

		// Now draw all links
		g2.setStroke(new BasicStroke(1.5f));
		for (int i=0; i<vnodes.length; i++)
		{
			// One arrow per successor Link, from the side midpoint of this frame nearest the
			// successor's centre to the side midpoint of the successor's frame nearest this node's
			// centre.
			Vector sc = vnodes[i].getNode().getSuccessors();
			for (int j = 0; j < sc.size(); j++)
			{
				// find rectangle of succ
				VNode v1 = findVNode(((Link)sc.elementAt(j)).getNode());
				Rectangle r1 = vnodes[i].getRectangle();
				Rectangle r2 = v1.getRectangle();

				// determine best start and end point

				Point2D p1 = getClosest(r1,r2);
				Point2D p2 = getClosest(r2,r1);

				// Each arrow is kept for the hit test in mousePressed.
				Arrow2D a = new Arrow2D(g2,Color.blue,
						(int)p1.getX(),(int)p1.getY(),(int)p2.getX(),(int)p2.getY());
				arrows.add(a);
			}               
		}
		setPreferredSize(new Dimension(xmax+20,ymax+20));
		// Lets the parent layout pick up the new preferred size.
		revalidate();
	}
	VNode findVNode(Node n)
	{
		// Identity lookup; null when the node is not in the current array.
		for (int i=0; i<vnodes.length; i++)
		{
			if (vnodes[i].getNode()==n) return vnodes[i];
		}
		return null;
	}
	Point2D.Double getClosest(Rectangle2D r1, Rectangle2D r2) 
	{

		// Picks the side midpoint of r1 nearest r2's centre. Example: r1=(0,0,40,20) and a centre
		// at (100,10) give squared distances 3600, 10000, 6500 and 6500 for the four anchors, so
		// (40,10) wins; ties keep the earlier anchor since the test is strict.
		double minDist = Double.MAX_VALUE;
		Point2D.Double result = null;

		Point2D.Double target = new Point2D.Double(r2.getCenterX(),r2.getCenterY());

		Point2D.Double list[] = getAnchorPoints(r1);


		for (int i=0; i< list.length; i++) 
		{
			// Squared distance orders points the same as distance without a square root.
			double d = target.distanceSq(list[i]);
			if (d<minDist) 
			{
				minDist = d;
				result = list[i];
			}
		}
		return result;
	}
	Point2D.Double[] getAnchorPoints(Shape s)
	{
		// Order: right, left, bottom and top midpoints of the shape's bounding box.
		Point2D.Double result[] = new Point2D.Double[4];

		Rectangle2D r = s.getBounds2D();
		result[0] = new Point2D.Double(r.getMaxX(),r.getCenterY());
		result[1] = new Point2D.Double(r.getMinX(),r.getCenterY());
		result[2] = new Point2D.Double(r.getCenterX(),r.getMaxY());
		result[3] = new Point2D.Double(r.getCenterX(),r.getMinY());
		return result;
	}
	protected String getClassName(Object o) 
	{
		String classString = o.getClass().getName();
		// javax.swing.JMenuItem gives JMenuItem; a name with no dot gives -1 here and so the whole
		// name.
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}
}
