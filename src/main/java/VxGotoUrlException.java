/**
 * Thrown to leave for another document. The message is the target URI and may be null.
 */
public class VxGotoUrlException extends Exception {
    /**
     * Constructs a <code>VxGotoUrlException</code> with no
     * detail message.
     */
    public VxGotoUrlException() {
	super();
    }

    /**
     * Constructs an <code>VxGotoUrlException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
    public VxGotoUrlException(String s) {
	super(s);
    }
}
