/*
 * Shows a modal Yes/No dialog with the message in a text field and an optional checkbox beside the
 * two buttons. Because the dialog is modal, setVisible(true) blocks until a button is pressed.
 * Pressing a button records the answer, then hides and disposes the dialog, after which the caller
 * reads getResult and getCheckboxResult.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class GeneralDialog extends Dialog implements ActionListener, ItemListener {
    
    /**
     * True only when the button pressed was "Yes". It stays false if the dialog is closed without
     * a button press.
     */
    boolean result;
    
    /**
     * Holds the last state reported by the checkbox. It stays false when no checkbox was
     * requested.
     */
    boolean checkBoxState = false;

    public GeneralDialog(Frame parent, String message) {
	this(parent, message, null);
    }

    public GeneralDialog(Frame parent, String message, String checkMessage) {
	super(parent, "Yes/No", true);
	setBackground(Color.lightGray);
	setLayout(new BorderLayout());

	// Needs a non-null parent. The dialog opens 30 pixels right of and below the parent's corner.
	Point p = parent.getLocation();
	this.setLocation(p.x + 30, p.y + 30);

	add("Center", new JTextField(message));
    
	// Create a box message box for the dialog button
	JPanel pBox = new JPanel();
	pBox.setLayout(new FlowLayout(FlowLayout.CENTER));
     
	JButton button1 = new JButton("Yes");
	button1.addActionListener(this);
	pBox.add(button1);
     
	JButton button2 = new JButton("No");
	button2.addActionListener(this);
	pBox.add(button2);

	// The checkbox is added only when a checkbox label is given.
	if (checkMessage != null) {
	    Checkbox checkBox = new Checkbox(checkMessage);
	    checkBox.addItemListener(this);
	    pBox.add(checkBox);
	}

	add("South", pBox);
     
	pack();
    }

    public static void main(String[] args)
	throws Exception
    {
	String simple = "simple version ";
	String check = "Enable auto save";
	JFrame parentFrame = new JFrame();
	parentFrame.addWindowListener
	    (new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {System.exit(0);}
		}
		);
	parentFrame.pack();
	parentFrame.setVisible(true);

	GeneralDialog yes = new GeneralDialog(parentFrame, simple); 
	yes.setVisible(true);

	JOptionPane.showMessageDialog(parentFrame, "Return: " + yes.getResult());

	GeneralDialog yesCheck = new GeneralDialog(parentFrame, "complex version ", check); 
	yesCheck.setVisible(true);

	JOptionPane.showMessageDialog(parentFrame, "Return: " + yesCheck.getResult());
	System.exit(0);
    }

    public void actionPerformed (ActionEvent event) {
	// A JButton's action command defaults to its label, so "Yes" gives true and "No" gives false.
	result = event.getActionCommand().equals("Yes");
	setVisible(false);
	dispose();
    }

    public boolean getResult() {return result;}
    public boolean getCheckboxResult() {return checkBoxState;}


    public void itemStateChanged(ItemEvent e) {
	Checkbox c = (Checkbox)e.getItemSelectable();
	String label = c.getLabel();
	System.out.println("Checkbox " + label);

	checkBoxState = c.getState();

    }

}
