/*
 * Base type of the dialog items, holding the state each item has: a name, an expression, a prompt,
 * a noInput block, a reprompt flag, a timeout and a list of child items. The static h and
 * recognizer are shared by every item, so setVGui has to run before any item executes through h.
 * Subclasses override the append methods, setGrammar and execute; the base versions do nothing or
 * return null.
 */
import java.util.LinkedList;

public class VxItem {

    static VGui h = null;

    static Recognizer recognizer = new Recognizer();

    protected String name = null;

    protected String expr = null;
    
    protected String id;

    protected float timeout = 0; // in Millies

    VxPrompt prompt = null;
    VxBlock noInput = null;
    
    boolean reprompt = false; // flag for <reprompt/>

    LinkedList items = new LinkedList();


    static void setVGui(VGui gui) {
	h = gui;
	recognizer.addJMeter(h.getJMeter());
    }

    void add(VxItem i) {
	items.add(i);
    }

    void setReprompt() {
	reprompt = true;
    }

    boolean getReprompt() {
	return reprompt;
    }

    void setGrammar(VxGrammar g) {
    }

    void setPrompt(VxPrompt p) {
	this.prompt = p;
    }

    void setNoInput(VxBlock p) {
	this.noInput = p;
    }

    void setName(String name) {
	this.name = name;
    }


    void setExpr(String expr) {
	this.expr = expr;
    }

    void setID(String id) {
	this.id = id;
	// An explicit name takes precedence; an item without one is named "ID:" plus its id, e.g.
	// "ID:start".
	if(this.name == null) {
	    this.name = "ID:" + id;
	}
    }
       
    void setTimeout(String value) {
	System.out.println("Timeout: " + value);
	// The "ms" check has to come first, since "500ms" also ends with "s". "500ms" gives 500 and
	// "2s" gives 2000 milliseconds; any other form leaves timeout unchanged.
	if(value.endsWith("ms")) { 
	    timeout = Float.parseFloat(value.substring(0, value.length()-2));
	    System.out.println("Timeout: " + value);
	} else if(value.endsWith("s")) { 
	    timeout = Float.parseFloat(value.substring(0, value.length()-1));
	    timeout *= 1000;
	    System.out.println("Timeout: " + timeout +"ms");	    
	} else {
	    System.out.println("Do not understand timeout: " + value);
	}	  
    }

    float getTimeout() {
	return timeout;
    }

    String getName() {
	return name;
    }

    void append(char[] a, int startIndex, int length) {
    }

    void append(String s) {
    }

    void append(VxValue v) {
    }

    void append(VxAudio a) { }

    String execute() throws Exception {

    	System.out.println("Executing VxItem " + name);
	return null;
    }

    void printExItems() { 
	System.out.println("========================================");
	System.out.println("Start Execution " + getName() + ", "+ items.size() + " Items");
	for(int j = 0 ; j < items.size(); j++) {
	    VxItem i = (VxItem)items.get(j);
	    System.out.println(name + "::item " + j 
			       + ": " + i.getName());
	}
	System.out.println("========================================");
    }
}
