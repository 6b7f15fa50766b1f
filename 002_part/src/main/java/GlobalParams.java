import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The settings of the DTW recognizer. The settings file holds one item a line,
 * "Name=value"; the windows "WDemo", "UttPlot" and "Result" hold "xloc yloc xsize ysize".
 */
public class GlobalParams {

  String osName;
  /* set by update when the user database path has changed */
  public boolean Cpath = false;

  boolean cityBlock = false, feat = true, dFeat = false, useFilter = false, subMean = false;
  boolean autoWrite = false, autoSave = false, showWave = true, showResult = true;
  int deltaOrd = 2, traceFrame = 0, sampFreq = 8000;
  String path = "users", savePath = "autosave", vocListPath = ".", wbdLogFile = "";
  Hashtable winInfos = new Hashtable();

  public GlobalParams(String osName) {
    this.osName = osName;
    winInfos.put("WDemo", new WinInfo(0, 0, 600, 260));
    winInfos.put("UttPlot", new WinInfo(310, 270, 500, 250));
    winInfos.put("Result", new WinInfo(0, 270, 300, 400));
  }

  public boolean CityBlock() { return cityBlock; }
  public int DeltaOrd() { return deltaOrd; }
  public boolean Feat() { return feat; }
  public boolean DFeat() { return dFeat; }
  public String path() { return path; }
  public boolean UseFilter() { return useFilter; }
  public int TraceFrame() { return traceFrame; }
  public boolean SubMean() { return subMean; }
  public boolean AutoWrite() { return autoWrite; }
  public boolean AutoSave() { return autoSave; }
  public String savePath() { return savePath; }
  public boolean ShowWave() { return showWave; }
  public boolean ShowResult() { return showResult; }
  public int SampFreq() { return sampFreq; }
  public String vocListPath() { return vocListPath; }
  public String WBDlogFile() { return wbdLogFile; }

  public WinInfo getWinInfo(String name) {
    return (WinInfo) winInfos.get(name);
  }

  /** Reads the settings file; throws when it can't be read. */
  public ConfigItem[] load(String iniFile) throws IOException {
    BufferedReader in = new BufferedReader(new FileReader(iniFile));
    Vector v = new Vector();
    String line;
    while ((line = in.readLine()) != null) {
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
    String old = path;
    copy(items);
    if (!path.equals(old)) Cpath = true;
  }

  /** Writes the current settings back into the items. */
  public void reflect(ConfigItem[] items) {
    for (int i = 0; i < items.length; i++) {
      String v = get(items[i].name);
      if (v != null) items[i].value = v;
    }
  }

  String get(String n) {
    WinInfo w = getWinInfo(n);
    if (w != null) return w.xloc + " " + w.yloc + " " + w.xsize + " " + w.ysize;
    if (n.equals("CityBlock")) return "" + cityBlock;
    if (n.equals("DeltaOrd")) return "" + deltaOrd;
    if (n.equals("Feat")) return "" + feat;
    if (n.equals("DFeat")) return "" + dFeat;
    if (n.equals("Path")) return path;
    if (n.equals("UseFilter")) return "" + useFilter;
    if (n.equals("Traceframe")) return "" + traceFrame;
    if (n.equals("SubMean")) return "" + subMean;
    if (n.equals("AutoWrite")) return "" + autoWrite;
    if (n.equals("AutoSave")) return "" + autoSave;
    if (n.equals("SavePath")) return savePath;
    if (n.equals("ShowWave")) return "" + showWave;
    if (n.equals("ShowResult")) return "" + showResult;
    if (n.equals("SampFreq")) return "" + sampFreq;
    if (n.equals("VocListPath")) return vocListPath;
    if (n.equals("WBDlogFile")) return wbdLogFile;
    return null;
  }

  void set(String n, String v) {
    boolean b = v.equalsIgnoreCase("true");
    WinInfo w = getWinInfo(n);
    if (w != null) {
      StringTokenizer t = new StringTokenizer(v);
      w.xloc = Integer.parseInt(t.nextToken());
      w.yloc = Integer.parseInt(t.nextToken());
      w.xsize = Integer.parseInt(t.nextToken());
      w.ysize = Integer.parseInt(t.nextToken());
    }
    else if (n.equals("CityBlock")) cityBlock = b;
    else if (n.equals("DeltaOrd")) deltaOrd = Integer.parseInt(v);
    else if (n.equals("Feat")) feat = b;
    else if (n.equals("DFeat")) dFeat = b;
    else if (n.equals("Path")) path = v;
    else if (n.equals("UseFilter")) useFilter = b;
    else if (n.equals("Traceframe")) traceFrame = Integer.parseInt(v);
    else if (n.equals("SubMean")) subMean = b;
    else if (n.equals("AutoWrite")) autoWrite = b;
    else if (n.equals("AutoSave")) autoSave = b;
    else if (n.equals("SavePath")) savePath = v;
    else if (n.equals("ShowWave")) showWave = b;
    else if (n.equals("ShowResult")) showResult = b;
    else if (n.equals("SampFreq")) sampFreq = Integer.parseInt(v);
    else if (n.equals("VocListPath")) vocListPath = v;
    else if (n.equals("WBDlogFile")) wbdLogFile = v;
    else System.out.println("unknown setting " + n);
  }
}
