/*
 * Plays a wave resource given as a URL, either through the applet audio clip API (play1) or by
 * streaming it through JavaSound (play). When an expression is set, play first evaluates it as
 * script to get a file path, and a path without a dot gets the default directory and extension.
 * Streaming converts input that is not signed PCM, opens a line sized for the whole clip, sets its
 * gain from defGain, and copies the stream into the line in buffer-sized chunks until the end of
 * the stream.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public class VxAudio extends VxItem implements Playable {

    String uri = null;
    
    static double defGain = 0.9;
    static String defaultWaveExtension = ".wav";
    static String defaultWaveDir = "waves\\";


    VxAudio() {
    }

    VxAudio(String s) {
	uri = s;
    }

    public void play1() { // use Java default implementation
	System.out.println("VxAudio: " + uri);

	try {
	    AudioClip clip = Applet.newAudioClip(new URL(uri));
	    clip.play();
	} catch (Exception e) {
	    System.out.println(e);
	}	
    }

    public void play() throws Exception { // use JavaSound

	if (expr != null) {
	    Logger.println("play " + expr);
	    String expfile = VxValue.evaluate(expr);
	    System.out.println("play::expr:" + expfile);
	    if(expfile.indexOf('.') < 0) { // no extension -> add default
		expfile = defaultWaveDir + expfile + defaultWaveExtension;
	    }
	    // The evaluated path replaces any uri set by the constructor, e.g. a result of "greeting"
	    // becomes "file:waves\greeting.wav".
	    uri = "file:" + expfile;
	System.out.println("play::uri:" + uri);

	}

      AudioInputStream audio = AudioSystem.getAudioInputStream(new URL(uri));
      SourceDataLine line = null;
      try {
      AudioFormat audioType  =  audio.getFormat();

      if(audioType.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) { 
	  // need to convert codec information
	  AudioFormat newType = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
				       audioType.getSampleRate(),
				       2*audioType.getSampleSizeInBits(), 
				       audioType.getChannels(),
				       2*audioType.getFrameSize(), 
				       audioType.getFrameRate(), 
				       true);

	  audio = AudioSystem.getAudioInputStream(newType, audio);
	  audioType = newType;
      }

      line = (SourceDataLine) 
	  AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, audio.getFormat(),
				   (int) audio.getFrameLength() * 
				   audioType.getFrameSize()));

      line.open(audio.getFormat());
      line.start();

      FloatControl volumeControl = 
	  (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);

      // Gain in decibels is 20·log10(defGain); for 0.9 that is about -0.92 dB.
      volumeControl.setValue((float) (20.0* (Math.log(defGain) / 
				       Math.log(10.0))));

      int n = 0;
      byte[] buffer = new byte[line.getBufferSize()];
      
      while ((n = audio.read(buffer, 0, buffer.length)) >= 0) {
	  int p = 0;

	  while(p < n) {
	      // write may accept fewer bytes than offered, so this loop repeats until all n bytes just
	      // read are written.
	      p += line.write(buffer, p, n-p);
	  }
      }
      
      // drain lets the buffered data play out before the line is stopped and closed.
      line.drain();
      line.stop();
      } finally { // also when a read, write or control call throws
	  if (line != null) line.close();
	  audio.close();
      }

    }
}
