/**
 * A menu choice whose text is built by appending trimmed character chunks; executing it never
 * returns normally but throws a VxGotoUrlException carrying nextURI.
 */
public class VxChoice extends VxOption {

    String text = "";

    String nextURI = null;	

    VxChoice() {
    }

    VxChoice(String s) {
	text = s;
    }

    void setDest(String uri) {
	nextURI = uri;
    }

    void append(char[] a, int startIndex, int length) {
	String s =  new String(a, startIndex, length).trim();
	text += s; 
	System.out.println("choice:: <" + text + ">");
    }

    String getText() {
	return text;
    }


    String execute() throws Exception {
	System.out.println("Executing choice ");
	throw new VxGotoUrlException(nextURI);		
    }	

}
