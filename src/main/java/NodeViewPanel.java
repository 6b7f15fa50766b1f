/*
 * An editing panel for one Node: labeled fields show its name, semantic tag and X and Y positions,
 * and pressing Enter in a field writes that field's value back into the node. The panel listens on
 * its own fields and uses each field's action command to tell which one fired. setNode reloads all
 * four fields for another node. After a name or position change the ShowNodes view is repainted so
 * the drawing follows the edit.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class NodeViewPanel extends JPanel implements ActionListener {

    private static final String xPosString = "X";
    private static final String yPosString = "Y";
    private static final String nameString = "name";
    private static final String tagString = "tag";

    int verbose = 1;

    ShowNodes sn = null;
    Node node = null;
    MyDocumentListener myDocumentListener;

    WholeNumberField xField;
    WholeNumberField yField;
    JTextField nameField;
    JTextField tagField;

    /**
     * createComponents reads the node's values to fill the fields, so node must be non-null here;
     * the fields exist only after this call.
     */
    public NodeViewPanel(ShowNodes sn,Node node) {
	super();
this.sn = sn;
	this.node = node;
	add(createComponents(), BorderLayout.CENTER);
    }

    private NodeViewPanel() {
	super();
    }

    /**
     * Needs the fields created by the public constructor; the node's current values replace
     * whatever was typed, and the new node receives all later edits.
     */
    void setNode(Node node) {
	this.node = node;
	nameField.setText(this.node.getName());
	tagField.setText(this.node.getSemTag());
	xField.setValue(this.node.getXPos());
	yField.setValue(this.node.getYPos());
    }

    public Component createComponents(){
	JPanel panel = new JPanel();
	panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	myDocumentListener = new MyDocumentListener();
	
	JLabel nameLabel = new JLabel(nameString);
	JLabel tagLabel = new JLabel(tagString);
	JLabel xLabel = new JLabel(xPosString);
	JLabel yLabel = new JLabel(yPosString);
	// Column count for the two number fields; the text fields size themselves from their initial
	// text.
	int numChars = 6;

	nameField = new JTextField(node.getName());
	tagField = new JTextField(node.getSemTag());
	xField = new WholeNumberField(node.getXPos(),numChars);
	yField = new WholeNumberField(node.getYPos(),numChars);

        prepareLabelField(nameField,nameLabel,nameString);
        prepareLabelField(tagField,tagLabel,tagString);
        prepareLabelField(xField,xLabel,xPosString);
        prepareLabelField(yField,yLabel,yPosString);

	JPanel fieldPanel = new JPanel();
	// Zero rows and one column stack every label above its field in a single column.
	fieldPanel.setLayout(new GridLayout(0,1));
	fieldPanel.add(nameLabel);
	fieldPanel.add(nameField);
	fieldPanel.add(tagLabel);
	fieldPanel.add(tagField);
	fieldPanel.add(xLabel);
	fieldPanel.add(xField);
	fieldPanel.add(yLabel);
	fieldPanel.add(yField);

	panel.add(fieldPanel);
	
	return panel;
    }
    
    /**
     * The action command is the label text, which actionPerformed compares against the label
     * constants.
     */
    void prepareLabelField(JTextField field,JLabel label,String labelString) {
	field.addActionListener(this);
	field.setActionCommand(labelString);
    }

    class MyDocumentListener implements DocumentListener {
	public void insertUpdate(DocumentEvent e) {
	    if(verbose > 0) {
		System.out.println("change occured");
	    }
	}
	public void removeUpdate(DocumentEvent e) {
	    if(verbose > 0) {
		System.out.println("change occured");
	    }
	}
	public void changedUpdate(DocumentEvent e) {
	}

	private void calculateValue(DocumentEvent e) {
	    Document d = e.getDocument();
	    if(verbose > 0) {
		System.out.println("calc: " + d.getProperty("name"));
	    }
	    if(d.getProperty("name").equals(xPosString)) {
		node.setXPos(xField.getValue());
	    }
	}
    }
    /**
     * Called on Enter in any of the four fields; the action command set in prepareLabelField picks
     * the property to update. An exception from a setter or from reading a field is caught and
     * printed, so the panel stays usable.
     */
    public void actionPerformed(ActionEvent e) {
	if (verbose > 1){
	    System.out.println("Event at " + e.getSource());
	}
	try {
	    String cmd = e.getActionCommand();
	    System.out.println("command: " + cmd);
	    if(cmd.equals(xPosString)) {
		System.out.println("X: " + xField.getValue());
		node.setXPos(xField.getValue());
		sn.repaint();
	    } else if (cmd.equals(yPosString)) {
		System.out.println("Y: " + yField.getValue());
		node.setYPos(yField.getValue());
		sn.repaint();
	    } else if (cmd.equals(nameString)) {
		System.out.println("name: " + nameField.getText());
		node.setName(nameField.getText());
		sn.repaint();
	    } else if (cmd.equals(tagString)) {
		node.setSemTag(tagField.getText());
	    }
	} catch (Exception ex) {
	    System.out.println("Exception occured" + ex + " in NodeView->actionPerformed");
	    ex.printStackTrace();
	}
    }
}
