/**
 * Holds grammar source text that forms and fields pass to the recognizer.
 */
public class VxGrammar extends VxItem {

    String src = null;

    VxGrammar() {
    }

    VxGrammar(String s) {
	System.out.println("Setting grammar: " + s);
	src = s;
    }

    String getSrc() {
	return src;
    }
}
