import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal box that shows a text with an OK button; scrolled shows it with scroll bars.
 */
public class InfoBox extends Dialog implements ActionListener {

  public InfoBox(Frame parent, String text) {
    // Width 0 keeps the packed size.
    this(parent, text, 0, 0, false);
  }

  public InfoBox(Frame parent, String text, int width, int height) {
    this(parent, text, width, height, false);
  }

  public InfoBox(Frame parent, String text, int width, int height, boolean scrolled) {
    super(parent, "Info", true);
    TextArea ta = new TextArea(text, 0, 0,
        scrolled ? TextArea.SCROLLBARS_BOTH : TextArea.SCROLLBARS_NONE);
    ta.setEditable(false);
    add("Center", ta);
    addButtons(this, parent, "OK");
    pack();
    // height is used only when width is positive, so a positive width with height 0 gives a dialog
    // of zero height.
    if (width > 0) setSize(width, height);
  }

  /**
   * Places the dialog 30 pixels right of and below its parent and adds a row of buttons at its
   * foot, the dialog listening to them (the dialogs of JWDemo share this).
   */
  static void addButtons(Dialog d, Frame parent, String... labels) {
    Point p = parent.getLocation();
    d.setLocation(p.x + 30, p.y + 30);
    Panel pb = new Panel();
    for (int i = 0; i < labels.length; i++) {
      Button b = new Button(labels[i]);
      // The cast means d must implement ActionListener, or this throws ClassCastException.
      b.addActionListener((ActionListener) d);
      pb.add(b);
    }
    d.add("South", pb);
  }

  /**
   * Every button closes the dialog; which one was pressed is not distinguished.
   */
  public void actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }
}
