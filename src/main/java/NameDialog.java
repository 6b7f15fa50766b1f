import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that asks for a name; getResult() is null when cancelled.
 */
public class NameDialog extends Dialog implements ActionListener {
  TextField text = new TextField(20);
  /**
   * Stays null unless the dialog is closed by something other than Cancel.
   */
  String result = null;

  public NameDialog(Frame parent, String prompt) {
    super(parent, "Name", true);
    add("North", new Label(prompt));
    add("Center", text);
    text.addActionListener(this);
    InfoBox.addButtons(this, parent, "OK", "Cancel");
    pack();
  }

  /* OK or Enter in the text field take the name */
  public void actionPerformed(ActionEvent e) {
    // An empty field yields "" rather than null.
    if (!e.getActionCommand().equals("Cancel")) result = text.getText();
    setVisible(false);
    dispose();
  }

  public String getResult() {
    return result;
  }
}
