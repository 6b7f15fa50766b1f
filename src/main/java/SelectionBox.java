import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Modal dialog to choose one of the items; the chosen item is shown in a text field where it
 * may be edited (a new name).
 */
public class SelectionBox extends Dialog implements ActionListener, ItemListener {
  List list = new List(8);
  TextField text = new TextField(20);
  String result = null, labelText = null;

  public SelectionBox(Frame parent, String title, String[] items) {
    super(parent, title, true);
    for (int i = 0; i < items.length; i++) list.add(items[i]);
    list.addItemListener(this);
    add("North", list);
    add("Center", text);
    InfoBox.addButtons(this, parent, "OK", "Cancel");
    pack();
  }

  public void itemStateChanged(ItemEvent e) {
    // Selecting an item replaces whatever was typed in the text field.
    text.setText(list.getSelectedItem());
  }

  public void actionPerformed(ActionEvent e) {
    // Only OK stores the results; any other button leaves both null. After OK with no item
    // selected, result is null while labelText still holds the typed text.
    if (e.getActionCommand().equals("OK")) {
      result = list.getSelectedItem();
      labelText = text.getText();
    }
    setVisible(false);
    dispose();
  }

  /** The chosen item, null if none. */
  public String getResult() {
    return result;
  }

  /** The text of the name field (the chosen item, maybe edited). */
  public String getLabelText() {
    return labelText;
  }
}
