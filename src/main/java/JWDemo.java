import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class JWDemo extends JFrame implements ActionListener, ItemListener {
static final String UNDEFINED="-------";
static final String VERSION = "2.9";
  static final  String audioFileExtension=".wav";
static final  String mlfFileExtension=".mlf";
static final   String autoWriteFile="in.wav";
  /* state values for the FSM */
  static final int WAITING=0;
  static final int RECORDING=1;
  static final int RECOGNIZE=2;
  static final int TRAIN_NEXT=3;
  static final int TRAIN_CONFIRM=4;
  static final int TRAIN_AGAIN=5;
  static final int TRAIN_COMPLETE=6;
  static int fontSize=20;
/* The width of the vocabulary panel */
  static int vocScrollPaneWidth = 120;
  /* name of the settings file */
  static String iniFile="fbdtw.ini";
  /* name of vector of active user and current user */
  static String user_name=UNDEFINED;
  static String result=UNDEFINED;
  /* name of the file with a new word list for training */
  static String newListWordFile=null;
  static Vector active_user=new Vector();
  static  boolean newWordRequest=false;
  static Panel olduserpanel=null;
boolean singleWord=true;
  static boolean recogAgain=false;
  static boolean recogFiles=false;
  /* verbose level  */
  static int verbose=0;
  /* flags used for the switches of the
   * View menu */
   static boolean showWave=true;
   static boolean showResult=true;
   static String FS=System.getProperty("file.separator");
  /* stores the most recent utterance for saving */
  static Utterance backupUtt=null;
  static	ConfigItem[] configuration=null;
   static GlobalParams gloPa=new GlobalParams(System.getProperty("os.name"));

    static FilenameFilter fifi = new ListFileFilter();
    static WGD wgd;
   static ResDisplay resdisplay;
  static WaveView wV = new WaveView();
  static WaveViewFrame wvf=new WaveViewFrame(wV);
   /*
    *Various instance variables
    */
    String startButtonText="Recognize";
  String redoButtonText="ReDo";
  String okayButtonText="Okay";
  String stopButtonText="Stop";
MainMenu mainMenu;
DefaultListModel vocListModel;
JMeter meter = new JMeter();
JButton startButton=new JButton(startButtonText);
JButton redoButton=new JButton(redoButtonText);
JButton okayButton=new JButton(okayButtonText);
JButton stopButton=new JButton(stopButtonText);
 /* Show the recognized word to the user */
  JLabel label=new JLabel("--------");
  JTextArea fehlerMeldungen=new JTextArea();
  JList vocList;
  double[] scoreList;
  String[] wordList;
  Trainer trainer = new Trainer();
  FSM fsm=new FSM();
  Thread fsmThread=null;
  FSMState state=new FSMState(WAITING);
  Stack uttStack;
  User trainUser;
String uttName="";
  /* centre of the round on/off button and its state (MyMouseListener) */
  int OnOffButtonXC, OnOffButtonYC;
  boolean busy;
  /* panel with one checkbox per user */
  Panel userpanel=new Panel();
  public JMeter getJMeter(){
    return meter;
  }

  public boolean getRecorderStatus(){
    // Non-short-circuit OR, so get() is called twice. Both states count as "recording" for the
    // meter.
    if(state.get() == RECORDING | state.get() == TRAIN_NEXT) {
	return true;
    }
    return false;
  }

  /**
   *  Initializes DTW parameter
   */
   static void setDTWParameter(){
      if(gloPa.CityBlock()) Dtw.SetCityBlock();
      else Dtw.SetEuklid();
    Dtw.SetDeltaOrd(gloPa.DeltaOrd());
    Dtw.clearFeatFlag();
   if(gloPa.Feat())Dtw.setFeatFlagFeatures();
   if(gloPa.DFeat())Dtw.setFeatFlagDfeatures();
  }
    void newUserRequest(){
    AllUserButton();
    pack();repaint();
  }

  /**
   * Writes the training recording under uttName, logs it and writes the HTK feature file next to
   * it. uttName must contain the .wav extension, or substring throws and the error is shown
   * through setError.
   */
  void saveTrainUtterance() {
    short[] utt = wgd.getUtt();
    Utterance up = new Utterance();
    System.out.println("saveTrainUtterance:Saving " + uttName);
    try {
      up.InsertWave(utt);
      up.WriteWave(uttName);
      UserDB.appendLog(gloPa.path(), trainUser.name, uttName);
      System.out.println(uttName);
      if(gloPa.UseFilter()) up.hp_filter();
      up.GetFeat();
      up.Print();
      // Swaps the extension, for example "u/yes#3.wav" becomes "u/yes#3.cep".
      String htkFileName = uttName.substring(0,uttName.lastIndexOf(audioFileExtension)) + ".cep";
      System.out.println(htkFileName);
      up.WriteFeatHtk(htkFileName);
    }
    catch(Exception e) {
      setError(e.getMessage());
      e.printStackTrace();
    }
  }


  /**
   * Training always uses the first active user. The action handler only calls this when exactly
   * one user is active.
   */
  void trainNewWords() {

    trainUser = (User)active_user.elementAt(0);
    uttStack = trainer.getTrainUtt(gloPa,trainUser.name);
   stopButton.setEnabled(true);
   synchronized(state) {
 state.set(TRAIN_NEXT);
 state.notify();
 }
  }

  /** Creates new JWDemo */
  public JWDemo() throws Exception {
    super("FH Friedberg DTW RECOGNIZER");
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    initComponents();

    WinInfo window = gloPa.getWinInfo("UttPlot");
   wV.setPreferredSize(new Dimension(window.xsize, window.ysize));
  wvf.setSize(window.xsize,window.ysize);
  wvf.setLocation(window.xloc,window.yloc);
   resdisplay = new ResDisplay(gloPa);
    wgd=new WGD(gloPa);
    wgd.setJWDemo(this);
   wgd.addListener(getJMeter());
    fsmThread=new Thread(fsm);
    fsmThread.start();
  }
  void initComponents(){
    vocListModel = new DefaultListModel();
    vocList = new JList(vocListModel);
    WinInfo window = gloPa.getWinInfo("WDemo");
    setLocation(window.xloc,window.yloc);
    setSize(window.xsize,window.ysize);
    setBackground(Color.lightGray);
    mainMenu = new MainMenu(this);
    mainMenu.setEnableRecogAgain(gloPa.AutoWrite());
    setJMenuBar(mainMenu.getMenuBar());
    // Setup label
    Font f = new Font("SansSerif", Font.PLAIN, fontSize);

    label.setFont(f);
    label.setPreferredSize(new Dimension(400, 70));
    label.setHorizontalAlignment( SwingConstants.CENTER );
    fehlerMeldungen.setLineWrap(true);
    fehlerMeldungen.setEditable(false);

     /* Layout our components in a BorderLayout */
    JPanel recogPan = new JPanel();
    recogPan.setLayout(new GridLayout(0,1));

    // Setup actual button panel
    JPanel buttonPanel = new JPanel();
    startButton.setToolTipText("Start or stop recognition");
    redoButton.setToolTipText("trainings mode: reject this utterance, prompt again");
    okayButton.setToolTipText("trainings mode: accept this utterance as new reference");
    stopButton.setToolTipText("trainings mode: stop training");
    startButton.addActionListener(this);
    redoButton.addActionListener(this);
    redoButton.setEnabled(false);
    okayButton.addActionListener(this);
    okayButton.setEnabled(false);
    stopButton.addActionListener(this);
    stopButton.setEnabled(false);
    buttonPanel.add(startButton);
    buttonPanel.add(redoButton);
    buttonPanel.add(okayButton);
    buttonPanel.add(stopButton);

    // Populate our GUI
    recogPan.add(label);
    recogPan.add(buttonPanel);

    recogPan.add(fehlerMeldungen);
    JPanel tmpPan = new JPanel();
    tmpPan.setLayout(new BorderLayout());
    tmpPan.add(recogPan, BorderLayout.CENTER);
    JScrollPane jsp = new JScrollPane(vocList);
    jsp.setPreferredSize(new Dimension(90, 70));
    tmpPan.add(jsp, BorderLayout.WEST);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tmpPan, BorderLayout.CENTER);
    meter.setPreferredSize(new Dimension(60, 70));
    getContentPane().add(meter, BorderLayout.EAST);


    // Setup userpanels checkboxes

    userpanel.setLayout(new GridLayout(1,0));
    getContentPane().add(userpanel, BorderLayout.SOUTH);
    AllUserButton();
    pack();
    setVisible(true);
  }

  void setResult(String s){
    label.setText(s);
  }
void setError(String s){

    fehlerMeldungen.setText(s);
  }


   public static void main(String[] args) throws Exception   {

    int i;
    System.out.println("DTW Recognizer "+VERSION);
    /*
     * Extraction of the command line arguments
     * e.g. the user name
     */
    for(i=0;i<args.length;i++){
    if(args[i].equals("-u"))user_name=args[++i];
    // -p is accepted but ignored
    else if(args[i].equals("-p")){
    }
    else  if(args[i].equals("-d")){
    String s=args[++i];
    if(!s.endsWith(FS)) s=s+FS;
    UserDB.setAbsolutePath(s);
    /* because the directory has not been known before
       as the ini file is in this directory
       the ini file is expanded with the absolute path
       */
    iniFile=UserDB.getAbsolutePath()+iniFile;
    }
    else{
      System.out.println("unknown Argument: "+args[i]);
      System.exit(1);
    }
    }
    try{
    configuration=gloPa.load(iniFile);
    }
    catch(Exception ee){
     System.out.println("Could not load ini file "+iniFile);
    // Minimal fallback settings built from the gloPa defaults when the ini file cannot be read.
    configuration= new ConfigItem[3];
    configuration[0]=new ConfigItem("Traceframe",""+gloPa.TraceFrame());
    configuration[1]=new ConfigItem("Path",gloPa.path());
    configuration[2]=new ConfigItem("ShowWave",showWave+"");
    }
    gloPa.copy(configuration);
    showWave=gloPa.ShowWave();
    showResult=gloPa.ShowResult();
    JWDemo jwd = new JWDemo();
    /* Set the default values */
    Utterance.setDefaultSampleRate(gloPa.SampFreq());
   // Reference comparison: this is true only when -u set a new string, which is exactly when the
   // user should be loaded. The user panel, built before, is built again to show the user checked.
   if(user_name!=UNDEFINED){jwd.load_user(user_name).print(); jwd.newUserRequest();}

  }
/**
 *  The baisc top level recognition method, it gets the current
 *  audio file from wgd in short[] form.
 *  Then create two Utterances:
 *  utt which is currently recognized
 *  backupUtt for a long time storage.
 *  TODO: There is still some work left to be done
 *  to streamline these procedures.
 *  It could be useful to combine all of them to a single method.
 */
   void recogWord(){
     short[] samples = wgd.getUtt();
     Utterance utt = new Utterance();
     utt.InsertWave(samples);
     backupUtt = new Utterance();
     backupUtt.InsertWave(samples);

  	 if(gloPa.AutoWrite()){
  	   try{
  	     utt.WriteWave(autoWriteFile);
  	   }
	   catch(Exception e){
	     System.out.println("Can not write wave form into file <"+autoWriteFile+">");
	   }
  	 }
  	 result=recogUtterance(utt);
     setResult(result);
     saveUtterance(utt,result);
    if(showResult){
    resdisplay.update(wordList,scoreList);
    resdisplay.repaint();
    resdisplay.setVisible(true);
     }
    else{resdisplay.setVisible(false);}
  }
   /* Does the complete 'recognation' of one utterance
    * including preprocessing, Dynamic Time Warping and
    * post processing.
    * Returns the best matching word.
    */

  String recogUtterance(Utterance utterance) {
    // The order matters: filter, features, optional interpolation to TraceFrame frames, mean
    // subtraction, and then DTW settings. load_user applies the same Interpol and SubtractFeatMean
    // steps to the references, so both sides are comparable.
    if(gloPa.UseFilter()){
    utterance.hp_filter();
    }
    utterance.GetFeat();
    utterance.Print();
    if(gloPa.TraceFrame()>0)utterance.Interpol(gloPa.TraceFrame());
    if(gloPa.SubMean())utterance.SubtractFeatMean();
    setDTWParameter();
    result = getResult(utterance);
    return result;
  }
  /**
   * Only runs with AutoSave. With exactly one active user the recording is filed under that user,
   * otherwise under "unknown". A free index of -1 means the directory does not exist yet, so it is
   * created and the index is looked up again.
   */
  void saveUtterance(Utterance utterance, String result){
	if(!gloPa.AutoSave())return;
	String user="unknown";
    int freeIndex;
    String file,textFile;

    if(active_user.size()==1)user = ((User)active_user.elementAt(0)).name;
    freeIndex = UserDB.freeIndexUserWord("in", gloPa.savePath(),user);
    if(freeIndex==-1){
	  UserDB.makeDir(gloPa.savePath());
	  UserDB.makeUser(gloPa.savePath(), user);
      freeIndex = UserDB.freeIndexUserWord("in", gloPa.savePath(),user);
    }
    // For example user "anna" with index 4 gives <abs>/<savePath>/anna/in#4, plus .wav and .mlf.
    String base = UserDB.getAbsolutePath()+gloPa.savePath()+FS+user
		+ FS + "in#" + freeIndex;
    file=base+audioFileExtension;
    System.out.println("Save wave form into file "+ file);
    try{
	  utterance.WriteWave(file);
    }
    catch(Exception e){
	  setError(e.getMessage());
    };
    textFile=base+mlfFileExtension;
    System.out.println("Save MLF into file "+textFile);
    Mlf labelFile=new Mlf();
    labelFile.updateEntry(file,result);
    labelFile.save(textFile);
  }
  /**
   * Compares the utterance against every active user and returns the word with the lowest best
   * score across users, or UNDEFINED if there are no users or no score is below Double.MAX_VALUE.
   * wordList and scoreList are sized from the vocabulary list model, which extendVocList and
   * pruneVocList keep in step with the loaded users.
   */
  String getResult(Utterance utterance){
    final double inftyScore = Double.MAX_VALUE;
    double minVal = inftyScore;
    String bestWord = UNDEFINED;
    scoreList=new double[vocListModel.getSize()];
    wordList = new String[scoreList.length];
    int counter=0;
    for(int i=0;i<active_user.size();i++){
      /* compute the best fit */
      System.out.println("=");
      User user=((User)active_user.elementAt(i));
      String name=user.name;
      System.out.println(name + "   ===========================");
      String ascii = user.compare(utterance);
      user.PrintScore();
      // CopyResult appends this user's scores from index counter onward and returns the next free
      // index, so the results of all users are concatenated.
      counter = user.CopyResult(wordList,scoreList,counter);
      System.out.println(" -> " + ascii);
      // A strict less-than comparison, so when two users tie the first user in active_user wins.
      if (user.getBestScore() < minVal) {
        bestWord = ascii;
        minVal = user.getBestScore();
      }
    }
    return bestWord;
  }
  /* remove a user from the list of active users */
  public void unload_user(String user){

    for(int i=0;i<active_user.size();i++){
      String s=((User)active_user.elementAt(i)).name;
      if(verbose>1)System.out.println(s+ " =? "+user);
	    if(s.equals(user)){
  	      unload_user(i);
  	      return;
      }
    }

  }

  /** * remove a user identified by the Index in active_user.
   */
  public void unload_user(int ind){
    pruneVocList((User)active_user.elementAt(ind));
    active_user.removeElementAt(ind);
   }

 /** * read  from the database the features of a user and
     * store them in a data structure, add that user to a list of active users.
     */
   public User load_user(String user) throws Exception{

    User u = new User(user,gloPa.path());
    if(verbose>0)u.print();
    if(u.wordCount()>0){
    Enumeration e=u.enumerator();
      while (e.hasMoreElements()) {
        Utterance ref = (Utterance)e.nextElement();
        ref.Interpol(gloPa.TraceFrame());
        if(gloPa.SubMean())ref.SubtractFeatMean();
        if(verbose>0) System.out.println(ref);
	    }
    }
    active_user.addElement(u);
    extendVocList(u);
    return u;
  }

  /**
   ** Get the index of a user in active_user list of Users.
   ** If this user is not in active_user, -1 is returned.
     */
  public int getActiveUserIndex(String name){
    User u;
    for(int i=0;i<active_user.size();i++){
	u = (User)active_user.elementAt(i);
	if(u.name.equals(name)) return i;
    }
    return -1;
  }

  /* fills userpanel with the names of the users as checkbuttons */

  public void AllUserButton(){
    String[] names;
    try{
    names=UserDB.SpeakerList(gloPa.path());
    }catch(Exception e){
    GeneralDialog ynd=new GeneralDialog(this,"Create new user directory at" +
				   gloPa.path()+"?");
    ynd.setVisible(true);
    if(!ynd.getResult()) return;
    UserDB.makeDir(gloPa.path());
    names=UserDB.SpeakerList(gloPa.path());
    }
    userpanel.removeAll();
    for(int i=0;i<names.length;i++){
    Checkbox b;
    if(getActiveUserIndex(names[i])>-1){
    b = new Checkbox(names[i],true);}
    else
     b = new Checkbox(names[i],false);
    b.setBackground(Color.lightGray);
    b.addItemListener(this);
    userpanel.add(b);
    }
 }

 /** Listens to the actions caused by the various buttons,
   * calls the appropiate operations in response
   * The names of the buttons are fixed in the ...ButtonText fields
   */
 public void actionPerformed(ActionEvent e) {
 try{
   String ac = e.getActionCommand();
   System.out.println(ac);

   if (ac.equals("InfoUser")) {
     String infoString = "*********************************************************\n";
     if (active_user.size() > 0) {
       for (int i=0;i<active_user.size();i++) {
	 infoString+= UserDB.infoString(gloPa.path(),((User)active_user.elementAt(i)).name);
        infoString+= ((User)active_user.elementAt(i));
       }
     }
     else infoString+= "No active user";
    infoString += "*********************************************************\n";

     new InfoBox(this,infoString,410, 250,true).setVisible(true);
   }
   /* The following block manages the states of the FSM
    * for recording, training and recognition
    */
   else if(ac.equals("OnOff")| ac.equals(startButtonText)) {
     synchronized (state) {
       if(state.get() == WAITING) {
         state.set(RECORDING);
         state.notify();
       }
       else if(state.get()==RECORDING) {
         state.set(WAITING);
         state.notify();
       }
     }
   }

   else if(ac.equals(stopButtonText)) {
     synchronized (state) {
       state.set(TRAIN_COMPLETE);
       state.notify();
     }
   }

   else if(ac.equals(okayButtonText)) {
    // The accepted utterance is written before the FSM moves to the next prompt, because uttName
    // changes when the next word is popped.
    saveTrainUtterance();
     synchronized (state) {
     state.set(TRAIN_NEXT);
       state.notify();
     }
   }

   else if(ac.equals(redoButtonText)){
     synchronized (state) {
       state.set(TRAIN_AGAIN);
       state.notify();
     }
   }
   else if(ac.equals("recogAgain")) {
     recogAgain=true;
   }
   else if(ac.equals("recogFiles")) {
     recogFiles=true;
   }

   /* This block manages the User menu
    *
    */
   else if(ac.equals("NewUser")){
     NameDialog nd=new NameDialog(this,"User name ");
     nd.setVisible(true);
     UserDB.makeUser(gloPa.path() ,nd.getResult());
     newUserRequest();
    }
   else if(ac.equals("RenameUser")){
     SelectionBox nd=new SelectionBox(this,"Select user to rename",
		UserDB. getSpeakerList(gloPa.path()));
     nd.setVisible(true);
     String oldName=nd.getResult();
     String newName=nd.getLabelText();
     if(newName!=null&&oldName!=null&&!newName.equals(oldName)){
       if(UserDB.renameUser(gloPa.path(),oldName,newName)){
         newUserRequest();
       }else{
	  setError("Could not rename "+oldName+" -> "+newName);
         }
    }
   }
   else if(ac.equals("RemoveUser")) {
     SelectionBox nd=new SelectionBox(this,"Select user to remove",
		UserDB. getSpeakerList(gloPa.path()));
     nd.setVisible(true);
     String name=nd.getResult();
     int fileCount = UserDB.fileCountForUser(gloPa.path(),name);
     // More than one file means real recordings remain. A negative count means the user directory
     // is missing.
     if(fileCount>1){
	  /** only 1 file (e.g. '.log') maybe
	    * hidden in the directory,
	    * all other files in this directory have to be deleted before
	    * removing this directory.
	    */
	   setError("User "+ name + " is not empty! First delete all files");
     }else{
       if(fileCount<0){
	    setError("User "+ name + " does not exist");
       }
       else{
         if(!UserDB.deleteUser(gloPa.path(), name)) {
	   new InfoBox(this,"Could not delete User <"+name+">").setVisible(true);
         }
         else{
           if(getActiveUserIndex(name)>-1) unload_user(name);
           newUserRequest();
         }
       }
    }
   }
   /*
    * This block manages the settings menu
    */
   else if (ac.equals("Settings")) {
     MyDialog md=new MyDialog(this,configuration);
     md.setVisible(true);
     gloPa.update(configuration);
     if(gloPa.Cpath){
	  gloPa.Cpath=false;
          newUserRequest();
        }
     mainMenu.setEnableRecogAgain(gloPa.AutoWrite());
   }
   else if (ac.equals("Save")) {
     gloPa.save(iniFile,configuration);
   }
   else if (ac.equals("ResetSettings")) {
     gloPa = new GlobalParams(System.getProperty("os.name"));
     gloPa.reflect(configuration);
     newUserRequest();
    }
   else if (ac.equals("ReloadSettings")) {
     try{
       System.out.println("ReloadSettings");
      configuration=gloPa.load(iniFile);
      gloPa.copy(configuration);
      newUserRequest();
     }
     catch(Exception ee){
        System.out.println("Could not load ini file "+iniFile);
     }
   }
   else if (ac.equals("Exit")) {
   GeneralDialog ynd=new GeneralDialog(this,"Really exit program?");
   ynd.setVisible(true);
   if(ynd.getResult()){
     setVisible(false);
     dispose();
     System.out.println("");
     System.exit(0);
   }
   }
   else if (ac.equals("Quit")) {
     setVisible(false);
     dispose();
     System.out.println("");
     System.exit(0);
   }
   /* This block handles menu entries for Help */
   else if (ac.equals("verbosePlus")) {
     verbose++;
     System.out.println("verbose = "+verbose);
     User.SetVerbose(verbose);
   }
   else if (ac.equals("verboseMinus")) {
     verbose--;
     if(verbose < 0){verbose = 0;}
     System.out.println("verbose = "+verbose);
     User.SetVerbose(verbose);
 }

   else if (ac.equals("ShowWave")) {
    showWave=!showWave;
   }
   else if (ac.equals("singleWord")) {
    singleWord=!singleWord;
   }
   else if (ac.equals("ShowResult")) {
    showResult=!showResult;
    System.out.println("showResult = "+showResult);
   }

   else if (ac.equals("Help")) {
     new InfoBox(this,"No Help available yet",140, 200).setVisible(true);
   }
   else if (ac.equals("About")) {

 new InfoBox(this,"\n \nFH Friedberg DTW\nVersion "+VERSION,140, 200).setVisible(true);
   }
   /* This block handles the entries of the Word menu
    *
    */

   else if(ac.endsWith("Word")){
   if(verbose > 1)System.out.println("active_user.size: "+active_user.size());
   // Word operations act on active_user.elementAt(0), so exactly one user must be active.
   if(active_user.size()>1) {
     new InfoBox(this, "only 1 user should be active").setVisible(true);
   }
   else if(active_user.size() <= 0) {
     new InfoBox(this, "Select an user checkbox").setVisible(true);
   }
   else {
     String userName = ((User)active_user.elementAt(0)).name;

     if (ac.equals("NewWord")) {
         System.out.println("NewWord");
	 trainer.readVoc(this);
	 trainNewWords();
     }
     else if (ac.equals("NewListWord")) {
       System.out.println("NewListWord");

       FileDialog fd = new FileDialog(this, "Vocab. list");
       /* The initial directory is only set if it exists */
	File f = new File(gloPa.vocListPath());
	if(f.exists()&&f.isDirectory())fd.setDirectory(gloPa.vocListPath());
	fd.show();
	if (fd.getFile() != null) {
          newListWordFile = fd.getDirectory()+fd.getFile();
          System.out.println(newListWordFile);
  	  trainer.readVoc(newListWordFile);
	  trainNewWords();
       }
      }


     /* Recompute the feature files of the user */
     else if(ac.equals("RebuildFeatureFilesWord")){

       UserDB.rebuildFeatureFiles(gloPa.path(), userName, gloPa.UseFilter());
       // Unloading and then loading again brings the in-memory references and the vocabulary list
       // back in line with the files on disk.
       unload_user(userName); // to resynced the DTW feature memory
       load_user(userName);

     }
     else if(ac.equals("RemoveWord")){
       System.out.println("RemoveWord");
       Object[] words=vocList.getSelectedValues();
       if(words.length>0){
		for(int i=0;i<words.length;i++){
	  		System.out.println("removing "+words[i]);
	  		// removeElement removes only the first equal entry, so the same word held by another
	  		// list entry stays.
	  		vocListModel.removeElement(words[i]);
	  		UserDB.deleteUserWord((String)words[i], gloPa.path(), userName);
	  		((User)active_user.elementAt(0)).removeWord((String)words[i]);
		}
      	}else{
		new InfoBox(this,"Select words to" +
		  			" remove"  ).setVisible(true);
      	}
    }else if(ac.equals("ClearWord")){
        System.out.println("ClearWord");
        GeneralDialog ynd=new GeneralDialog(this,"Really remove all words?");
        ynd.setVisible(true);
        if(ynd.getResult()){
	  UserDB.deleteUserWords(gloPa.path(),userName);
          unload_user(userName); // to resynced the DTW feature memory
          load_user(userName);
      }
    }
    else if(ac.equals("StoreLastWord")){
        /**
	 * TODO:The whole block is based on the assumption that an utterance
	 * is the result of a preceeding user. This is not true,
	 * when the user is removed from
	 * the recognition vocab or after the active users list
	 * has be changed.
	 */
         System.out.println("StoreLastWord");
	 // Stores the raw last utterance as a new reference labelled with the last recognition result.
	 // result may still be UNDEFINED, and backupUtt is null before any recognition.
	 int index = UserDB.freeIndexUserWord(result, gloPa.path(),userName);
	 System.out.println("next free index for "+ result +" is: "+index);
	 String file = UserDB.dir(gloPa.path())+FS+userName+FS+result+"#";
	 System.out.println("Base: "+file);
	 backupUtt.WriteWave(file+index+audioFileExtension);
	 if(gloPa.UseFilter()) backupUtt.hp_filter();
         backupUtt.GetFeat();
         backupUtt.Print();
         backupUtt.WriteFeatHtk(file+index+".cep");
       }
      else if(ac.equals("PlayLastWord")) {
        if(backupUtt == null) {
	  setError("PlayLastWord: No previous utterance available");
        }
	else {
	  backupUtt.play();
        }

    }
  }
  }
  else{
         System.out.println("Unknown Command: "+ac);
  }
 }
 catch(Exception ee){
   setError(ee.getMessage());
   ee.printStackTrace();
 }
  }

  /**
   * Ask for the name of a new user
   */
  public void new_user(){
    System.out.println("get user name");
    TextField name = new TextField("new");
    name.addActionListener(this);
    add("South",name);
    repaint();
  }


  void extendVocList(User user) {
    String[] vocList = user.getVocabulary();
    for(int i=0; i < vocList.length; i++) {
	vocListModel.addElement(vocList[i]);
    }
  }

  void pruneVocList(User user) {
    String[] vocList = user.getVocabulary();
    for(int i=0; i < vocList.length; i++) {
	vocListModel.removeElement(vocList[i]);
    }
  }

  /**
   * A failed load unchecks the box again so that the panel matches active_user. The users change
   * under the state lock, so not while the FSM recognizes or trains.
   */
  public  void itemStateChanged(ItemEvent e){
   Checkbox source = (Checkbox)e.getItemSelectable();
   String name = source.getLabel();
   synchronized(state) {
   if(source.getState()){
    System.out.println("load user "+name);
     try{
     load_user(name);
   }catch(Exception ee){
     System.out.println("user not found");
     source.setState(false);

    }
    }else{
    System.out.println("unload user "+name);
     unload_user(name);

    }
   }
  }

  /**
   * A mutable holder for the state. It also serves as the monitor for the GUI, WGDTask and FSM
   * threads. Callers change it inside synchronized(state) before they notify.
   */
  class FSMState {
    private int s;
    FSMState(int a) {
      s=a;
    }

    int get() {
      return s;
    }

    void set(int a) {
      s=a;
    }
  }
/**
 * The only purpose of this class is to reside inside
 * another thread.
 * Perform some tests on the WGD object wgd and on the
 * state of the FSM object fsm.
 * This should convince the FSM that another step/state has occured.
 * Reacts also on the request to display the wave form and cause the repaint of wvf
 */
  class WGDTask implements Runnable {
    /**
     * Blocks in wgd.isUtt until an utterance is detected or recording ends, and then moves the
     * state on. From RECORDING it goes to RECOGNIZE if an utterance was found and to WAITING if
     * not. From TRAIN_NEXT it always goes to TRAIN_CONFIRM. Any other state is left unchanged, but
     * the FSM is still notified.
     */
    public void run() {
        boolean b;
    float breakCondition= 800000.0f;
      wgd.setWriteLogFile(gloPa.WBDlogFile());
      try{
      b = wgd.isUtt(breakCondition);  // here recording of a new utterance starts
      synchronized(state) {
        if(state.get() == RECORDING) {
        if (b) state.set(RECOGNIZE);
          else state.set(WAITING);
        }
    else if (state.get() == TRAIN_NEXT) {
              state.set(TRAIN_CONFIRM);
            }
          state.notify();
      }
      // The waveform is only shown when an utterance was detected and the View switch is on.
      if (b & showWave) {

           Wave w = new Wave(wgd.getUtt());
           wV.reset();
           wV.setWave(w);
           wvf.repaint();
           wvf.setVisible(true);
         }
      }
      catch(Exception e) {
        setError(e.getMessage());
      }
    }
  };

/* Define the mouse listener */
  class MyMouseListener extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
      int ex = e.getX();
      int ey = e.getY();
      System.out.print("Mouse pressed at "+ex+", "+ey);
      System.out.println("  Center at "+OnOffButtonXC+", "+OnOffButtonYC);
      if( (ex-OnOffButtonXC)*(ex-OnOffButtonXC)
      + (ey-OnOffButtonYC)*(ey-OnOffButtonYC) < 625)busy=!busy;
    }
  }
    /**
     * Worker loop that drives the recording, recognition and training states. It blocks on
     * state.wait() unless the previous pass set start, so a step that changes state itself (for
     * example RECOGNIZE to RECORDING, or TRAIN_NEXT on an empty stack to TRAIN_COMPLETE) runs at
     * once without waiting for a notify from the GUI.
     */
    class FSM implements Runnable {
   public void run() {
     boolean start=false;
     while(true) synchronized(state) {
       // When start is false the loop sleeps until some thread calls state.notify(). The loop holds
       // the lock until it waits, so a notify (of a WGDTask it started) cannot come before wait().
       if(!start) {
       try {
         synchronized(state) {
         System.out.println("FSM, state: " +state.get());
         state.wait();
         }
       }
       catch(Exception e) {
     e.printStackTrace();
     setError(e.getMessage());
       }
      }
       start=false;
     System.out.println("FSM, Switch: state: " +state.get());
       switch(state.get()) {
       case WAITING:
       break;
       case RECORDING:
       // Recording runs on its own thread so that this loop can go back to wait() and still react
       // to Stop or OnOff.
       new Thread(new WGDTask()).start();
       break;
       case RECOGNIZE:
         recogWord();
         // In single-word mode the loop goes back to WAITING. Otherwise it starts the next
         // recording at once through start=true.
         if(singleWord){
         state.set(WAITING);
         }else{
             state.set(RECORDING);
             start=true;
         }
         break;
      case TRAIN_NEXT:
    // When the stack is empty, training finishes in the same pass through start=true, with no need
    // for another notify.
    if(uttStack.empty()) {
      state.set(TRAIN_COMPLETE);
      start=true;
      break;
    }
    else {
      uttName=(String)uttStack.pop();
    String trans = Mlf.getTransFromFileName(uttName);
    setResult("Please speak: " + trans);    }
       // fall through: record the current utterance
       case TRAIN_AGAIN:
    // The state is set back to TRAIN_NEXT so that WGDTask, which only moves from RECORDING or
    // TRAIN_NEXT, switches to TRAIN_CONFIRM when the recording ends.
    state.set(TRAIN_NEXT);
    redoButton.setEnabled(false);
    okayButton.setEnabled(false);
    new Thread(new WGDTask()).start();
          break;
    case TRAIN_CONFIRM:
    redoButton.setEnabled(true);
    okayButton.setEnabled(true);
        break;
    case TRAIN_COMPLETE:
    setResult("Training completed");
              redoButton.setEnabled(false);
    okayButton.setEnabled(false);
          stopButton.setEnabled(false);
    // The training user is unloaded and loaded again so that the words recorded during training
    // enter the DTW references and the vocabulary list.
    unload_user(trainUser.name);
    try {
      load_user(trainUser.name);
    }
    catch (Exception e) {
      e.printStackTrace();
      setError(e.getMessage());
    }
    state.set(WAITING);
    start=true;
    break;
       default:
       }
    }
   }
   }
}
