import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that asks for a name; getResult() is null when cancelled.
 */
public class NameDialog extends Dialog implements ActionListener {
  TextField text = new TextField(20);
  String result = null;

  public NameDialog(Frame parent, String prompt) {
    super(parent, "Name", true);
    Point p = parent.getLocation();
    setLocation(p.x + 30, p.y + 30);
    add("North", new Label(prompt));
    add("Center", text);
    text.addActionListener(this);
    Panel pb = new Panel();
    Button b = new Button("OK");
    b.addActionListener(this);
    pb.add(b);
    b = new Button("Cancel");
    b.addActionListener(this);
    pb.add(b);
    add("South", pb);
    pack();
  }

  /* OK or Enter in the text field take the name */
  public void actionPerformed(ActionEvent e) {
    if (!e.getActionCommand().equals("Cancel")) result = text.getText();
    setVisible(false);
    dispose();
  }

  public String getResult() {
    return result;
  }
}
