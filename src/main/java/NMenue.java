import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu bar of ShowGraph; the action command of an item is the prefix of its menu followed by
 * the item's text, one SG_<name> item per sub-lattice.
 */
public class NMenue {

	JMenuBar menuBar;
	ActionListener al;
	JMenuItem saveItem;
	JMenu subMenu;

	static String[] dateiItems = {"New", "Open", "Save", "Save as", "Exit"};
	static String[] layoutItems = {"Tree", "Circle", "Random"};
	static String[] subItems = {"UP", "NEW"};
	static String[] hilfeItems = {"Help", "About"};

	public NMenue(ActionListener al) {
		this.al = al;
		menuBar = new JMenuBar();
		// Commands are the prefix plus the item text, e.g. "D_Save as", spaces included.
		addMenu("Datei", dateiItems, "D_");
		// Index 2 is "Save" in dateiItems. Reordering that array changes which item this enables.
		saveItem = menuBar.getMenu(0).getItem(2);
		addMenu("Layout", layoutItems, "O_");
		subMenu = addMenu("Subgraph", subItems, "S_");
		// UP, NEW and this separator make the 3 fixed entries that resetSubGraph keeps.
		subMenu.addSeparator();
		addMenu("Hilfe", hilfeItems, "H_");
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	void enableSaveMenuItem(boolean b) {
		saveItem.setEnabled(b);
	}

	void addSubGraph(String name) {
		// The command is "SG_" plus the name. Adding the same name twice gives two items.
		subMenu.add(myAddItem(name, "SG_" + name));
	}

	/** removes all sub-lattice items, UP and NEW stay */
	void resetSubGraph() {
		while (subMenu.getItemCount() > subItems.length + 1)
			subMenu.remove(subItems.length + 1);
	}

	JMenu addMenu(String name, String[] items, String prefix) {
		JMenu mn = new JMenu(name);
		menuBar.add(mn);
		for (int i = 0; i < items.length; i++)
			mn.add(myAddItem(items[i], prefix + items[i]));
		return mn;
	}

	private JMenuItem myAddItem(String name, String cmd) {
		JMenuItem mi = new JMenuItem(name);
		mi.setActionCommand(cmd);
		mi.addActionListener(al);
		return mi;
	}
}
