/*
 * Shows one label and one text field per settings item, in the items' order, so fields[i] always
 * belongs to items[i]; OK copies each field's text into its item, while Cancel leaves the items
 * unchanged, and both close the dialog.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that edits the values of the settings items: OK writes them back, Cancel leaves
 * them.
 */
public class MyDialog extends Dialog implements ActionListener {
  ConfigItem[] items;
  TextField[] fields;

  public MyDialog(Frame parent, ConfigItem[] items) {
    super(parent, "Settings", true);
    this.items = items;
    Panel p1 = new Panel(new GridLayout(0, 2));
    fields = new TextField[items.length];
    for (int i = 0; i < items.length; i++) {
      p1.add(new Label(items[i].name));
      p1.add(fields[i] = new TextField(items[i].value, 20));
    }
    add("Center", p1);
    InfoBox.addButtons(this, parent, "OK", "Cancel");
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    // The command is the button's label, so only OK writes values back into the shared items
    // array.
    if (e.getActionCommand().equals("OK"))
      for (int i = 0; i < items.length; i++) items[i].value = fields[i].getText();
    setVisible(false);
    dispose();
  }
}
