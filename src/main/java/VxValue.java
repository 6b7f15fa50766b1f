/*
 * Keeps dialog variables twice: as strings in varTab and as properties of one shared Rhino script
 * scope, so a value set by put is visible to plain lookups and to evaluated expressions. evaluate
 * runs a script string in that scope and returns its result as a string. resolveVariables replaces
 * each whitespace-separated name with its stored value. When played, a value resolves its own name
 * and passes the result to h.setPrompt if h is set.
 */
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class VxValue extends VxItem implements Playable {

    static Hashtable varTab = new Hashtable();

    static Context cx = Context.enter();
    static Scriptable scope = cx.initStandardObjects();

    VxValue() { 
    }

    VxValue(String s) { 
	this();
	name = s;
    }

    static void reset() {
	cx = Context.enter();
	scope = cx.initStandardObjects();
    }

    String getName() {
	return name;
    }

    public static void put(String var, String val) {
	System.out.println("Add variable <" + var + "> with value <" + val + ">");
	varTab.put(var, val);
	Object hlp = Context.javaToJS(val, scope);
	ScriptableObject.putProperty(scope, var, hlp);	
    }

    public static String resolveVariables(String s) {
	
	StringTokenizer st = new StringTokenizer(s);
	String r = "";
	while(st.hasMoreTokens()) {
	    String t = st.nextToken();
	    System.out.println("Token: " + t);
	    // An unknown name appends "null"; e.g. "a b" with only a="1" stored yields "1 null ", with
	    // a trailing space.
	    r += varTab.get(t) + " ";
	}
	return r;
    }

    public static String evaluate(String expr) {
	System.err.println("JS<: " + expr);
      
	java.lang.Object result = cx.evaluateString(scope,
						    expr,
						    "<cmd>", 
						    1, null);

	String value = Context.toString(result);
	System.err.println("JS>: " + value);
	return value;
    }

    public void play() { // this outputs the value
	System.out.println("Variable: <" + name + ">" );

	String val = resolveVariables(name);

	System.out.println("Value: <" + val + ">" );
	if (h != null) {
	    h.setPrompt(val);
	}
    }  

}
