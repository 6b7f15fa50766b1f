/**
 * The samples of a recorded utterance, for WaveView.
 */
public class Wave {
	short[] samples;

	public Wave(short[] samples) {
		// The array is stored as given, so later changes to it show in the plot.
		this.samples = samples;
	}
}
