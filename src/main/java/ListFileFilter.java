import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the vocabulary list files (*.lst): one word to train a line.
 */
public class ListFileFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
    // Case-sensitive: names ending in .LST are rejected.
    return name.endsWith(".lst");
  }
}
