/*
 * Loads a file of counted text entries into TEntry objects and reports their number, total
 * characters and largest count. The file is read as characters: a zero character closes one entry
 * and starts the next, and the character right after each closing zero is the next entry's count,
 * while the first entry's count is 0. An entry is stored only when its closing zero is read.
 */
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class Temic
{

  public static class TEntry
    {
    int n;
    String text;
    
    public void TEntry()
    {
    }
    }
    
    static int verbose=0;
    
    int charCount =0;
    String name="UNK";
    
    /**
     * TEntry objects in file order.
     */
    Vector entries = new Vector();
    
    public Temic(String s)
    {
    System.out.println("Create the Temic object <"+s+">");
    name = s;
    }
   
   public Temic()
   {
    System.out.println("Create a Temic object");
   }
    
    public int getWordCount() 
    {
    return(entries.size());
    }
    
    public int maxNumMatches()
    {
    // Stays 0 for an empty list.
    int max = 0;
    TEntry te;
    
    for (int i=0; i<entries.size(); i++)
      {
      te = (TEntry)entries.elementAt(i); 
      if (te.n>max)
        {
        max=te.n;
        }
      }
      return max;
    }
    
    /** @return false if the file could not be read */
    public boolean readTEntries(String fileName)
    {
boolean first = true;
int c;
TEntry t = new TEntry();
String s="";

try (FileReader f = new FileReader(fileName)) {

    // Example: characters 0, a, b, 0, 5, c, 0, 7 store (ab, 0) and (c, 5), with count 7 held for a
    // following entry.
    while ((c=f.read()) != -1)
      {
            if (c==0) // if zero found
        {
        if (first) // not yet initialized
          {
          first=false;
          t.n = 0; // initialize 
          }
        else // closing zero of previous
          {
          t.text = s;
          charCount += s.length();  
          entries.addElement(t);
          t = new TEntry(); // next object
          // The count is one raw character code; at end of file read returns -1.
          t.n = f.read(); // read count of next entry
          }
          if (verbose>0) System.out.print("\n"+t.n+":"); 
          s = ""; // start text of next object
        }
        else 
          {
          if (verbose>0) System.out.print((char)c);
          s += (char)c;
          }
      }
    f.close();
  }
catch (IOException e)
  {
  System.out.println("ERROR " + e);
  return false;
  }
  
  System.out.println("total of "+entries.size()+" entries");
  System.out.println("# characters: "+charCount);
  return true;
 }
    
    
    
 
 public static void main(String args[]) throws Exception
  {
  Temic temic = new Temic("test");
  if (!temic.readTEntries("baum_lis")) System.exit(1);
  int x=temic.maxNumMatches();
  System.out.println("max Matches = "+x);
  }
}
