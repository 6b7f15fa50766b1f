import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class VxSubmit extends VxItem {

    String next; // Atribut fuer submit
    String list; // Atribut fuer submit

    String tmpVxmlFile = "submit_tmp.vxml";

    VxSubmit() {
    }

    VxSubmit(String name) {
	this.name = name;
    }

    VxSubmit(String nxt, String lst) {
	next = nxt;
	list = lst;
    }

    String execute() throws Exception {
	System.out.println("Executing submit " + name);

	String command = next + " " + VxValue.resolveVariables(list);
	System.out.println("Submit: " + command);

	ArrayList cmdArgs = new ArrayList();
	StringTokenizer nt = new StringTokenizer(next);
	while (nt.hasMoreTokens()) {
	    cmdArgs.add(nt.nextToken());
	}
	StringTokenizer lt = new StringTokenizer(list);
	while (lt.hasMoreTokens()) {
	    cmdArgs.add(String.valueOf(VxValue.varTab.get(lt.nextToken())));
	}

	String newLine;
	try {
	    Process process = Runtime.getRuntime().exec(
		(String[]) cmdArgs.toArray(new String[cmdArgs.size()]));
	    BufferedReader stdInput = new BufferedReader(new
		InputStreamReader(process.getInputStream()));
	    PrintWriter pw = new PrintWriter(new FileOutputStream(tmpVxmlFile));	    
	    while ((newLine = stdInput.readLine()) != null)  {
	 	System.out.println ("** " + newLine);		
		pw.println(newLine);
	    }
	    stdInput.close();
	    pw.flush();
	    pw.close();
	    // Tja, errstream sollte auch noch abgeholt werden
	    BufferedReader stdError = new BufferedReader(new
	    InputStreamReader(process.getErrorStream()));
	    while ((newLine = stdError.readLine()) != null)  {
		System.out.println ("Error: " + newLine);
	    }
	    stdError.close();

	    System.out.println("exit: " + process.waitFor());	    
	} catch(Exception e) {
	    System.out.println(e.toString());
	    h.setError(e.toString());
	}
	throw new VxGotoUrlException(tmpVxmlFile);		
    }
}
