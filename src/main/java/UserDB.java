import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * The user database: one folder per user under the path, holding the references
 * word#N.wav with their features word#N.cep (HTK format) and the log file of the recordings.
 * Relative paths are taken under the absolute path (JWDemo -d).
 */
public class UserDB {
  static String FS = File.separator;
  static String absolutePath = "";
  static final String logFile = ".log";

  public static void setAbsolutePath(String s) {
    absolutePath = s;
  }

  public static String getAbsolutePath() {
    return absolutePath;
  }

  /** The folder of path, relative paths taken under the absolute path. */
  static String dir(String path) {
    // absolutePath is joined with no separator, so it must end with one: "/data/" and "users" give
    // "/data/users", while "/data" gives "/datausers".
    return new File(path).isAbsolute() ? path : absolutePath + path;
  }

  static File userDir(String path, String user) {
    return new File(dir(path) + FS + user);
  }

  public static void makeDir(String path) {
    new File(dir(path)).mkdirs();
  }

  public static void makeUser(String path, String user) {
    if (user != null) userDir(path, user).mkdirs();
  }

  /** The user names; throws when the folder is missing. */
  public static String[] SpeakerList(String path) {
    File d = new File(dir(path));
    // Only this method throws; getSpeakerList turns the failure into an empty list.
    if (!d.isDirectory()) throw new RuntimeException("No user directory " + d);
    File[] f = d.listFiles();
    Vector v = new Vector();
    for (int i = 0; i < f.length; i++) if (f[i].isDirectory()) v.add(f[i].getName());
    String[] names = new String[v.size()];
    v.copyInto(names);
    // Sorting makes the order independent of the order listFiles returns.
    Arrays.sort(names);
    return names;
  }

  /** The user names, none when the folder is missing. */
  public static String[] getSpeakerList(String path) {
    try {
      return SpeakerList(path);
    } catch (Exception e) {
      return new String[0];
    }
  }

  /** The lowest N with no word#N.wav, -1 when the user's folder is missing. */
  public static int freeIndexUserWord(String word, String path, String user) {
    File d = userDir(path, user);
    if (!d.isDirectory()) return -1;
    int n = 0;
    while (new File(d, word + "#" + n + ".wav").exists()) n++;
    return n;
  }

  /** Appends a line for the recorded file to the user's log. */
  public static void appendLog(String path, String user, String file) throws Exception {
    // The FileWriter opens in append mode, so each call adds one line and the first call creates
    // the log.
    PrintWriter out = new PrintWriter(new FileWriter(new File(userDir(path, user), logFile), true));
    out.println(new Date() + " " + file);
    out.close();
  }

  public static String infoString(String path, String user) {
    File d = userDir(path, user);
    String[] wav = d.list((dir, name) -> name.endsWith(".wav"));
    return "User " + user + " in " + d + ": "
        + (wav == null ? 0 : wav.length) + " recordings, " + fileCountForUser(path, user) + " files\n";
  }

  /** Number of files in the user's folder, -1 when it is missing. */
  public static int fileCountForUser(String path, String user) {
    String[] f = userDir(path, user).list();
    return f == null ? -1 : f.length;
  }

  public static boolean renameUser(String path, String oldName, String newName) {
    File n = userDir(path, newName);
    // An existing target is never overwritten; false is returned then.
    return !n.exists() && userDir(path, oldName).renameTo(n);
  }

  /** Deletes an empty user (its log aside). */
  public static boolean deleteUser(String path, String user) {
    File d = userDir(path, user);
    String[] f = d.list();
    // A missing folder, a second file, or one file other than the log means the user is kept and
    // false is returned.
    if (f == null || f.length > 1 || (f.length == 1 && !f[0].equals(logFile))) return false;
    // The log goes first, since the folder can be deleted only when it is empty.
    new File(d, logFile).delete();
    return d.delete();
  }

  /** Deletes the references word#N.wav and word#N.cep of the word. */
  public static void deleteUserWord(String word, String path, String user) {
    File[] f = userDir(path, user).listFiles();
    // The prefix includes '#', so the word ja leaves jaja#0.wav alone, and every file of the word
    // goes, .wav and .cep alike.
    for (int i = 0; i < f.length; i++) if (f[i].getName().startsWith(word + "#")) f[i].delete();
  }

  /** Deletes all references of the user. */
  public static void deleteUserWords(String path, String user) {
    File[] f = userDir(path, user).listFiles();
    // Files without '#' in the name, such as the log, are kept.
    for (int i = 0; i < f.length; i++) if (f[i].getName().indexOf('#') >= 0) f[i].delete();
  }

  /** Recomputes every .cep of the user from its .wav. */
  public static void rebuildFeatureFiles(String path, String user, boolean useFilter) throws Exception {
    File[] f = userDir(path, user).listFiles();
    for (int i = 0; i < f.length; i++) {
      String name = f[i].getPath();
      if (!name.endsWith(".wav")) continue;
      Utterance u = new Utterance();
      u.readWave(name);
      if (useFilter) u.hp_filter();
      u.GetFeat();
      // The last four characters, ".wav", are replaced, so ja#3.wav gets ja#3.cep next to it.
      u.WriteFeatHtk(name.substring(0, name.length() - 4) + ".cep");
    }
  }
}
