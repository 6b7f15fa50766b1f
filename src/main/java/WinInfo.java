/**
 * Position and size of a window, kept in the settings.
 */
public class WinInfo {
  /**
   * Location and size on each axis; the constructor stores them without checking any range.
   */
  int xloc, yloc, xsize, ysize;

  public WinInfo(int xloc, int yloc, int xsize, int ysize) {
    this.xloc = xloc;
    this.yloc = yloc;
    this.xsize = xsize;
    this.ysize = ysize;
  }
}
