/*
 * Builds a Swing menu bar of two menus from parallel static arrays of labels and accelerator
 * strings, and wires every item to the one listener passed to the constructor. Each item's action
 * command is its menu's prefix plus its label, so the listener can tell items apart by that
 * string.
 */
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class VMenue {
    JMenuBar menuBar;
    ActionListener actionListener;
    static String[] fileItems = { "Öffnen", "Nochmal", "Exit" };
    static String[] helpItems = { "Hilfe", "Über" };
    static String[] filekeys = { "alt O", "alt N", "alt X" };
    static String[] helpkeys = { "alt H", "alt A" };

    public VMenue(ActionListener l) {
	actionListener = l;
	menuBar = new JMenuBar();
	addMenu("Datei", fileItems, "D_", filekeys);
	addMenu("Hilfe", helpItems, "H_", helpkeys);
    }

    public JMenuBar getMenuBar() {
	return menuBar;
    }

    void addMenu(String label, String[] items, String prefix, String[] keys) {
	JMenu m = new JMenu(label);
	menuBar.add(m);
	for (int i = 0; i < items.length; i++) {
	    JMenuItem item = myAddItem(items[i], prefix + items[i],
				       actionListener);
	    // keys needs an entry for every index of items; an empty string leaves that item without a
	    // shortcut.
	    if (!keys[i].equals(""))
		item.setAccelerator(KeyStroke.getKeyStroke(keys[i]));
	    m.add(item);
	}
    }
    private JMenuItem myAddItem(String label, String cmd, ActionListener al) {
	JMenuItem item = new JMenuItem(label);
	item.setActionCommand(cmd);
	item.addActionListener(al);
	return item;
    }
}
