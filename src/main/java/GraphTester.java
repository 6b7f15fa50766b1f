/*
 * Window for testing sentences against a ShowNodes network. "check" splits the input text into
 * lines and each line into whitespace-separated words. It asks showNodes.entryInNet about each
 * line and writes okay or FAIL on the same line of a narrow side area. "random" fills the input
 * with as many random sentences from showNodes as the number field gives and blanks the side area
 * to match. Both commands use showNodes, and any exception they raise is caught and printed. The
 * checkbox only updates asAlternatives.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GraphTester
    extends JFrame
    implements ActionListener, DocumentListener, ItemListener {

    /**
     * These strings match the button labels, because a JButton's action command defaults to its
     * label.
     */
    private static final String check = "check";
    private static final String random = "random";
    private static final String numAlt = "numAlt";
    int verbose = 0;
    /**
     * Default number of random sentences, also used as the number field's starting value.
     */
    int nRandom = 10;
    ShowNodes showNodes = null;

    JTextArea inputArea;
    JTextArea okayArea;

    boolean asAlternatives = false;

    WholeNumberField numAltField;

    public GraphTester(ShowNodes showNodes) {
	super("Graph Tester");
	this.showNodes = showNodes;
	Component contents = createComponents();
	getContentPane().add(contents, BorderLayout.CENTER);
    }
  
    public static void main(String [] args) {
	GraphTester gt = new GraphTester(null);
	gt.setVisible(true);
	gt.pack();
    }

    public Component createComponents() {
	JPanel pane = new JPanel();
	pane.setLayout(new BorderLayout());
	JPanel panel = new JPanel();
	pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	// 14 rows by 27 columns sets the preferred size of the input area.
	inputArea = new JTextArea(14,27); // rows and columns, so the area grows with its text
	inputArea.setLineWrap(false); // no wrap
	inputArea.setWrapStyleWord(true);
	inputArea.setFont(new Font("SansSerif", Font.PLAIN, 11));
	inputArea.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	inputArea.getDocument().addDocumentListener(this);

	// Narrow status column with one okay or FAIL per input line, so each result sits beside its
	// sentence.
	okayArea = new JTextArea(14,3);
	okayArea.setLineWrap(false); // no wrap
	okayArea.setWrapStyleWord(true);
	okayArea.setFont(new Font("SansSerif", Font.PLAIN, 11));
	okayArea.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	okayArea.getDocument().addDocumentListener(this);


	JButton button = new JButton("check");
	button.addActionListener(this);
	panel.add(button);
	
	button = new JButton("random");
	button.addActionListener(this);
	panel.add(button);

	Checkbox alternatives = new Checkbox("Alternatives", asAlternatives);
	alternatives.addItemListener(this);

	numAltField = new WholeNumberField(nRandom, 4);
	numAltField.addActionListener(this);
	numAltField.setActionCommand(numAlt);
	panel.add(numAltField);

	// Both areas share one panel inside a single scroll pane, so they scroll together and their
	// lines stay aligned.
	JPanel ta = new JPanel();
	ta.add(okayArea);
	ta.add(inputArea);
	pane.add(BorderLayout.CENTER, new JScrollPane(ta));
	pane.add(BorderLayout.SOUTH, panel);

	return pane;
    }

    // Document Listener
    public void insertUpdate(DocumentEvent e)  {
	if (verbose > 0) 
	    System.out.println("change occured");
    }
    
    public void removeUpdate(DocumentEvent e){
	if (verbose > 0) 
	    System.out.println("change occured");
    }
    
    public void changedUpdate(DocumentEvent e){
    }
    
    private void calculateValue(DocumentEvent e){
	e.getDocument();
    }
 
    // Action Listener
    public void actionPerformed(ActionEvent e) {
        String command;
	if (verbose > 1)
	    System.out.println("Event at " + e.getSource());
	try {
	    command = e.getActionCommand();
	    System.out.println("command: " + command);
	    if (command.equals(check)) {
		okayArea.setText("");
		String text = inputArea.getText();
		// split drops trailing empty strings, so trailing blank lines get no result. A line with
		// leading spaces, such as " a b", splits into "", "a", "b".
		String [] sentences = text.split("\n");
		System.out.println(text);
		for (int i = 0; i < sentences.length; i++) {
		    System.out.println(i + ": " + sentences[i]);
		    String [] words = sentences[i].split("\\s+");
		    boolean ok = showNodes.entryInNet(words);
		    System.out.println(ok);
		    if (ok) 
			okayArea.append("okay\n");
		    else 
			okayArea.append("FAIL\n");
		}
	    } else if (command.equals(random)) {
		inputArea.setText("");
		okayArea.setText("");
		nRandom = numAltField.getValue();
		// Each sentence gets an empty status line, keeping the two areas the same length.
		for (int i = 0; i < nRandom; i++) {
		    String line = showNodes.getRandomSentence();
		    inputArea.append(line+"\n");
		    okayArea.append("\n");
		}
		// Both areas are resized to nRandom rows.
		inputArea.setRows(nRandom);
		okayArea.setRows(nRandom);
		repaint();
	    } else {
		System.out.println("Unknown command <" + command + ">");
	    }
	}
	catch (Exception ee) {
	    System.out.println ("Exception occured" + ee
                                + " in GraphTester->actionPerformed");
	    ee.printStackTrace();
	}
    }

    public void itemStateChanged(ItemEvent e) {
	Checkbox c = (Checkbox)e.getItemSelectable();
	String label = c.getLabel();
	System.out.println("Checkbox " + label);
	// Stores the checkbox state without using it here.
	asAlternatives = c.getState();
	
    }
}
