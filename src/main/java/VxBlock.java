/*
 * Collects text and audio into a prompt that is created on first append. execute plays the prompt,
 * reporting a failure through h.setError instead of throwing, then runs the child items in order
 * and returns the first non-null result.
 */
import java.util.LinkedList;

public class VxBlock extends VxItem {

    LinkedList options = new LinkedList();

    void addOption(VxOption o) {
	options.add(o);
    }

    void append(char[] a, int startIndex, int length) {
	if(prompt == null) prompt = new VxPrompt(); 	
	prompt.append(a, startIndex, length);
    }

    void append(VxAudio a) {
	if(prompt == null) prompt = new VxPrompt();
	prompt.append(a);
    }

    String execute() throws Exception {
	System.out.println("Executing Block " + name);

	this.h.clearPrompt();
	if (prompt != null) {
	    try {
		prompt.play();
	    } catch (Exception e) {
		this.h.setError(e.toString());	
	    }
	}
	for(int i = 0; i < items.size(); i++) {
	    String r = ((VxItem)items.get(i)).execute();
	    if(r != null) return r;
	}
	return null;
    }

}
