/*
 * Parses an inline VoiceXML document with a SAX reader whose content handler is MeinHandler, then
 * walks the item tree it builds. The checks cover a form with a field and a block, and a menu with
 * choices. They also check how prompt text is split around audio and value elements, how timeouts
 * in s and ms become milliseconds, and how noinput, goto and submit are attached. A last check
 * shows that a timeout without a unit leaves the value unchanged.
 */
import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** MeinHandler's item tree for nested elements; VxItem.setTimeout's units. */
public class MeinHandlerTest {

	static String text(Object o) {
		// Any playable that is neither a TextOut nor a VxItem would cause a ClassCastException
		// here.
		return o instanceof TextOut ? ((TextOut) o).text : ((VxItem) o).getName();
	}

	@Test
	public void itemTree() throws Exception {
		MeinHandler h = new MeinHandler();
		XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		r.setContentHandler(h);
		try {
			// The handler ends parsing with a SAXException whose message is "EOF". A normal return
			// would hit fail(), and the items are read only after the exception.
			r.parse(new InputSource(new StringReader("<vxml><form id=\"f\"><field name=\"stadt\">"
					+ "<prompt timeout=\"2.5s\">Welche <audio src=\"file:a.wav\"/> Stadt?</prompt>"
					+ "<option>london</option><option>stop</option><grammar src=\"net\"/>"
					+ "<noinput>Nochmal<reprompt/></noinput></field>"
					+ "<block><prompt>Sie sagten <value expr=\"stadt\"/></prompt><goto nextitem=\"stadt\"/>"
					+ "<submit next=\"cmd\" namelist=\"stadt\"/></block></form>"
					+ "<menu name=\"m\"><prompt timeout=\"300ms\">Wohin?</prompt>"
					+ "<choice next=\"a.vxml\">london</choice><choice next=\"b.vxml\">stop</choice></menu></vxml>")));
			fail();
		} catch (SAXException e) {
			assertEquals("EOF", e.getMessage());
		}
		Vector items = h.getVxItems();
		assertEquals(2, items.size());
		VxForm form = (VxForm) items.get(0);
		assertEquals("ID:f", form.getName());
		assertEquals(2, form.items.size());
		VxField field = (VxField) form.items.get(0);
		assertEquals("stadt", field.getName());
		// "2.5s" becomes 2500 milliseconds. The delta of 0 requires an exact value.
		assertEquals(2500, field.prompt.getTimeout(), 0);
		// The prompt's mixed content is split into text, audio and text, with the surrounding
		// spaces trimmed from each text part.
		assertEquals(3, field.prompt.playables.size());
		assertEquals("Welche", text(field.prompt.playables.get(0)));
		assertEquals("file:a.wav", ((VxAudio) field.prompt.playables.get(1)).uri);
		assertEquals("Stadt?", text(field.prompt.playables.get(2)));
		assertEquals("stop", ((VxOption) field.options.get(1)).getText());
		assertEquals("net", field.grammar.getSrc());
		assertTrue(field.noInput.getReprompt());
		assertEquals("Nochmal", text(field.noInput.prompt.playables.get(0)));
		VxBlock block = (VxBlock) form.items.get(1);
		// The value element becomes the prompt's second playable, named by its expr.
		assertEquals("stadt", text(block.prompt.playables.get(1)));
		// goto and submit become block items in document order.
		assertEquals("stadt", ((VxGoto) block.items.get(0)).nextItem);
		assertEquals("cmd", ((VxSubmit) block.items.get(1)).next);
		VxMenu menu = (VxMenu) items.get(1);
		assertEquals("m", menu.getName());
		// "300ms" is kept as 300 milliseconds.
		assertEquals(300, menu.prompt.getTimeout(), 0);
		VxChoice c = (VxChoice) menu.choices.get(1);
		assertEquals("stop b.vxml", c.getText() + " " + c.nextURI);

		VxItem i = new VxItem();
		i.setTimeout("4s");
		// Only a value with a unit replaces the timeout, so 4000 from "4s" remains.
		i.setTimeout("7"); // no unit: unchanged
		assertEquals(4000, i.getTimeout(), 0);
	}
}
