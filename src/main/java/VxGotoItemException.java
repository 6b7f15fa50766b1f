/**
 * Thrown to jump to another item. The message holds the item name.
 */
public class VxGotoItemException extends Exception {
    /**
     * Constructs a <code>VxGotoItemException</code> with no
     * detail message.
     */
    public VxGotoItemException() {
	super();
    }

    /**
     * Constructs an <code>VxGotoItemException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
    public VxGotoItemException(String s) {
	super(s);
    }
}
