/*
 * SAX handler that turns a VoiceXML-style document into a tree of VxItem objects and collects each
 * finished form and menu in vxItems. It keeps one current item, active. The opening tag of a
 * nested element pushes active on a stack and makes a new item current, and the matching closing
 * tag pops the parent and attaches the child to it. IN_KEY counts open prompt, noinput, option and
 * choice elements, and character data reaches the current item only while it is above zero.
 * endDocument ends every parse with an exception.
 */
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MeinHandler extends DefaultHandler {
	/**
	 * Above zero, attributes, closing tags and collected text are echoed to standard output.
	 */
	static int verbose = 0;

	/**
	 * Top-level items in document order; form and menu are added on their closing tags.
	 */
	Vector vxItems = new Vector();
	int IN_KEY = 0;
	/**
	 * Holds the parents of active; form and menu replace active without pushing, and their closing
	 * tags do not pop.
	 */
	Stack st = new Stack();
	VxItem active;

	VGui gui = null;

	MeinHandler() {
	}

	/**
	 * Also hands the GUI to the static setters of TextOut and VxItem.
	 */
	MeinHandler(VGui h) {
		gui = h;
		TextOut.setVGui(h);
		VxItem.setVGui(h);
	}

	public Vector getVxItems() {
		return vxItems;
	}

	public void startDocument() {
	}

	/**
	 * True when either the local name or the qualified name equals typ; without namespace
	 * processing the local name may be empty, so the qualified name is the one that matches.
	 */
	boolean matchesType(String typ, String lName, String qName) {
		if (lName.equals(typ) || qName.equals(typ))
			return true;
		return false;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (matchesType("prompt", localName, qName)) {
			st.push(active);
			active = new VxPrompt();

			// The timeout is set only when the attribute is present.
			if (attributes.getValue("timeout") != null) {
				active.setTimeout(attributes.getValue("timeout"));
			}
			setIN_KEY(getIN_KEY() + 1);
		} else if (matchesType("noinput", localName, qName)) {
			st.push(active);
			active = new VxBlock();
			setIN_KEY(getIN_KEY() + 1);
		} else if (matchesType("form", localName, qName)) {
			active = new VxForm();
			active.setID(attributes.getValue("id"));
		} else if (matchesType("field", localName, qName)) {
			st.push(active);
			active = new VxField();
			active.setName(attributes.getValue("name"));
		} else if (matchesType("initial", localName, qName)) {
			st.push(active);
			active = new VxInitial();
			active.setName(attributes.getValue("name"));
		} else if (matchesType("menu", localName, qName)) {
			active = new VxMenu();
			for (int i = 0; i < attributes.getLength(); i++) {
				String lName = attributes.getLocalName(i); // Attr name
				// Falls back to the qualified name when the parser supplies no local name.
				if ("".equals(lName))
					lName = attributes.getQName(i);
				if (verbose > 0)
					System.out.println(lName + ":" + attributes.getValue(i));
				if (lName.equals("name")) {
					active.setName(attributes.getValue(i));
				}
			}

		} else if (matchesType("block", localName, qName)) {
			st.push(active);
			active = new VxBlock();
			for (int i = 0; i < attributes.getLength(); i++) {
				String lName = attributes.getLocalName(i); // Attr name
				if ("".equals(lName))
					lName = attributes.getQName(i);
				if (verbose > 0)
					System.out.println(lName + ":" + attributes.getValue(i));

				if (lName.equals("name")) {
					active.setName(attributes.getValue(i));
				} else if (lName.equals("expr")) {
					active.setExpr(attributes.getValue(i));
				}
			}
		} else if (matchesType("audio", localName, qName)) {
			// Audio never becomes active; each src or expr attribute appends its own VxAudio to
			// the current item, so an element carrying both adds two.
			for (int i = 0; i < attributes.getLength(); i++) {
				String lName = attributes.getLocalName(i); // Attr name
				if ("".equals(lName))
					lName = attributes.getQName(i);
				if (verbose > 0)
					System.out.println(lName + ":" + attributes.getValue(i));

				if (lName.equals("src")) {
					active.append(new VxAudio(attributes.getValue(i)));
				} else if (lName.equals("expr")) {
					VxAudio audio = new VxAudio();
					audio.setExpr(attributes.getValue(i));
					active.append(audio);
				}
			}
		} else if (matchesType("value", localName, qName)) {
			String expr = attributes.getValue("expr");
			active.append(new VxValue(expr));
		} else if (matchesType("submit", localName, qName)) {
			// Submit and goto are attached with add and not pushed, so they take no children and
			// need no closing handling.
			String next = attributes.getValue("next");
			String names = attributes.getValue("namelist");
			System.out.println("adding submit to " + active.getName());
			active.add(new VxSubmit(next, names));
		} else if (matchesType("reprompt", localName, qName)) {
			active.setReprompt();
		} else if (matchesType("grammar", localName, qName)) {
			String src = attributes.getValue("src");
			VxGrammar g = new VxGrammar(src);
			active.setGrammar(g);
		} else if (matchesType("goto", localName, qName)) {
			VxGoto lvg = new VxGoto();
			// hier an Elternelement hängen
			lvg.setExpr(attributes.getValue("expr"));
			lvg.setNextItem(attributes.getValue("nextitem"));
			lvg.setNext(attributes.getValue("next"));
			active.add(lvg);
			System.out.println("adding goto  to " + active.getName());
		} else if (matchesType("option", localName, qName)) {
			st.push(active);
			active = new VxOption();
			setIN_KEY(getIN_KEY() + 1);
		} else if (matchesType("choice", localName, qName)) {
			st.push(active);
			VxChoice ch = new VxChoice();

			// The destination is set only when a next attribute exists.
			String next = attributes.getValue("next");
			if (next != null)
				ch.setDest(next);

			active = ch;
			setIN_KEY(getIN_KEY() + 1);
		}
	}

	/**
	 * Each closing tag whose opening tag pushed pops once here and restores the parent as active.
	 * For <form><field><prompt>..</prompt></field></form> the form is active, field pushes it,
	 * prompt pushes the field; closing prompt sets the field's prompt, closing field adds it to
	 * the form, and closing form adds the form to vxItems.
	 */
	public void endElement(String uri, String localName, String qName) {
		if (verbose > 0)
			System.out.println("endElement qname: " + qName);

		if (matchesType("form", localName, qName)) {
			vxItems.add(active);
		} else if (matchesType("menu", localName, qName)) {
			vxItems.add(active);
		} else if (matchesType("field", localName, qName)
				| matchesType("initial", localName, qName)) {
			VxItem parent = (VxItem) st.pop();
			parent.add(active); // Element an Elternelement hängen
			active = parent;
		} else if (localName.equals("block") || qName.equals("block")) {
			VxItem parent = (VxItem) st.pop();
			parent.add(active); // Element an Elternelement hängen
			active = parent;
		} else if (matchesType("prompt", localName, qName)) {
			if (verbose > 0)
				System.out.println("active: " + active + " " + active.getName());
			setIN_KEY(getIN_KEY() - 1);
			VxItem parent = (VxItem) st.pop();
			parent.setPrompt((VxPrompt) active);
			active = parent;
		} else if (matchesType("noinput", localName, qName)) {
			setIN_KEY(getIN_KEY() - 1);
			VxItem parent = (VxItem) st.pop();
			parent.setNoInput((VxBlock) active);
			active = parent;
		} else if (localName.equals("audio") || qName.equals("audio")) {
			if (verbose > 0)
				System.out.println("audio uri: " + uri);
		} else if (localName.equals("vxml") || qName.equals("vxml")) {
			if (verbose > 0)
				System.out.println("END VXML");
		} else if (matchesType("option", localName, qName)) {
			setIN_KEY(getIN_KEY() - 1);
			// The parent popped here must be a VxField, and for choice a VxMenu, or the cast
			// throws ClassCastException.
			VxOption vo = (VxOption) active;
			active = (VxItem) st.pop();
			((VxField) active).addOption(vo);
		} else if (matchesType("choice", localName, qName)) {
			setIN_KEY(getIN_KEY() - 1);
			VxChoice ch = (VxChoice) active;
			active = (VxItem) st.pop();
			((VxMenu) active).addChoice(ch);
		}
	}

	/**
	 * The parser may split one element's text over several calls; each chunk is appended to active
	 * as it arrives, and sb serves only the verbose echo.
	 */
	public void characters(char[] ch, int start, int length) {
		if (getIN_KEY() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(ch, start, length);

			active.append(ch, start, length);
			if (verbose > 0)
				System.out.println(sb.toString());
		}
	}

	public int getIN_KEY() {
		return IN_KEY;
	}

	public void setIN_KEY(int iN_KEY) {
		IN_KEY = iN_KEY;
	}

	/**
	 * Thrown after the tree is complete, so the parse call always fails with SAXException "EOF"
	 * and the caller must catch it before reading getVxItems.
	 */
	public void endDocument() throws SAXException {

		System.out.println("End of Document");
		throw new SAXException("EOF");
	}
}
