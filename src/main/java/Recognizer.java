/*
 * Records one spoken utterance, runs an external HTK recognizer on it and returns the recognized
 * text. Paths and tool names start at built-in defaults and may be overridden from fbsv.ini at
 * construction. recognize(options) picks the grammar network: the default one, or for more than
 * one option a temporary grammar compiled by the parser tool. The recording is saved as a numbered
 * wav in the user's autosave folder, the recognizer writes an MLF beside it, and the entry for
 * that wav becomes the result, its semantic tags kept for getSemanticTags.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

public class Recognizer {

    static String FS = System.getProperty("file.separator");

    static String savePath = "autosave";
    String defNetFile = "arbeit\\htkfiles\\networks\\netzwerk";
    String netFile = defNetFile;
    String confFile = "arbeit\\htkfiles\\confs\\hvite_audio.cf";
    String hmmDir = "arbeit\\htkfiles\\hmms\\hmm.1";
    String dictionary = "arbeit\\htkfiles\\dicts\\hmmlist";
    String hmmList = "arbeit\\htkfiles\\dicts\\vokabular";
    String hmmMacro = null;
    String tmpGramFile = "tmp.gram";
    String tmpScpFile = "tmp.scp";
    String tmpNetFile = "tmp.net";
    String recognizer = "HVite";
    String parser = "HParse";
    float timeout = 12000;
    boolean hasSemanticTags = false;
    Utterance test;
    int sampleRate = 16000;
    WGD wgd = new WGD(sampleRate);
    Mlf mlf;
    MlfEntry mlfe = null;
    Vector getSemanticTags(){
	return mlfe.semanticTags;
    }
    boolean hasSemanticTags(){
	return hasSemanticTags;
    }
    String saveUser = "unknown";

    public Recognizer() {
	super();
	Utterance.setDefaultSampleRate(sampleRate);
	String iniFile="fbsv.ini";
	Properties setup = new Properties();
	// A missing or unreadable ini file is only reported; every setting then keeps its default.
	try (FileInputStream in = new FileInputStream(iniFile)) {
	    setup.load(in);
	    dictionary = setup.getProperty("htkDictionary", dictionary);
	    hmmList = setup.getProperty("htkHMMList", hmmList);
	    hmmDir = setup.getProperty("htkHMMDir", hmmDir);
	    hmmMacro = setup.getProperty("htkHMMMacro",hmmMacro);
	    confFile  = setup.getProperty("HViteConfig", confFile);
	    recognizer = setup.getProperty("recognizer",recognizer);
	    parser = setup.getProperty("parser",parser);
	} catch (Exception e) {
	    System.out.println("Exception: " + e);
	}

    }

    public void setGrammar(String netFile) {
	this.netFile = netFile;
	System.out.println("Grammar in setGrammar: " + netFile);
    }
    void setTimeout(float to){
	if(to>0)
	    timeout = to;
    }
    void addJMeter(JMeter jm){
	wgd.addListener(jm);
    }

    /**
     * Asks UserDB for the next free in# index; -1 is taken to mean the user folder is absent, so
     * the folders are created and the lookup repeated. Example: index 3 for user unknown gives the
     * base path plus autosave/unknown/in#3.wav.
     */
    String buildSaveName() {
	int id = UserDB.freeIndexUserWord("in",savePath,saveUser);
	if(id == -1) {
	    UserDB.makeDir(savePath);
	    UserDB.makeUser(savePath,saveUser);
	    id = UserDB.freeIndexUserWord("in",savePath,saveUser);
	}
	return UserDB.getAbsolutePath() + savePath + FS + saveUser + FS + "in#" + id + ".wav";
    }
    /**
     * Writes the options as one alternative list, e.g. options yes and no give the lines "(", "yes
     * |", "no", ")", then compiles it into tmp.net. netFile switches to tmp.net only if the parser
     * ran without an exception.
     */
    void buildTmpGrammar(LinkedList options) {
	try {
	    PrintWriter p = new PrintWriter(new FileOutputStream(tmpGramFile));
	    p.println("(");
	    for(int i = 0; i<options.size(); i++) {
		VxOption o = (VxOption) options.get(i);
		p.print(o.getText());
		if(i!=options.size()-1)
		    p.println(" |");
	    }
	    p.println("");
	    p.println(")");
	    p.close();
	    try {
		String cmd = parser + " " + tmpGramFile + " " + tmpNetFile;
		System.out.println(cmd);
		// The parser's output goes to this program's; it is waited for, so tmp.net is fully
		// written before the recognizer starts.
		Process parserProcess = new ProcessBuilder(cmd.split("\\s+")).inheritIO().start();
		parserProcess.waitFor();
		netFile = tmpNetFile;
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }

	} catch (Exception e) {
	    System.out.println("Can not create temporary grammar file");
	}

    }

    String recognize(LinkedList options) {
	// Reset first so a temporary network from an earlier call is not reused; with one option or
	// none the default network is used.
	netFile = defNetFile;
	if(options.size()>1) {
	    buildTmpGrammar(options);
	}
	return recognize();
    }

    /**
     * Each step needs the file written by the one before: the saved wav, tmp.scp listing it, then
     * the MLF the recognizer writes. Every failure along the way returns #NOINPUT#.
     */
    String recognize() {
	String wavName = buildSaveName();
	short[] wav;
	hasSemanticTags = false;
	try {
	    System.out.println("timeout: " + timeout);
	    if (!wgd.isUtt(timeout)) {
		return "#NOINPUT#";
	    }
	    System.out.println("Save wave form into file " + wavName);
	    Logger.println(wavName);

	    wav = wgd.getUtt();
	    test = new Utterance();
	    test.InsertWave(wav);
	    test.WriteWave(wavName);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    return "#NOINPUT#";
	}
	// Replaces only the final wav, e.g. in#3.wav becomes in#3.mlf.
	String mlfFile = wavName.replaceAll("wav$","mlf");
	try {
	    //create tmp scp
	    PrintWriter p = new PrintWriter(new FileOutputStream(tmpScpFile));
	    p.println(wavName);
	    p.close();
	    //calling HTK recognizer
	    String cmd = recognizer +" " +" -S " + tmpScpFile + " -w " + netFile + " -i " + mlfFile + " -C " + confFile;

	    // The command is later split on whitespace, so each path must be a single token; a macro
	    // file, when configured, replaces the model directory.
	    if(hmmMacro==null){
		cmd = cmd + " -d " + hmmDir;
	    } else {
		cmd = cmd + " -H " + hmmMacro;
	    }
	    cmd = cmd + " " + dictionary + " " + hmmList + " " + wavName;
	    System.out.println(cmd);
	    Logger.println(cmd);
	    Process pp = new ProcessBuilder(cmd.split("\\s+")).redirectErrorStream(true).start();
	    BufferedReader in = new BufferedReader (new InputStreamReader(pp.getInputStream()));
	    String s = null;
	    // Stderr is merged into stdout, so a process filling its error pipe cannot block both
	    // sides; the error stream below is then empty.
	    while((s = in.readLine()) != null) {
		System.out.println(s);
	    }
	    in.close();
	    in = new BufferedReader (new InputStreamReader(pp.getErrorStream()));
	    while((s = in.readLine()) != null) {
		System.out.println("Error: " + s);
	    }
	    in.close();
	    in = null;
	    pp.waitFor();
	} catch (Exception ex) {
	    ex.printStackTrace();
	    return "#NOINPUT#";
	}
	//output is in mlf file
	try {
	    // If this fails, nothing is recognized; the previous result is not searched.
	    mlf = new Mlf(mlfFile,null);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    return "#NOINPUT#";
	}
	// Looked up by the full wav path, the same name written to tmp.scp.
	mlfe = mlf.getEntry(wavName);
	if(mlfe==null) {
	    System.out.println("Nichts erkannt");
	    return "#NOINPUT#";
	}
	System.out.println("Erkannt:" + mlfe.text());
	Vector elem = mlfe.getSemanticTags();
	// The flag was cleared at the start of this call, so it reports only tags of this result.
	if(elem!=null) {
	    hasSemanticTags = true;
	    for(int i = 0; i<elem.size(); i++) {
		System.out.println(elem.elementAt(i));
	    }
	}
	return  mlfe.text();
    }
}
