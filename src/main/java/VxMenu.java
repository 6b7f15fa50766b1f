/*
 * Runs a menu. Prompt text and audio are collected into a prompt that is created on first append.
 * A mode loop then plays the prompt, recognizes against the choice list with the prompt's timeout,
 * and retries on "#NOINPUT#" through the noInput block. A result equal to a choice's text executes
 * that choice, which throws a VxGotoUrlException to its destination; a result matching no choice
 * ends the loop and returns null.
 */
import java.util.LinkedList;

public class VxMenu extends VxItem {

    LinkedList choices = new LinkedList();

    String erkannt = null;

    String getValue() {
	return erkannt;
    }

    void addChoice(VxChoice c) {
	choices.add(c);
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

	System.out.println("Executing Menu " + name);

	System.out.println("Choices: ");
	System.out.println("-------------------------------------"); 
	for(int i = 0; i < choices.size(); i++) {
	    VxChoice c = (VxChoice)choices.get(i);
	    System.out.println("  " + c.getText());	    
	}
	System.out.println("-------------------------------------");

	for(int mode=0 ; mode >=0 ; ) {
	    switch(mode) {
	    case 0: // prompt
		if (prompt != null) {
		    h.clearPrompt();
		    prompt.play();
		}
		mode = 1;
		break;
	    case 1: // erkennen
		if (prompt != null) {
		    System.out.println("timeout: " + prompt.getTimeout());
		    recognizer.setTimeout(prompt.getTimeout());
		}
		erkannt = recognizer.recognize(choices);
		System.out.println("Erkannt:" + erkannt);
		if(erkannt.equals("#NOINPUT#")) {
		    mode = 3;
		}
		else {
		    System.out.println("-------------------------------------");
		    mode = 2;
		}
		break;
	    case 2: // anzeigen,  execute choice
		h.setResult(erkannt);
		for(int i = 0; i < choices.size(); i++) {
		    VxChoice c = (VxChoice)choices.get(i);
		    // Matching is exact and case-sensitive against the accumulated choice text, and if
		    // texts repeat, the first equal choice wins.
		    if(erkannt.equals(c.getText())) {
			return c.execute();
		    }
		}
		mode = -1;
		break;
	    case 3: // no input
		if(noInput != null) {
		    noInput.execute();
		    if(noInput.getReprompt()) {
			mode = 0; // prompt again
		    } else {
			mode = 1; // recognize again
		    }
		} else {
		    mode = 1;  // recognize again
		}
		break;
	    }
	}
	return null;
    }
}
