/*
 * Runs a Swing window that reads a graph from the file named on the command line, lays it out when
 * it has no stored positions, and shows it in a scrolling ShowNodes view with a button bar, an
 * info label and a node detail panel. Every button and menu command goes through actionPerformed,
 * which picks its branch by the action command string. The frame holds two graph references:
 * topGraph, the loaded or new graph that saving writes, and graph, the one on screen, which may be
 * a subgraph picked from the menu. Whenever graph is replaced, changeGraph must run so that the
 * cached nodes, the view and the label follow it. A new top graph also needs initSubGraphMenus
 * first, so the subgraph entries are rebuilt.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ShowGraph extends JFrame implements
                                      ActionListener
{
    static int verbose = 1;
    static String version ="0.9";
    /**
     * The frame size, and also the width and height of the layout area that the arrange calls and
     * new graphs use.
     */
    static int xsize = 600;
    static int ysize = 350;
    /**
     * Top left corner of the layout area, used together with xsize and ysize.
     */
    static int xstart = 10;
    static int ystart = 50;
    static int xincrement = 50;
    static int yincrement = 50;

    static int xRectBorder = 2, yRectBorder = 2;

    //---------- global variables 

    ShowNodes sn;   // node visualisation

    Vector displayedNodes = new Vector();
    ArrayList<Arrow2D> arrows = new ArrayList<Arrow2D>();

    Graph graph;      // the graph to be displayed
    Graph topGraph;   // the top graph

    ArrayList<Graph> subGraphs = null;

    /**
     * Cached copy of the node array of graph; changeGraph and the "Info" command refresh it.
     */
    Node[] nodes;

    NMenue fbm = null;

    /**
     * Starts as null; passing null to JFileChooser.setCurrentDirectory makes the chooser open in
     * the user's default directory.
     */
    File fileOpenDirectory = null;

    GraphInfoLabel infoLabel = null;


    NodeViewPanel nodeViewPanel = null;

    // ----------------------------------------------------------------------


    static void printHelp()
    {
        System.out.println("USAGE:  [ arg1 arg2 ... ] input");
        System.out.println("  -v        :  verbose mode ");
        System.out.println("  -p        :  print grid for latex ");
    }

    //----------------------------------------------------------------------
    public static void main(String[] args) throws Exception
    {
        Graph graph;       // the graph to be displayed
        String fileName = null;
        int grid = 0;

        System.out.println("Version 0.0");

        // Options are matched before the last-argument rule, so a last argument of "-p" or "-v" is
        // taken as an option and not as a file name. Any other argument that is not last ends the
        // program with the help text.
        for (int arg = 0; arg < args.length; arg++)
        {
            if (args[arg].equals("-h"))
            {
                printHelp();
                System.exit(0);
            }

            else if (args[arg].equals("-p"))  // grid
            {
                grid = 1;
            }

            else if (args[arg].equals("-v"))
            {
                verbose = 1;
            }

            else if (arg == args.length - 1) // last arg is file name
            {
                fileName = args[arg];
                System.out.println("reading network " + fileName);
            }

            else
            {
                System.out.println("unknown option" + " <" +args[arg]+ ">");
                printHelp();
                System.exit(0);
            }
        }

        // ----------------

        graph = new Graph(fileName);

        // Stored positions are kept as they are. Only the grid output needs levels and rows
        // computed for a graph that already has positions.
        if (!graph.hasPositions())   // if it has no positions, put it in a rectangle
            graph.arrangeRect(ShowGraph.xstart, ShowGraph.ystart, ShowGraph.xsize, ShowGraph.ysize);
        else if (grid != 0)   // the grid needs levels and rows; the stored positions stay
        {
            graph.setLevel();
            graph.setRow();
        }

        if (verbose > 0)
            graph.print();


        if (grid != 0)
            graph.printGrid();

        ShowGraph f = new ShowGraph(graph);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }



    //---------------------------------------------------------------

    public ShowGraph(Graph graph )
    {
        super("ShowGraph");

        // this.graph starts out null, so the getNodes call below needs a non-null argument.
        if (graph != null)
            this.graph = graph;

        topGraph = this.graph;

        // nodes is a cached array; changeGraph refreshes it whenever graph is replaced, and "Info"
        // before it prints the nodes.
        this.nodes = this.graph.getNodes();

        this.initComponents();
        this.setVisible(true);
    }

    //---------------------------------------------------------------

    void initComponents()
    {
        JButton button;
        JPanel northPane;

        // The menu object must exist before initSubGraphMenus runs, because that method resets it
        // and adds to it.
        fbm = new NMenue(this);   // MenueObject for reacting on "new Graph"
        fbm.enableSaveMenuItem(graph.getFileName() != null);
        setJMenuBar(fbm.getMenuBar());


        setLocation(400, 400);
        setSize(xsize, ysize);
        setBackground(Color.lightGray);
        getContentPane().setLayout(new BorderLayout());

        sn = new ShowNodes(this, graph);
        // The view is made larger than the graph's extent: 1.2 times the maximum x and 1.4 times
        // the maximum y, so an xMax of 600 gives a width of 720.
        sn.setSize(12 * graph.getXMax() / 10, 14 * graph.getYMax() / 10);

        sn.setPreferredSize(new Dimension(12 * graph.getXMax() / 10,
                                          12 * graph.getYMax() / 10));
        System.out.println("SN Size: " + sn.getSize());

        // Needs both fbm and sn, so it can only run after both are created above.
        initSubGraphMenus();

        JScrollPane sp1 = new JScrollPane(sn);

        //----------

        nodeViewPanel = new NodeViewPanel(sn, new Node("-"));

        //----------

        infoLabel = new GraphInfoLabel("Info ");
        infoLabel.update(graph);

        //------------ buttons

        button = new JButton("Info");
        // A JButton without an explicit action command reports its label, so "Info", "Branch" and
        // "Prune" are the strings tested in actionPerformed.
        button.addActionListener(this);
        northPane = new JPanel();
        northPane.setLayout(new GridLayout(1,3));
        northPane.add(button);


        button = new JButton("Branch");
        button.addActionListener(this);
        northPane.add(button);


        button = new JButton("Prune");
        button.addActionListener(this);
        northPane.add(button);


        sn.setPreferredSize(new Dimension(30, 100));
        //--------------------------

        getContentPane().add("North", northPane);
        getContentPane().add("Center", sp1);
        getContentPane().add("South", infoLabel);
        getContentPane().add("East",nodeViewPanel);
    }


    /**
     * init subgraph menues and provide graphs to ShowNodes
     */
    void initSubGraphMenus()
    {
        // subGraphs is the list that the "SG_" commands search later, so it reflects graph as it
        // was at the last call of this method.
        subGraphs = graph.getSubGraphs();

        fbm.resetSubGraph();
        sn.resetSubGraph();

        if (subGraphs != null)
        {
            for (int i = 0; i < subGraphs.size(); i++)
            {
                fbm.addSubGraph(subGraphs.get(i).getName());
                sn.addSubGraph(subGraphs.get(i).getName());
            }
        }
    }


    /**
     * Refreshes everything that depends on the current graph. It does not rebuild the subgraph
     * menus; callers that load a new top graph call initSubGraphMenus first.
     */
    void changeGraph()
    {
        nodes = graph.getNodes();
        sn.setGraph(graph);
        infoLabel.update(graph);
    }



    /**
     * Shows the given node in the side panel and repaints the frame so the change appears.
     */
    void setInfoNode(Node fbNode)
    {
        System.out.println("New info node");
        nodeViewPanel.setNode(fbNode);
        this.repaint();
    }

    //---------------------------------------------------------------
    //  Callback of ActionListener
    //---------------------------------------------------------------

    public  void actionPerformed(ActionEvent e)
    {
        String oc = e.getActionCommand();

        if (oc.equals("Info"))
        {
            System.out.println("*********************************************");
            System.out.println("Show all active nodes:");
            Node node;
            // The cached array is re-read here so the printout matches the current graph.
            nodes = graph.getNodes();   // adding or deleting a node replaces the array

            for (int i = 0; i < nodes.length; i++)
            {
                node = nodes[i];
                node.print();
            }

        }

        else if (oc.equals("Branch"))
        {
            Node node;
            int total = 0;
            double br;

            // Adds up the successor counts of the first numNodes entries of the node array and
            // divides by numNodes. With four nodes having 2, 1, 0 and 3 successors, the average is
            // 6 / 4 = 1.5.
            for (int i = 0; i < graph.numNodes; i++)
            {
                node = graph.nodes[i];
                total = total + node.successorsCount();
            }

            br = (double)total/(double)graph.numNodes;

            System.out.println("average branching: "
                               +" " + SEUtils.pretty(br));
            

        }

        else if (oc.equals("Prune"))
        {
            graph.pruneArcs("pau");
            // Only the view is repainted; the info label is not updated here.
            sn.repaint();
         }


        // --------------------------------------------------------------------------------------
        // MenueBarActions

        else if (oc.equals("H_About"))
            JOptionPane.showMessageDialog(
                                          this,
                                          "FH-FB graph editor, Version " + version);
        else if (oc.equals("H_Help"))
            JOptionPane.showMessageDialog(
                                          this,
                                          "Noch keine Hilfe vorhanden");
        else if (oc.equals("O_Tree"))
        {
            // Lays out the graph on screen, which may be a subgraph, inside the rectangle from
            // (xstart, ystart) of size xsize by ysize. The repaint makes the new positions
            // visible.
            graph.arrangeRect( xstart, ystart, xsize, ysize);
            sn.repaint();
        }

        else if (oc.equals("O_Circle"))
        {
            graph.arrangeCircle( xstart, ystart, xsize, ysize);
            sn.repaint();
        }

        else if (oc.equals("O_Random"))
        {
            graph.arrangeRandom( xstart, ystart, xsize, ysize);
            sn.repaint();
        }

        else if (oc.equals("D_Save"))
        {
            // Saves topGraph, not the graph on screen, so the whole top graph is written even
            // while a subgraph is shown.
            if (!topGraph.save())
                JOptionPane.showMessageDialog(this,"Can not save " + topGraph.getFileName());
        }

        else if (oc.equals("D_Save as"))
        {
            JFileChooser fdlg = null;
            File file = null;


            fdlg = new JFileChooser();
            fdlg.setCurrentDirectory(fileOpenDirectory);

            int state = fdlg.showDialog(this, null);
            if (state == JFileChooser.APPROVE_OPTION)
            {
                try
                {
                    file = fdlg.getSelectedFile();
                }
                catch (Exception ge)
                {
                    JOptionPane.showMessageDialog(this,"Exception "+ ge);
                }

                String fName = file.getAbsolutePath();

                // If the user declines the overwrite, the command ends with nothing saved and the
                // directory not remembered.
                if (file.exists())
                {
                    String question = "Overwrite  " + fName + "?";
                    GeneralDialog gd= new GeneralDialog(this, question);
                    gd.setVisible(true);
                    if (!gd.getResult())
                        return;
                }

                // A failed save returns before the Save item is enabled and before the directory
                // is remembered.
                if (!topGraph.save(fName))
                {
                    JOptionPane.showMessageDialog(this,"Can not save " + fName);
                    return;
                }
                fbm.enableSaveMenuItem(true);

                fileOpenDirectory = fdlg.getCurrentDirectory();
            }

            else if (state == JFileChooser.CANCEL_OPTION)
                JOptionPane.showMessageDialog(this,"No file was chosen.");
        }

        else if (oc.equals("D_New"))
        {
            // Both references are reset, so the old graph and all its subgraphs are dropped from
            // the frame.
            graph = new Graph();   // open new empty graph
            topGraph = graph;

            //----------
            // start new graph with two separated nodes

            Node n1 = new Node("#");
            // The two starting nodes sit on the vertical middle of the layout area. With the
            // defaults they land at (10, 225) and (310, 225).
            n1.setPos(xstart, ystart+ysize/2);
            Node n2 = new Node("#");
            n2.setPos(xstart+xsize/2, ystart+ysize/2);

            graph.add(n1);
            graph.add(n2);
            //----------

            fbm.enableSaveMenuItem(false);
            // The subgraph menus are rebuilt from the empty graph before changeGraph, so entries
            // from the old graph disappear.
            initSubGraphMenus();
            changeGraph();
        }

        else if (oc.equals("D_Open"))
        {
            JFileChooser fdlg = null;
            File file = null;

            fdlg = new JFileChooser();
            fdlg.setCurrentDirectory(fileOpenDirectory);

            int state = fdlg.showDialog(this, null);
            if (state == JFileChooser.APPROVE_OPTION)
            {
                try
                {
                    // Loading runs inside the try, so an exception while reading the file is shown
                    // in a dialog and printed, and graph stays as it was.
                    file = fdlg.getSelectedFile();
                    if (file.exists())
                    {
                        String fName = file.getAbsolutePath();
                        graph = new Graph(fName);
                        topGraph = graph;
                        fbm.enableSaveMenuItem(true);
                        initSubGraphMenus();
                        changeGraph();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,"No such file");
                    }
                }
                catch (Exception ge)
                {
                    JOptionPane.showMessageDialog(this,"Exception "+ ge);
                    ge.printStackTrace();
                }
                // The directory is remembered even if the file did not exist or failed to load.
                fileOpenDirectory = fdlg.getCurrentDirectory();
            }
            else if (state == JFileChooser.CANCEL_OPTION)
                JOptionPane.showMessageDialog(this,"No file was chosen.");
        }

        else if (oc.equals("D_Exit"))
        {
            System.exit(0);
        }

        //--------------

        else if (oc.equals("S_UP"))
        {
            // Returns to the top graph; the subgraph menus stay as they are, since they already
            // list the top graph's subgraphs.
            graph = topGraph;
            changeGraph();
        }

        else if (oc.equals("S_NEW"))
        {
            String name = "SNEW";

            String newSubName =
                (String) JOptionPane.showInputDialog(
                                                     this,
                                                     "Name of the new subgraoh:\n",
                                                     "Subgraph Dialog",
                                                     JOptionPane.PLAIN_MESSAGE,
                                                     null,
                                                     null,
                                                     "newName");

            // A cancelled dialog returns null, and an empty entry also keeps the default name
            // "SNEW".
            if ((newSubName != null) && (newSubName.length() > 0))
                name = newSubName;

            Graph sg = new Graph();
            sg.setName(name);

            Node n1 = new Node("#");
            n1.setPos(xstart, ystart+ysize/2);
            Node n2 = new Node("#");
            n2.setPos(xstart+xsize/2, ystart+ysize/2);

            sg.add(n1);
            sg.add(n2);

            // The subgraph is added to the graph on screen, which may itself be a subgraph. The
            // view does not switch to it.
            graph.addSubGraph(sg);  // the subgraph becomes member of graph

            fbm.addSubGraph(sg.getName());
            sn.addSubGraph(sg.getName());
        }

        else if (oc.startsWith("SG_"))
        {
            // Strips the three-character "SG_" prefix, so "SG_A" selects the subgraph named "A".
            // The loop does not stop at the first match, so when names repeat, the last match is
            // the one left on screen.
            String sgName = oc.substring(3);
            for (int i = 0; i < subGraphs.size(); i++)
            {
                if (sgName.equals(subGraphs.get(i).getName()))
                {
                    graph = subGraphs.get(i);
                    changeGraph();
                }
            }
        }

        else
        {
            System.out.println("Unknown command" + " <" +oc+ ">");
        }
    }
}
