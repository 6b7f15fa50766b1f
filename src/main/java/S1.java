import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class S1 {
    static int verbose = 0;

  //main
  public static void main(String[] args) throws Exception {

    MeinHandler handler = new MeinHandler(new VGui());
    //parser erzeugen
   XMLReader parser = 
	SAXParserFactory.newInstance().newSAXParser().getXMLReader();
   // no external entities
   parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
   parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    //und mit einem Handler assoziieren
   parser.setContentHandler(handler);
   // The handler also receives parse errors; an exception (a parse error, a missing file) ends the
   // program with status 1, except the "EOF" MeinHandler.endDocument throws at the end of every
   // complete document.
   parser.setErrorHandler(handler);

   // fuer die Tests konstantes File
   String file = "index.vxml";

   //zuletzt der eigentliche Aufruf
   //zunächst aber noch ein paar Ausgaben
   System.out.println("In XML file: "+file);
   System.out.println("========================================");
   try {
       parser.parse(file);
   } catch (Exception e) { System.out.println("Exception " + e); if (!e.toString().endsWith("EOF")) { e.printStackTrace(); System.exit(1); } }
   System.out.println("Parse completed");
   System.out.println("========================================");

   // Items run in document order after the whole file is parsed.
   Vector vx = handler.getVxItems();
   try {
   for(int i = 0; i<vx.size(); i++) {
       VxItem vi = (VxItem)vx.get(i);
       System.out.println(vi);
       vi.execute();
   }
   } catch (Exception e) { System.out.println("Exception " + e); e.printStackTrace(); System.exit(1); } // e.g. a <goto>, which S1 does not follow
   System.exit(0); // the items' window (VxItem.h) would keep the program running

  }//end main
}//end class
