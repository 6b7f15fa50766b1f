import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The settings of the DTW recognizer. The settings file holds one item a line,
 * "Name=value"; the windows "WDemo", "UttPlot" and "Result" hold "xloc yloc xsize ysize".
 */
public class GlobalParams {

  /* every setting with its default */
  static String[][] defaults = { { "Path", "users" }, { "SavePath", "autosave" },
      { "VocListPath", "." }, { "Traceframe", "0" }, { "SubMean", "false" },
      { "UseFilter", "false" }, { "CityBlock", "false" }, { "DeltaOrd", "2" }, { "Feat", "true" },
      { "DFeat", "false" }, { "SampFreq", "8000" }, { "AutoWrite", "false" },
      { "AutoSave", "false" }, { "ShowWave", "true" }, { "ShowResult", "true" },
      { "WBDlogFile", "" } };

  String osName;
  /* set by update when the user database path has changed */
  public boolean Cpath = false;

  Properties settings = new Properties();
  Hashtable winInfos = new Hashtable();

  public GlobalParams(String osName) {
    this.osName = osName;
    // set changes only keys already present, so settings holds exactly these names and the
    // accessors never get null.
    for (int i = 0; i < defaults.length; i++) settings.setProperty(defaults[i][0], defaults[i][1]);
    // These names are stored in the file as four numbers, not in settings.
    winInfos.put("WDemo", new WinInfo(0, 0, 600, 260));
    winInfos.put("UttPlot", new WinInfo(310, 270, 500, 250));
    winInfos.put("Result", new WinInfo(0, 270, 300, 400));
  }

  /**
   * Any value other than "true", in any case, reads as false.
   */
  boolean flag(String name) { return settings.getProperty(name).equalsIgnoreCase("true"); }
  /**
   * A non-integer value throws NumberFormatException when read, not when loaded.
   */
  int number(String name) { return Integer.parseInt(settings.getProperty(name)); }

  public boolean CityBlock() { return flag("CityBlock"); }
  public int DeltaOrd() { return number("DeltaOrd"); }
  public boolean Feat() { return flag("Feat"); }
  public boolean DFeat() { return flag("DFeat"); }
  public String path() { return settings.getProperty("Path"); }
  public boolean UseFilter() { return flag("UseFilter"); }
  public int TraceFrame() { return number("Traceframe"); }
  public boolean SubMean() { return flag("SubMean"); }
  public boolean AutoWrite() { return flag("AutoWrite"); }
  public boolean AutoSave() { return flag("AutoSave"); }
  public String savePath() { return settings.getProperty("SavePath"); }
  public boolean ShowWave() { return flag("ShowWave"); }
  public boolean ShowResult() { return flag("ShowResult"); }
  public int SampFreq() { return number("SampFreq"); }
  public String vocListPath() { return settings.getProperty("VocListPath"); }
  public String WBDlogFile() { return settings.getProperty("WBDlogFile"); }

  public WinInfo getWinInfo(String name) {
    return (WinInfo) winInfos.get(name);
  }

  /** Reads the settings file; throws when it can't be read. */
  public ConfigItem[] load(String iniFile) throws IOException {
    BufferedReader in = new BufferedReader(new FileReader(iniFile));
    Vector v = new Vector();
    String line;
    while ((line = in.readLine()) != null) {
      // Split at the first '=': "Path = a=b" gives name "Path" and value "a=b". Lines without '='
      // or starting with it are skipped.
      int i = line.indexOf('=');
      if (i > 0) v.add(new ConfigItem(line.substring(0, i).trim(), line.substring(i + 1).trim()));
    }
    in.close();
    ConfigItem[] items = new ConfigItem[v.size()];
    v.copyInto(items);
    return items;
  }

  /** Writes the current settings into the items, then the items into the settings file. */
  public void save(String iniFile, ConfigItem[] items) throws IOException {
    // Only the names in items are written, in their order; settings missing from them are not
    // added, and lines skipped by load are lost.
    reflect(items);
    PrintWriter out = new PrintWriter(new FileWriter(iniFile));
    for (int i = 0; i < items.length; i++) out.println(items[i].name + "=" + items[i].value);
    out.close();
  }

  /** Sets the settings from the items. */
  public void copy(ConfigItem[] items) {
    for (int i = 0; i < items.length; i++) set(items[i].name, items[i].value);
  }

  /** As copy; sets Cpath when the path has changed. */
  public void update(ConfigItem[] items) {
    String old = path();
    copy(items);
    // Cpath is only ever set here, never cleared.
    if (!path().equals(old)) Cpath = true;
  }

  /** Writes the current settings back into the items. */
  public void reflect(ConfigItem[] items) {
    for (int i = 0; i < items.length; i++) {
      String v = get(items[i].name);
      // Names that get does not know leave the item's value as read.
      if (v != null) items[i].value = v;
    }
  }

  String get(String n) {
    WinInfo w = getWinInfo(n);
    // The same four-number format that set parses.
    if (w != null) return w.xloc + " " + w.yloc + " " + w.xsize + " " + w.ysize;
    return settings.getProperty(n);
  }

  void set(String n, String v) {
    WinInfo w = getWinInfo(n);
    if (w != null) {
      // Fewer than four numbers throws NoSuchElementException after the earlier fields have
      // already changed.
      StringTokenizer t = new StringTokenizer(v);
      w.xloc = Integer.parseInt(t.nextToken());
      w.yloc = Integer.parseInt(t.nextToken());
      w.xsize = Integer.parseInt(t.nextToken());
      w.ysize = Integer.parseInt(t.nextToken());
    }
    else if (settings.containsKey(n)) settings.setProperty(n, v);
    else System.out.println("unknown setting " + n);
  }
}
