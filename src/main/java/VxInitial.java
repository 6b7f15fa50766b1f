/**
 * Prompts and recognizes once, using the same mode loop as a field: 0 plays the prompt, 1
 * recognizes with the prompt's timeout, 3 handles "#NOINPUT#" through the noInput block, and 2
 * passes the result to h.setResult and ends. Unlike a field, it stores no variable and always
 * returns null.
 */
public class VxInitial extends VxItem {

    String execute() throws Exception {
    
	System.out.println("Executing initial " + name);
	String erkannt = null;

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
		erkannt = recognizer.recognize();
		System.out.println("Erkannt:" + erkannt);
		if(erkannt.equals("#NOINPUT#")) {
		    mode = 3;
		}
		else {
		    System.out.println("-------------------------------------");
		    mode = 2;
		}
		break;
	    case 2: // anzeigen, ende
		h.setResult(erkannt);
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
