/*
 * Keeps an ordered list of playables (trimmed text with empty chunks dropped, audio and variable
 * values) and plays them in order. A playable that fails is reported through h.setError, and the
 * rest still play.
 */
import java.util.LinkedList;

public class VxPrompt extends VxItem {

    LinkedList playables = new LinkedList();

    void append(char[] a, int startIndex, int length) {
	String s =  new String(a, startIndex, length).trim();
	if(s.length() > 0) {
	    TextOut o = new TextOut(s);
	    playables.add(o);
	}
    }

    void append(String s) {
	s = s.trim();
	if(s.length() > 0) {
	    TextOut o = new TextOut(s);
	    playables.add(o);
	}
    }

    void append(VxAudio a) {
	playables.add(a);
    }

    void append(VxValue v) {
	playables.add(v);
    }

    void play() {
	for(int i = 0; i < playables.size(); i++) {
	    Playable p = (Playable)playables.get(i);
	    try {
		p.play();
	    } catch (Exception e) {
		h.setError(e.toString());
	    }
	}
    }
}
