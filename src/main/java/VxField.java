/*
 * Runs one input field unless it is already marked filled. It loads the field's grammar into the
 * shared recognizer, or a temporary grammar built from its options when there are at least two. A
 * mode loop then runs: 0 plays the prompt, 1 recognizes with the prompt's timeout, 3 handles
 * "#NOINPUT#" by running the noInput block and then prompting or recognizing again, and 2 stores
 * the result as a variable under the field's name and ends.
 */
import java.util.LinkedList;

public class VxField extends VxItem {

    LinkedList options = new LinkedList();

    String erkannt= null;

    VxGrammar grammar= null;

    boolean filled = false;

    String getValue() {
	return erkannt;
    }

    void addOption(VxOption o) {
	options.add(o);
    }

    void setGrammar(VxGrammar g) {
	grammar = g;
    }

    void setFilled() {
	filled = true;
    }

    String execute() throws Exception {

	System.out.println("Executing field " + name);

	if(filled) {
	    System.out.println("Allready filled");
	    // A filled field returns "" without prompting or recognizing; the enclosing form marks
	    // fields filled from semantic tags.
	    return "";
	}

	System.out.println("Options: ");
	System.out.println("-------------------------------------"); 
	for(int i = 0; i < options.size(); i++) {
	    VxOption o = (VxOption)options.get(i);
	    System.out.println("  " + o.getText());
	}	
	System.out.println("-------------------------------------");

	if(grammar != null) {
	    recognizer.setGrammar(grammar.getSrc());
	}
	else if (options.size() > 1) { 
	    recognizer.buildTmpGrammar(options);
	}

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
	    case 2: // anzeigen, Variable setzen
		h.setResult(erkannt);
		VxValue.put(name, erkannt);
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
