/**
 * Playable whose play prints its text and, once setVGui registered a VGui, shows that text as its
 * prompt.
 */
public class TextOut implements Playable
{
 String text = "";
 static VGui h = null;
 
 static void setVGui(VGui gui) { h=gui; }
 
 TextOut(String s)
  {
    text = s;
  }
  
 public void play() 
  {
  System.out.println("TextOut: <"+text+">");
  if (h!=null) h.setPrompt(text); 
  }
 
 void append(char [] y, int b, int l)
  {
  StringBuffer tmpBuf = new StringBuffer();
  tmpBuf.append(y,b,l);
  text = tmpBuf.toString();
  }
}
