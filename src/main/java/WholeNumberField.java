import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes whole numbers only (digits, a minus sign in front).
 */
public class WholeNumberField extends JTextField {

	/**
	 * The text passes through the filtering document below, so only digits and a leading minus
	 * remain.
	 */
	public WholeNumberField(int value, int columns) {
		super(columns);
		setValue(value);
	}

	/** the number typed, 0 when there is none */
	public int getValue() {
		try {
			// Empty text, a lone "-" or a number outside the int range fails here and reads as 0.
			return Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(int value) {
		setText("" + value);
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				String s = "";
				for (int i = 0; str != null && i < str.length(); i++) {
					char c = str.charAt(i);
					// A minus is kept only as the very first character of text inserted at offset
					// 0; any other character that is not a digit is dropped.
					if (Character.isDigit(c) || (c == '-' && offs + i == 0)) s += c;
				}
				super.insertString(offs, s, a);
			}
		};
	}
}
