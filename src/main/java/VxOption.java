/**
 * A field option whose text is replaced, not extended, by each appended character chunk.
 */
public class VxOption extends VxItem {

    String text;	

    VxOption() {
    }

    VxOption(String s) {
	text = s;
    }

    void append(char[] a, int startIndex, int length) {
	text = new String(a, startIndex, length);
    }

    String getText() {
	return text;
    }

}
