/*
 * Builds a menu bar with a "Spiel" and a "Hilfe" menu whose items all report to one shared
 * ActionListener. Each item's action command is its menu prefix plus its label, for example
 * "G_Neu" or "H_Über", and the listener matches on that string.
 */
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class FbMenue {

	JMenuBar menueBar;
	
	ActionListener al;
	
	static String[] dateiItems = {"Neu", "Exit"};
	static String[] hilfeItems = {"Hilfe", "Über"};

	public FbMenue(ActionListener al) {
		this.al = al;
		
		menueBar= new JMenuBar();
		// Spiel
		addMenu("Spiel", dateiItems, "G_");
		// Hilfe
		addMenu("Hilfe", hilfeItems, "H_");
	}
	
	public JMenuBar getMenuBar() {
		return menueBar;
	}

	void addMenu(String name, String[] items, String prefix) {
		JMenu mn = new JMenu(name);
		menueBar.add(mn);
		for(int i=0; i<items.length; i++) {
			mn.add(myAddItem(items[i], prefix+items[i], al));
		}
	}
	
	private JMenuItem myAddItem(String name, String s, ActionListener al) {
		JMenuItem mi = new JMenuItem(name);
		// The prefix keeps commands unique even if two menus have items with the same label.
		mi.setActionCommand(s);
		mi.addActionListener(al);
		return mi;
	}
}
