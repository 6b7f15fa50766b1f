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
	// An empty list gives no arguments, and the StringTokenizer below never gets null.
	list = (lst != null) ? lst : ""; // no namelist: no arguments
    }

    String execute() throws Exception {
	System.out.println("Executing submit " + name);

	// This string is only logged; the process gets the argument list built below.
	String command = next + " " + VxValue.resolveVariables(list);
	System.out.println("Submit: " + command);

	ArrayList cmdArgs = new ArrayList();
	// next is split at whitespace into the program and its own arguments.
	StringTokenizer nt = new StringTokenizer(next);
	while (nt.hasMoreTokens()) {
	    cmdArgs.add(nt.nextToken());
	}
	StringTokenizer lt = new StringTokenizer(list);
	while (lt.hasMoreTokens()) {
	    // Each name is looked up in varTab; an unset variable is passed as "null".
	    cmdArgs.add(String.valueOf(VxValue.varTab.get(lt.nextToken())));
	}

	String newLine;
	Process process = null;
	PrintWriter pw = null;
	try {
	    // The error stream goes straight to this program's own, so a full error pipe can't block
	    // the command while its output is read.
	    process = new ProcessBuilder(cmdArgs).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	    BufferedReader stdInput = new BufferedReader(new
		InputStreamReader(process.getInputStream()));
	    // The command's output becomes the file submit_tmp.vxml in the working directory,
	    // overwritten on each submit.
	    pw = new PrintWriter(new FileOutputStream(tmpVxmlFile));	    
	    while ((newLine = stdInput.readLine()) != null)  {
	 	System.out.println ("** " + newLine);		
		pw.println(newLine);
	    }
	    stdInput.close();
	    pw.flush();
	    pw.close();
	    // Tja, errstream sollte auch noch abgeholt werden; redirected, it is empty here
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
	    // no jump to a missing or stale file; the streams are released
	    if (pw != null) pw.close();
	    if (process != null) process.destroy();
	    // The error is shown, then rethrown to the caller.
	    throw e;
	}
	// Ends by jumping to the generated file, whatever exit status the command had.
	throw new VxGotoUrlException(tmpVxmlFile);		
    }
}
