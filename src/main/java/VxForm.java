/*
 * Runs a form's items in order after loading the form-level grammar into the shared recognizer.
 * After each item, every semantic tag of the form "name:value" sets that variable and marks the
 * items with that name filled, so they skip their own prompt. A VxGotoItemException moves
 * execution to the named item; an unknown name just continues with the next item.
 */
import java.util.Vector;

public class VxForm extends VxItem {

    VxGrammar grammar= null;

    VxForm() {
    }

    void setGrammar(VxGrammar g) {
	System.out.println("VxForm::Setting grammar  " + g); 
	grammar = g;
    }

    void add(VxItem i) {
	if(i instanceof VxGrammar) {
	    grammar = (VxGrammar)i;
	} else {
	    items.add(i);
	}
    }

    String execute() throws Exception {

	printExItems(); 

	if(grammar != null) {
	    recognizer.setGrammar(grammar.getSrc());
	}

	for(int j = 0 ; j < items.size(); j++) {
	    System.out.println("VxForm::Executing item #  " + j); 
	    try {
		((VxItem)items.get(j)).execute();
		if(recognizer.hasSemanticTags()) {
		    Vector vst = recognizer.getSemanticTags();
		    for(int i = 0; i < vst.size(); i++) { 
			String st =(String) vst.elementAt(i);
			System.out.println("semantic tag " + i + ": " 
					   + st);
			int c = st.indexOf(":");
			String v = st.substring(0,c).trim();
			String l = st.substring(c+1).trim();
			System.out.println("<" + v + "><" + l + ">");
			// find Item and Fill Value
			for(int k = 0; k < items.size(); k++) {
			    VxItem item = (VxItem)items.get(k);
			    if(v.equals(item.getName())) {
				VxValue.put(v, l);
				((VxField)item).setFilled();
			    }
			}
		    }
		}
	    } catch (VxGotoItemException ge) {
		String itemName = ge.getMessage();
		// find Item by name
		for(int k = 0; k < items.size(); k++) {
		    VxItem item = (VxItem)items.get(k);
		    if(itemName.equals(item.getName())) {
			// k-1 because the loop's j++ runs next, so execution resumes at index k.
			j = k-1; // current item increments
			break;
		    }
		}
	    }
	}
	return null;
    }

}
