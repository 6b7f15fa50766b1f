import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the WinInfo of a window in the settings up to date when it is moved or resized.
 */
public class MyComponentAdapter extends ComponentAdapter {
  GlobalParams gloPa;
  String windowName;

  public MyComponentAdapter(GlobalParams gloPa, String windowName) {
    this.gloPa = gloPa;
    this.windowName = windowName;
  }

  public void componentMoved(ComponentEvent e) {
    // The position is written into the object getWinInfo returns, so that object must not be null
    // for windowName.
    WinInfo w = gloPa.getWinInfo(windowName);
    w.xloc = e.getComponent().getX();
    w.yloc = e.getComponent().getY();
  }

  public void componentResized(ComponentEvent e) {
    WinInfo w = gloPa.getWinInfo(windowName);
    w.xsize = e.getComponent().getWidth();
    w.ysize = e.getComponent().getHeight();
  }
}
