/*
 * Main window of the voice browser: a prompt label, a result label and an error text area stacked
 * in one column, with a JMeter to the right and a menu bar built by VMenue. actionPerformed
 * dispatches on the action command string to show the about and help dialogs, rerun or open a
 * script through the FBSV given to setFBSV, or exit. Each run resets VxValue and executes inside a
 * SwingWorker, so the window can keep responding while a script runs. setFBSV must be called
 * before either run command is used.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class VGui extends JFrame implements ActionListener
  {
  /**
   * Only initComponents reads this, inside the constructor, so setFontSize must be called before a
   * VGui is built.
   */
  static int fontSize = 20;
  static String version = "0.9";
  JLabel label, prompt;
  /** a text area for error messages */
  JTextArea fehlerMeldungen;
  /**
   * Remembers the chooser's last directory; it is null at first, so the first dialog opens in the
   * chooser's default directory.
   */
  File fileOpenDirectory = null;
  FBSV fbsv = null;
  JMeter meter;

  public VGui()
    {
    label = new JLabel("--------");
    prompt = new JLabel("Bitte sprechen:");
    fehlerMeldungen = new JTextArea(); 
    meter = new JMeter();
    initComponents();
    repaint();
    }

  public static void setFontSize(int s)
    {
    fontSize = s;
    }


  public void setFBSV(FBSV f)
    {
    fbsv = f;
    }

  public JMeter getJMeter()
  {
      return meter;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    setTitle("FB VXML Browser");
    VMenue vm = new VMenue(this);
    setJMenuBar(vm.getMenuBar());

    Font f = new Font("SansSerif", Font.PLAIN, fontSize);
    prompt.setFont(f);
    label.setFont(f);

    prompt.setPreferredSize(new Dimension(500, 70));
    label.setHorizontalAlignment(JLabel.CENTER);

    fehlerMeldungen.setLineWrap(true);

    // add JMeter
    meter.setPreferredSize(new Dimension(60, 70));

    getContentPane().setLayout(new BorderLayout());

    JPanel jp = new JPanel();
    jp.setLayout(new GridLayout(0,1));
    jp.add(prompt);
    jp.add(label);
    jp.add(fehlerMeldungen);

    getContentPane().add(jp, BorderLayout.CENTER);
    getContentPane().add(meter, BorderLayout.EAST);

    // pack sizes the frame from the preferred sizes: the prompt is 500 by 70 and the meter is 60
    // by 70.
    pack();
  }//GEN-END:initComponents

  /** Resets the first label */

  void clearPrompt()
    {
    prompt.setText("");
    }


  void setPrompt(String p)
    {
    // Appends with a leading space, so "Bitte sprechen:" plus "ja" shows "Bitte sprechen: ja";
    // clearPrompt starts the text over.
    prompt.setText(prompt.getText() + " " + p);
    }

  /** Sets result label */

  void setResult(String s)
    {
    label.setText(s);
    }

  /** Sets error messages */

  void setError(String errorMessage)
    {
    fehlerMeldungen.setText(errorMessage);
    }

  /** this method is called to handle the menue clicks */

  public void actionPerformed(ActionEvent e)
    {
    String c;
    int rtn;
    File file = null;

    c = e.getActionCommand();
    System.out.println(c);

    // Commands must match exactly, umlauts included; a command matching none of these is only
    // printed.
    if(c.equals("H_Über"))
      {
      JOptionPane.showMessageDialog(this, "FH-FB VoiceXML Browser, Version " + version);
      }
    else if(c.equals("H_Hilfe"))
      {
      JOptionPane.showMessageDialog(this, "Noch keine Hilfe vorhanden");
      }
    else if(c.equals("D_Nochmal"))
      {
      // Rerunning calls execute with no file name.
      SwingWorker worker = new SwingWorker()
        {

        public Object construct()
          {
          VxValue.reset();
          fbsv.execute();
          return null;
          }
        };
      worker.start();
      }

    else if(c.equals("D_Öffnen"))
      {
      file = null;
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(fileOpenDirectory);

      // Show dialog; this method does not return until dialog is closed
      rtn = chooser.showDialog(this, null); // null ersetzt "D_Öffnen"

      if(rtn == JFileChooser.APPROVE_OPTION)
        {
        // get choosen file
        try
          {
          file = chooser.getSelectedFile();
          }
        catch(Exception ex)
          {
          JOptionPane.showMessageDialog(this, "Exception " + ex);
          }
        if(file.exists())
          {
          // start FBSV in a second thread - VGUI can
          // react while executing
          final String fn = file.getAbsolutePath();
          SwingWorker worker = new SwingWorker()
            {

            public Object construct()
              {
              VxValue.reset();
              fbsv.execute(fn);
              // The last file is recorded only after execute returns, on the worker thread.
              fbsv.setLastFile(fn);
              return null;
              }
            };
          worker.start();
          }
        else
          {
          JOptionPane.showMessageDialog(this, "No such file");
          }
        // The directory is kept even when the chosen file does not exist.
        fileOpenDirectory = chooser.getCurrentDirectory();
        }
      else if(rtn == JFileChooser.CANCEL_OPTION)
        {
        JOptionPane.showMessageDialog(this, "No file was chosen.");
        }
      }
    else if(c.equals("D_Exit"))
          System.exit(0);
      }

  // actionPerformed

  public static void main(String args[]) throws Exception

    {
    new VGui().show();
    }


  }// class VGUI
