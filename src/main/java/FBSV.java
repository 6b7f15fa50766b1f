/*
 * Runs a chain of voice dialog documents. The constructor shows a VGui and registers itself with
 * it. execute parses one file at a time with SAX, using a fresh MeinHandler as both content and
 * error handler, then runs the VxItem objects that handler collected, in order. When an item
 * throws VxGotoUrlException, its message names the next file and the loop starts over with that
 * file. main reads the first file name from an optional properties file and starts the run.
 */
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FBSV {

    VGui gui;
    MeinHandler handler;
    XMLReader reader = null;
    String lastFile = null;

    FBSV() {
        gui = new VGui();
        gui.show();
        gui.setFBSV(this);
    }

    void setLastFile(String lastFile) {
        this.lastFile = lastFile;
    }

    void execute() {
        execute(lastFile);
    }

    void execute(String file) {
        gui.setError("Working on " + file);
        Logger.println("===================================");
        Logger.println("Working on " + file);

        // The loop ends once file is null. It is cleared after each parse, and only a goto from an
        // item sets it again.
        while (file != null) { // another file
            System.out.println("In XML file: " + file);

            System.out.println("========================================");

            // Create a MeinHandler
            handler = new MeinHandler(gui);

            try {
                // Get a SAXParserFactory
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Get a new SAXParser from the factory
                SAXParser saxParser = factory.newSAXParser();
                // Get an XMLReader from the SAXParser
                reader = saxParser.getXMLReader();
                // Install as the content handler and error handler
                reader.setContentHandler(handler);
                reader.setErrorHandler(handler);

                Logger.println("SAX Setup successfull");

                reader.parse(file);

            } catch (SAXException e) {

                System.out.println("Exception " + e);
                // A SAXException whose text ends in "EOF" counts as a normal end, so the parsed
                // items still run. Any other SAX error prints a stack trace and ends the JVM with
                // status 1.
                if (!e.toString().endsWith("EOF")) {
                    e.printStackTrace();
                    System.exit(1);
                }
            } catch (Exception e) {
                // Other failures, such as a file that cannot be read, go to the GUI, and execute
                // returns without running any items.
                System.out.println("Exception " + e);
                e.printStackTrace();
                gui.setError("Exception " + e);
                return;
            }

            file = null;

            System.out.println("Parse completed");
            System.out.println("========================================");
            Vector items = handler.getVxItems();
            System.out.println("Start Execution, " + items.size() + " Items");
            // This first pass only lists the item names. The second loop is the one that executes
            // them.
            for (int i = 0; i < items.size(); i++) {
                VxItem vxItem = (VxItem) items.get(i);
                System.out.println("item " + i + ": " + vxItem.getName());
            }
            System.out.println("========================================");

            for (int i = 0; i < items.size(); i++) {
                VxItem vxItem = (VxItem) items.get(i);
                System.out.println("item " + i + ": " + vxItem.getName());
                Logger.println("VoiceXML::item " + i + ": " + vxItem.getName());
                try {
                    vxItem.execute();
                } catch (VxGotoUrlException e) {
                    file = e.getMessage();
                    System.out.println("Next file: " + file);
                    break;
                } catch (Exception e) {
                    System.out.println("Exception " + e);
                    e.printStackTrace();
                    gui.setError("Exception " + e);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String iniFile = "fbsv.ini";
        String firstFile = "index.vxml";

        Properties prop = new Properties();

        // The stream is closed automatically. If fbsv.ini is missing or unreadable, the exception
        // is printed and the default "index.vxml" is kept. The key VXMLstart overrides that
        // default.
        try (FileInputStream in = new FileInputStream(iniFile)) {
            prop.load(in);

            firstFile = prop.getProperty("VXMLstart", firstFile);
        } catch (Exception e) {
            System.out.println("Exception: " + e);
        }
        FBSV f = new FBSV();
        f.setLastFile(firstFile);
        f.execute();
    }

}
