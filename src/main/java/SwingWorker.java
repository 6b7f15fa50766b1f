/**
 * Runs construct() on a thread of its own, started by start().
 */
public abstract class SwingWorker {

	public abstract Object construct();

	public void start() {
		// Each call starts a fresh thread; the value construct returns is dropped.
		new Thread() {
			public void run() {
				construct();
			}
		}.start();
	}
}
