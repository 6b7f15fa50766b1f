import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A user of the recognizer with the references read from the feature files (word#N.cep) of his
 * folder in the user database. compare scores an utterance against every reference by DTW.
 */
public class User {
  static int verbose = 0;
  String name;
  /* the reference utterances, their transcript is the word */
  Vector refs = new Vector();
  /* the distinct words and their best scores of the last compare */
  Vector vocabulary = new Vector();
  double[] scores = new double[0];
  double bestScore = Double.MAX_VALUE;

  public User(String name, String path) throws IOException {
    this.name = name;
    File d = UserDB.userDir(path, name);
    String[] files = d.list();
    if (files == null) throw new IOException("User " + name + " not found in " + d);
    // Sorted so refs follow file-name order, which decides ties in compare: on equal scores the
    // earlier reference wins.
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++) {
      if (!files[i].endsWith(".cep") || files[i].indexOf('#') < 0) continue;
      // The name drops the .cep ending, e.g. go#1.cep gives go#1.
      Utterance u = new Utterance(files[i].substring(0, files[i].length() - 4));
      u.ReadFeat(new File(d, files[i]).getPath());
      u.GetTranscript();
      refs.add(u);
      // vocabulary keeps each transcript once, in first-seen order.
      if (!vocabulary.contains(u.transcript)) vocabulary.add(u.transcript);
    }
  }

  public static void SetVerbose(int v) {
    verbose = v;
  }

  public int wordCount() {
    return refs.size();
  }

  public Enumeration enumerator() {
    return refs.elements();
  }

  public String[] getVocabulary() {
    String[] s = new String[vocabulary.size()];
    vocabulary.copyInto(s);
    return s;
  }

  /** Runs the DTW against every reference and returns the word of the best (lowest) score. */
  public String compare(Utterance utt) {
    // scores is indexed like vocabulary and rebuilt on each call.
    scores = new double[vocabulary.size()];
    Arrays.fill(scores, Double.MAX_VALUE);
    bestScore = Double.MAX_VALUE;
    String best = null;
    for (int i = 0; i < refs.size(); i++) {
      Utterance r = (Utterance) refs.elementAt(i);
      double d = Dtw.dtw(r, utt);
      if (verbose > 0) System.out.println(r.name + ": " + d);
      int w = vocabulary.indexOf(r.transcript);
      if (d < scores[w]) scores[w] = d;
      if (d < bestScore) {
        bestScore = d;
        best = r.transcript;
      }
    }
    // null when there are no references.
    return best;
  }

  public double getBestScore() {
    return bestScore;
  }

  public void PrintScore() {
    for (int i = 0; i < scores.length; i++)
      System.out.println(vocabulary.elementAt(i) + ": " + scores[i]);
  }

  /** Writes each word with its best score from index from on, returns the next index. */
  public int CopyResult(String[] words, double[] s, int from) {
    // words and s need room for scores.length entries from index from; with no compare yet, or
    // after removeWord, nothing is written.
    for (int i = 0; i < scores.length; i++, from++) {
      words[from] = (String) vocabulary.elementAt(i);
      s[from] = scores[i];
    }
    return from;
  }

  public void removeWord(String word) {
    for (int i = refs.size() - 1; i >= 0; i--)
      if (((Utterance) refs.elementAt(i)).transcript.equals(word)) refs.removeElementAt(i);
    // vocabulary holds each word once, so removing the first match is enough.
    vocabulary.remove(word);
    // Indexes shift after the removal, so old scores would no longer line up with vocabulary.
    scores = new double[0];
  }

  public void print() {
    System.out.print(this);
  }

  public String toString() {
    String s = "User " + name + ": " + refs.size() + " references\n";
    for (int i = 0; i < vocabulary.size(); i++) s += "  " + vocabulary.elementAt(i) + "\n";
    return s;
  }
}
