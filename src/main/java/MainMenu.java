/*
 * Builds a Swing menu bar of four menus whose items all report to one ActionListener, which tells
 * them apart by the action command string, not by the visible label. The constructor fills the
 * bar, getMenuBar hands it to the caller, and setEnableRecogAgain toggles the one item kept in a
 * field. The User "List" and Vocab. "Rename" items are created disabled.
 */
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class MainMenu {

	JMenuBar menuBar = new JMenuBar();
	JMenuItem mRecogAgain;

	/**
	 * mRecogAgain is assigned in the constructor, so this works on any built instance and amounts
	 * to setEnabled(val).
	 */
	public void setEnableRecogAgain(boolean val) {
		if (val)
			mRecogAgain.setEnabled(true);
		else
			mRecogAgain.setEnabled(false);
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public MainMenu(ActionListener listener) {
		JMenu menu;
		JMenuItem mi;

		{
			menu = new JMenu("System");

			// Items given a fourth string also get a keyboard accelerator parsed by
			// KeyStroke.getKeyStroke, so "alt R" binds Alt+R to the OnOff command.
			myAddItem(menu, "OnOff", "OnOff", "alt R", listener);
			mRecogAgain = myAddItem(menu, "recogAgain", "recogAgain", listener);
			myAddItem(menu, "recogFiles", "recogFiles", listener);
			menu.addSeparator();
			myAddItem(menu, "Verbose+", "verbosePlus", listener);
			myAddItem(menu, "Verbose-", "verboseMinus", listener);
			myAddItem(menu, "SingleWord", "singleWord", listener);
			myAddItem(menu, "WaveOnOff", "ShowWave", listener);
			myAddItem(menu, "ResultOnOff", "ShowResult", listener);

			menu.addSeparator();
			myAddItem(menu, "Settings", "Settings", listener);
			myAddItem(menu, "Default", "ResetSettings", listener);
			myAddItem(menu, "Reload", "ReloadSettings", listener);
			myAddItem(menu, "Save", "Save", listener);

			menu.addSeparator();
			myAddItem(menu, "Exit", "Exit", "alt X", listener);
			myAddItem(menu, "Quit", "Quit", "alt Q", listener);

			menuBar.add(menu);

		}

		{
			// The labels New, Rename and Remove repeat under Vocab.; the listener can tell them
			// apart only by command, e.g. "NewUser" against "NewWord".
			menu = new JMenu("User");
			myAddItem(menu, "New", "NewUser", listener);
			myAddItem(menu, "Rename", "RenameUser", listener);
			myAddItem(menu, "Info", "InfoUser", listener);
			myAddItem(menu, "Remove", "RemoveUser", listener);
			mi = myAddItem(menu, "List", "ListUser", listener);
			mi.setEnabled(false);

			menuBar.add(menu);
		}

		{
			menu = new JMenu("Vocab.");

			myAddItem(menu, "New", "NewWord", listener);
			myAddItem(menu, "NewFromList", "NewListWord", listener);
			myAddItem(menu, "Rebuild", "RebuildFeatureFilesWord", listener);
			myAddItem(menu, "Remove", "RemoveWord", listener);
			myAddItem(menu, "Clear", "ClearWord", listener);
			myAddItem(menu, "StoreLast", "StoreLastWord", listener);
			myAddItem(menu, "PlayLast", "PlayLastWord", listener);
			mi = myAddItem(menu, "Rename", "RenameWord", listener);
			mi.setEnabled(false);

			menuBar.add(menu);
		}

		{
			menu = new JMenu("?");
			myAddItem(menu, "Help", "Help", "alt H", listener);
			myAddItem(menu, "About", "About", listener);

			menuBar.add(menu);
		}
	}

	/**
	 * Calls the four-argument overload first, so the item is already added to the menu and wired
	 * to the listener before its accelerator is set.
	 */
	static JMenuItem myAddItem(JMenu menu, String name, String action,
			String accel, ActionListener l) {
		JMenuItem i = myAddItem(menu, name, action, l);
		i.setAccelerator(KeyStroke.getKeyStroke(accel));
		return i;
	}

	/**
	 * The returned item lets callers keep it or disable it, as the constructor does for
	 * mRecogAgain and the two disabled items.
	 */
	static JMenuItem myAddItem(JMenu menu, String name, String action,
			ActionListener l) {
		JMenuItem i = new JMenuItem(name);
		i.setActionCommand(action);
		i.addActionListener(l);
		menu.add(i);
		return i;
	}
}
