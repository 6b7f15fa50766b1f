/**
 * A jump item whose execute always throws: a VxGotoItemException naming nextItem when one is set,
 * otherwise a VxGotoUrlException whose target is the script result of expr if that is set, else
 * nextURI. Its name is "GOTO:" plus the target, as shown in item listings.
 */
public class VxGoto extends VxItem {

    String nextItem = null;
    String nextURI = null;
    String list;

    VxGoto() {
	name = "GOTO:" + name;

    }
    VxGoto(String i) {
	System.out.println("Setting nextitem: " + i); 
	nextItem = i;
	name = "GOTO:" + i;
    }

    VxGoto(String uri, boolean flag) {
	System.out.println("Setting next URI: " + uri); 	
	nextURI = uri;
	name = "GOTO:" + uri;
    }

    void setNext(String uri) {
	nextURI = uri;
    }

    void setNextItem(String item) {
	nextItem = item;
    }

    String execute() throws Exception {

	System.out.println("Executing Goto, item: " + nextItem + " uri: " + nextURI + " expr: " + expr) ;

	if (nextItem != null) {
	    throw new VxGotoItemException(nextItem);
	} else if (expr != null) {
	    String expuri = VxValue.evaluate(expr);
	    System.out.println("goto::expr:" + expuri);

	    throw new VxGotoUrlException(expuri);
	} else {
	    throw new VxGotoUrlException(nextURI);
	}
    }
}
