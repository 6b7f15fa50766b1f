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
    this(parent, text, 0, 0, false);
  }

  public InfoBox(Frame parent, String text, int width, int height) {
    this(parent, text, width, height, false);
  }

  public InfoBox(Frame parent, String text, int width, int height, boolean scrolled) {
    super(parent, "Info", true);
    Point p = parent.getLocation();
    setLocation(p.x + 30, p.y + 30);
    TextArea ta = new TextArea(text, 0, 0,
        scrolled ? TextArea.SCROLLBARS_BOTH : TextArea.SCROLLBARS_NONE);
    ta.setEditable(false);
    add("Center", ta);
    Panel pb = new Panel();
    Button b = new Button("OK");
    b.addActionListener(this);
    pb.add(b);
    add("South", pb);
    pack();
    if (width > 0) setSize(width, height);
  }

  public void actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }
}
