/*
 * Drives a ShowGraph window opened on the LAT lattice with -p, mostly on the event thread. It uses
 * menu action commands, buttons found by a regex on their text, modal dialogs answered from the
 * test thread, and synthetic mouse events at node positions. open() creates the window before each
 * test and close() disposes it. The checks cover layout positions, menu commands for layouts,
 * subgraphs and files, the GraphTester, node dragging, linking, splitting, deleting, node input
 * and the clipboard. consistent() checks that no link points to a node outside the graph.
 */
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShowGraphTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	String file, out;
	ShowGraph sg;
	ShowNodes sn;

	/**
	 * Each test gets a fresh lattice file and a new window. The printed grid is kept in out.
	 */
	@Before public void open() throws Exception {
		file = GraphTest.lat(tmp);
		out = GraphTest.capture(() -> ShowGraph.main(new String[] {"-p", file}));
		for (Frame f : Frame.getFrames())
			if (f instanceof ShowGraph && f.isShowing()) sg = (ShowGraph) f;
		sn = sg.sn;
	}

	@After public void close() { sg.dispose(); }

	/**
	 * invokeAndWait returns only after r has run on the event thread.
	 */
	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * A depth-first search by action command. The matching branch is searched a second time to
	 * return the item.
	 */
	static JMenuItem find(MenuElement m, String cmd) {
		if (m instanceof JMenuItem && cmd.equals(((JMenuItem) m).getActionCommand())) return (JMenuItem) m;
		for (MenuElement e : m.getSubElements())
			if (find(e, cmd) != null) return find(e, cmd);
		return null;
	}

	static void click(MenuElement m, String cmd) throws Exception { edt(() -> find(m, cmd).doClick(0)); }

	/** clicks the button named name in c (and types text into its text fields when text is given) */
	static String press(Container c, String name, String text) {
		String s = "";
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField && text != null) ((JTextField) k).setText(text);
			if (k instanceof JLabel) s += ((JLabel) k).getText();
			// The button text is matched as a regex, and ""+ turns a null text into "null" before
			// matching.
			if (k instanceof AbstractButton && (((AbstractButton) k).getText() + "").matches(name)) ((AbstractButton) k).doClick(0);
			// Buttons are containers too, so the search also descends into them.
			if (k instanceof Container) s += press((Container) k, name, text);
		}
		return s;
	}

	/** runs a command that opens a modal dialog, answers it with text and OK/Open/Yes; the dialog's labels */
	static String answer(Runnable cmd, String text) throws Exception {
		// A modal dialog blocks the call that opens it, so the command runs through invokeLater.
		// The test thread then polls every 100 ms, answering any showing dialog until the command
		// returns. Labels from every poll are collected.
		CountDownLatch done = new CountDownLatch(1);
		String[] s = {""};
		SwingUtilities.invokeLater(() -> { try { cmd.run(); } finally { done.countDown(); } });
		while (done.getCount() > 0) {
			Thread.sleep(100);
			edt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing()) s[0] += press(w, "OK|Open|Yes", text);
			});
		}
		return s[0];
	}

	void paint() throws Exception {
		// Painting into a 900x600 offscreen image brings the view up to date, arrows included,
		// before a mouse event is handled.
		edt(() -> sn.paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	/** a left or right (popup trigger on press, as on X11) mouse event at the node, moved by dx, dy */
	void mouse(int id, Node n, int dx, int dy, int clicks, boolean right) throws Exception {
		paint();
		// The event is placed at the node's position plus dx, dy. A right press is flagged as
		// popup trigger, a right release is not.
		edt(() -> sn.dispatchEvent(new MouseEvent(sn, id, 0, 0, n.getXPos() + dx, n.getYPos() + dy, clicks,
				right && id == MouseEvent.MOUSE_PRESSED, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
	}

	void click(Node n, int clicks) throws Exception {
		// The offset 2,-2 puts the click just inside the node.
		mouse(MouseEvent.MOUSE_PRESSED, n, 2, -2, clicks, false);
		mouse(MouseEvent.MOUSE_RELEASED, n, 2, -2, clicks, false);
	}

	Node node(String name) {
		for (Node n : sg.graph.getNodes()) if (n.getName().equals(name)) return n;
		return null;
	}

	/** every link leads to a node of the graph */
	void consistent() {
		for (Node n : sg.graph.getNodes())
			for (Object l : n.getSuccessors())
				assertTrue(Arrays.asList(sg.graph.getNodes()).contains(((Link) l).getNode()));
	}

	@Test public void showsLatticeWithButtons() throws Exception {
		assertTrue(out, out.contains("*+[F]{call}  \\ar[]+R;[1,1]+L"));
		assertEquals(file + " 7 Nodes 9 Arcs 1 subgraphs", sg.infoLabel.getText());
		// Without stored positions the window lays out call at 110,76, dial just below it, and the
		// node after digits at 310,90.
		assertEquals("110,76 110,103 310,90", node("call").getXPos() + "," + node("call").getYPos() + " "
				+ node("dial").getXPos() + "," + node("dial").getYPos() + " " + sg.nodes[1].getXPos() + "," + sg.nodes[1].getYPos());
		paint();
		// One arrow for each of the 9 links.
		assertEquals(9, sn.arrows.size());
		Container north = (Container) ((BorderLayout) sg.getContentPane().getLayout()).getLayoutComponent("North");
		// All three buttons in the north panel match the alternation and are clicked. Prune
		// removes the link from the node after digits to pau.
		String o = GraphTest.capture(() -> edt(() -> press(north, "Info|Prune|Branch", null)));
		assertTrue(o, o.contains("W=dial") && o.contains("removed 1 arcs") && o.contains("average branching:  1.286"));
		assertFalse(sg.nodes[1].hasSuccessor(node("pau")));
	}

	@Test public void menus() throws Exception {
		MenuElement bar = sg.fbm.getMenuBar();
		Node call = node("call");
		click(bar, "O_Circle");
		// Each layout is checked through x+y of call: 209 for circle and 186 for tree. Random
		// positions fall within x 10..609 and y 50..399.
		assertEquals(209, call.getXPos() + call.getYPos());
		click(bar, "O_Random");
		assertTrue(call.getXPos() >= 10 && call.getXPos() < 610 && call.getYPos() >= 50 && call.getYPos() < 400);
		click(bar, "O_Tree");
		assertEquals(186, call.getXPos() + call.getYPos());
		click(bar, "SG_digits");
		assertSame(sg.topGraph.getSubGraph("digits"), sn.graph);
		click(bar, "S_UP");
		assertSame(sg.topGraph, sn.graph);
		// The name typed into the dialog creates a new subgraph "extra", which then shows 2 nodes.
		answer(() -> find(bar, "S_NEW").doClick(0), "extra");
		click(bar, "SG_extra");
		assertEquals(2, sn.nodes.length);
		click(bar, "SG_digits");
		// D_Save writes to the file the window was opened with, so reading that file must give the
		// same signature.
		click(bar, "D_Save");
		Graph g = new Graph(file);
		assertEquals(GraphTest.sig(sg.topGraph), GraphTest.sig(g));
		assertEquals(2, g.getSubgraphCount());
		String f2 = new File(tmp.getRoot(), "b.lat").getPath();
		// Save as is followed by Open on the same path, so the window now shows the new file.
		answer(() -> find(bar, "D_Save as").doClick(0), f2);
		answer(() -> find(bar, "D_Open").doClick(0), f2);
		assertEquals(f2, sg.graph.getFileName());
		assertTrue(sg.infoLabel.getText(), sg.infoLabel.getText().startsWith(f2 + " 7 Nodes"));
		assertEquals(GraphTest.sig(g), GraphTest.sig(sg.graph));
		assertTrue(answer(() -> find(bar, "H_About").doClick(0), null).contains("Version 0.9"));
		click(bar, "D_New");
		assertEquals("##", sn.nodes[0].getName() + sn.nodes[1].getName());
		// After D_New the graph has no file name, so Save is disabled.
		assertFalse(find(bar, "D_Save").isEnabled());
	}

	@Test public void newNodeAtPopupTrigger() throws Exception {
		Node pau = node("pau");
		mouse(MouseEvent.MOUSE_PRESSED, pau, 0, 100, 1, false);
		mouse(MouseEvent.MOUSE_RELEASED, pau, 0, 100, 1, false);
		mouse(MouseEvent.MOUSE_PRESSED, pau, 0, 150, 1, true);
		mouse(MouseEvent.MOUSE_RELEASED, pau, 0, 150, 1, true);
		click(sn.popup, "new Node");
		Node n = sn.nodes[sn.nodes.length - 1];
		// The new node appears at the popup press, 150 below pau, not at the earlier left click
		// 100 below.
		assertEquals(pau.getXPos() + "," + (pau.getYPos() + 150), n.getXPos() + "," + n.getYPos());
	}

	@Test public void mouseAndPopups() throws Exception {
		Node call = node("call"), dial = node("dial"), pau = node("pau"), end = sg.nodes[6];
		edt(() -> sn.graphTester.inputArea.setText("call one\none"));
		edt(() -> press(sn.graphTester, "check", null));
		// Each line of the input gets its own result line, in order.
		assertEquals("okay\nFAIL\n", sn.graphTester.okayArea.getText());
		edt(() -> sn.graphTester.numAltField.setText("3"));
		edt(() -> press(sn.graphTester, "random", null));
		String[] r = sn.graphTester.inputArea.getText().split("\n");
		assertEquals(3, r.length);
		// Every generated sentence must be accepted by the graph.
		for (String s : r) assertTrue(s, sg.graph.entryInNet(s.split(" ")));

		click(call, 1);
		assertTrue(call.isActive());
		click(dial, 2);
		// A double click opens the node in the node view panel.
		assertSame(dial, sg.nodeViewPanel.node);
		edt(() -> { sg.nodeViewPanel.nameField.setText("wahl"); sg.nodeViewPanel.nameField.postActionEvent(); });
		edt(() -> { sg.nodeViewPanel.yField.setText("120"); sg.nodeViewPanel.yField.postActionEvent(); });
		assertEquals("wahl120", dial.getName() + dial.getYPos());
		mouse(MouseEvent.MOUSE_PRESSED, pau, 2, -2, 1, false);
		mouse(MouseEvent.MOUSE_RELEASED, pau, 22, 8, 1, false);
		// The drag goes from offset (2,-2) to (22,8), a move of 20,10, so pau ends at 430,100.
		assertEquals("430,100", pau.getXPos() + "," + pau.getYPos());
		// with dial chosen, the popup trigger on the end node links them
		mouse(MouseEvent.MOUSE_PRESSED, dial, 2, -2, 1, false);
		mouse(MouseEvent.MOUSE_PRESSED, end, 2, -2, 1, true);
		mouse(MouseEvent.MOUSE_RELEASED, end, 2, -2, 1, true);
		assertTrue(dial.hasSuccessor(end));
		assertEquals(120, dial.getYPos());

		click(call, 1);
		click(sn.popupNode, "split");
		Node c = node("call_c");
		// After the split, call's one successor is call_c, and call_c links to digits.
		assertEquals(1, call.successorsCount());
		assertTrue(call.hasSuccessor(c) && c.hasSuccessor(node("digits")));
		click(sn.popupNode, "select all nodes");
		click(pau, 1);
		click(sn.popupNode, "link to selected nodes");
		// With every node selected, pau is linked to all nodes except itself.
		assertEquals(sn.nodes.length - 1, pau.successorsCount());
		click(sn.popupNode, "unlink");
		assertEquals(0, pau.successorsCount());
		click(sn.popupNode, "unselect all nodes");
		click(c, 1);
		click(pau, 1);
		// Linking from the selected nodes adds a link from call_c to pau.
		click(sn.popupNode, "link from selected nodes");
		assertTrue(c.hasSuccessor(pau));
		click(node("digits"), 1);
		click(sn.popupNode, "delete");
		assertNull(node("digits"));
		// Deleting digits must also drop the links that led to it.
		consistent();

		mouse(MouseEvent.MOUSE_PRESSED, pau, 0, 100, 1, false);
		click(sn.popup, "new Node");
		click(sn.popup, "IS_digits");
		edt(() -> sn.nodeInput.inputArea.setText("yes no\nmaybe"));
		edt(() -> press(sn.nodeInput, "add", null));
		// The click 100 below pau puts the new digits node at 430,200. Input words follow 50 to
		// the right, and each new input line starts 50 lower.
		assertEquals("430,200 430,200 480,200 430,250", sn.nodes[7].getXPos() + "," + sn.nodes[7].getYPos() + " "
				+ node("digits").getXPos() + "," + node("digits").getYPos() + " " + node("no").getXPos() + ","
				+ node("no").getYPos() + " " + node("maybe").getXPos() + "," + node("maybe").getYPos());
		assertTrue(node("digits").isSubGraph());
		click(sn.popup, "copy selection");
		Transferable t = sn.getToolkit().getSystemClipboard().getContents(null);
		// The copy carries the selected nodes both as a Node[] flavor and as text.
		assertEquals(12, ((Node[]) t.getTransferData(new DataFlavor(Node[].class, "Node"))).length);
		assertTrue(((String) t.getTransferData(DataFlavor.stringFlavor)).contains("call_c"));
	}
}
