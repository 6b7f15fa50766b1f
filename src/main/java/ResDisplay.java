/*
 * Shows recognition results in an AWT window, one row per word: a label, its score rounded to two
 * decimals and a blue bar scaled between the highest and lowest scores. update only stores the
 * arrays that paint reads. A score of exactly 100 marks a word with no match.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ResDisplay extends Frame {
    final static int WIDTH = 300;
    String[] wordList;
    double[] scoreList;
    int xsize = WIDTH, ysize = 400;
    Font font = new Font("Monospaced", Font.PLAIN,12);
    GlobalParams GloPa;

    public ResDisplay() {
        super("Results");

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		    dispose();
		}
	    });

        setLocation(0,270);
        setSize(xsize,ysize);

        setBackground(Color.lightGray);
    }
    /**
     * Position and size come from the "Result" entry of the parameters, the same key the component
     * listener gets.
     */
    public ResDisplay(GlobalParams gp) {
        super("Results");

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		    dispose();
		}
	    });

	addComponentListener(new MyComponentAdapter(gp,"Result"));

	GloPa = gp;
	WinInfo winfos = GloPa.getWinInfo("Result");

        setLocation(winfos.xloc,winfos.yloc);
        setSize(winfos.xsize,winfos.ysize);

        setBackground(Color.lightGray);
    }

    public void update(String[] wordList, double[] scoreList) {
	this.wordList = wordList;
	this.scoreList = scoreList;
    }

    public void paint(Graphics g) {
	double barlength;
        double max,min;
	int numwords;	// number of entries in the result array
	int xwidth = getSize().width;
	int yheight = getSize().height-(getInsets().top);
	int ypos,xpos,ysize,xsize;

	// An empty list shows a notice and skips the layout, which also avoids dividing by zero rows.
	if (wordList.length == 0) {
	    g.setFont(new Font("SansSerif",Font.PLAIN,36));
	    g.setColor(Color.red);
	    g.drawString("No words",xwidth*3/10,yheight/2);
	    return;
	}

	numwords = wordList.length;

	ysize = yheight/numwords ;
	xpos = 10;
	ypos = getInsets().top+10;

	max = Vis.vmaxx(scoreList,100);
	min = Vis.vminx(scoreList,100);

	xsize = xwidth-xpos-10-5;

	g.setFont(font);
	for(int i = 0; i < numwords; i++, ypos+=ysize) {
	    String label = wordList[i] + ": ";
	    // Padding to ten characters lines the scores up in the monospaced font.
	    while(label.length()<10) {
		label = label + " ";
	    }
	    if(scoreList[i] != 100) {
		String ausgabe = label + Math.rint(scoreList[i]*100)/100;
		g.setColor(Color.black);
		g.drawString(ausgabe,xpos,ypos);
		// The max score gives length 0 and the min score the full xsize; e.g. max 10, min 0, score
		// 5, xsize 275 gives 137.5, drawn 142 wide with the +5.
		barlength = ((scoreList[i]-max)/(min-max)*xsize);
		g.setColor(Color.blue);
		g.fillRect(10,ypos,(int)(barlength)+5,ysize/4);
	    } else {
		String ausgabe = label + " No match found!";
		g.setColor(Color.red);
		g.drawString(ausgabe,xpos,ypos);
	    }
	}
    }
}
