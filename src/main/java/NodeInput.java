import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window "new Nodes": every name typed becomes a node of the graph shown; the names of a line
 * are placed ShowNodes.xincrement apart, the lines ShowNodes.yincrement apart, starting at the
 * point clicked last.
 */
public class NodeInput extends JFrame implements ActionListener {

	private static final String add = "add";
	ShowNodes showNodes;
	JTextArea inputArea;

	public NodeInput(ShowNodes showNodes) {
		super("new Nodes");
		this.showNodes = showNodes;
		getContentPane().add(createComponents(), BorderLayout.CENTER);
	}

	public Component createComponents() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		inputArea = new JTextArea(5, 25);
		pane.add(BorderLayout.CENTER, new JScrollPane(inputArea));
		JButton button = new JButton(add);
		button.addActionListener(this);
		JPanel panel = new JPanel();
		panel.add(button);
		pane.add(BorderLayout.SOUTH, panel);
		return pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (!add.equals(e.getActionCommand())) return;
		// A blank line still advances l, so it leaves an empty row in the layout.
		String[] lines = inputArea.getText().split("\n");
		for (int l = 0; l < lines.length; l++) {
			String[] names = lines[l].trim().split("\\s+");
			for (int i = 0; i < names.length; i++) {
				// Only an empty line, which splits to a single "", reaches this skip.
				if (names[i].length() == 0) continue;
				Node n = new Node(names[i]);
				// ShowNodes.add moves the node by the point clicked
				n.setPos(i * ShowNodes.xincrement, l * ShowNodes.yincrement);
				showNodes.add(n);
			}
		}
		// The window is hidden rather than disposed, so the next opening starts with an empty
		// area.
		inputArea.setText("");
		setVisible(false);
	}
}
