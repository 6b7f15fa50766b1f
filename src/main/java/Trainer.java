import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Holds the words to train and gives the names of the files to record them into.
 */
public class Trainer {
  Vector words = new Vector();

  /** Asks for the words to train, one dialog a word, until a dialog is cancelled or empty. */
  public void readVoc(JWDemo jwd) {
    words = new Vector();
    while (true) {
      NameDialog nd = new NameDialog(jwd, "Word to train (Cancel: done)");
      nd.setVisible(true);
      String w = nd.getResult();
      // Whitespace-only input ends the list like Cancel; words are kept trimmed and duplicates
      // stay.
      if (w == null || w.trim().length() == 0) return;
      words.add(w.trim());
    }
  }

  /** Reads the words to train from a word list file, one word a line. */
  public void readVoc(String file) throws IOException {
    words = new Vector();
    BufferedReader in = new BufferedReader(new FileReader(file));
    String line;
    while ((line = in.readLine()) != null)
      if (line.trim().length() > 0) words.add(line.trim());
    in.close();
  }

  /**
   * The files to record, path/user/word#N.wav with the next free N and blanks as '_';
   * popping gives the words in list order.
   */
  public Stack getTrainUtt(GlobalParams gloPa, String user) {
    Stack s = new Stack();
    for (int i = words.size() - 1; i >= 0; i--) {
      // Blanks become underscores, e.g. "good day" gives good_day#N.wav.
      String w = ((String) words.elementAt(i)).replace(' ', '_');
      int n = UserDB.freeIndexUserWord(w, gloPa.path(), user);
      s.push(UserDB.userDir(gloPa.path(), user) + UserDB.FS + w + "#" + n + ".wav");
    }
    return s;
  }
}
