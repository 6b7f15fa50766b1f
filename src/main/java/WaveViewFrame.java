import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window around a WaveView (the utterance plot of JWDemo); closing it hides it.
 */
public class WaveViewFrame extends Frame {

	public WaveViewFrame(WaveView wv) {
		super("Utterance");
		setLayout(new BorderLayout());
		add(wv, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The frame is only hidden, so the same frame and view can be shown again.
				setVisible(false);
			}
		});
	}
}
