/*
 * Holds one recording as 16-bit samples together with the per-frame feature matrix derived from
 * it. Audio comes in through readWave, which uses javax.sound and falls back to raw big-endian
 * shorts, or through InsertWave. It leaves through writeWave, writeWaveAscii or asynchronous
 * playback. GetCep, GetFeat and both GetMfcc methods cut the wave into windows of winSize samples
 * spaced framePeriod apart and set nframe and the feature matrices. SubtractFeatMean,
 * GetDeltaFeatures, the interpolation methods and the feature writers then depend on those counts.
 * Static fields hold the default sample rate, verbosity and interpolation mode for every instance.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

public class Utterance {

   /**
    * This class represents a complete utterance - possibly segmented into
    * units. It includes many methods for the handling of waveforms and/or
    * features.
    */
   String name;
   String transcript;
   /**
    * features is indexed [frame][dimension] with nframe rows of nfeat values, cep holds GetCep's
    * rows of ncep coefficients, and Dfeatures mirrors features but is only filled once Dfeat_init
    * is true.
    */
   double[][] features, cep, Dfeatures;
   double[] featMean = null;

   int ncep = 0;
   int nfeat = 0;
   int nframe = 0;
   /**
    * Both sizes count samples, and the frame loops read them when they run, so callers such as
    * main change them before extracting features.
    */
   int winSize = 282;
   int framePeriod = 110;
   /**
    * Copied from the static default when the object is built, so setDefaultSampleRate only affects
    * utterances created afterwards; readWave later overwrites it with the file's rate.
    */
   double sampleRate = defaultSampleRate;
   boolean Dfeat_init = false;
   short[] wave;
   static double defaultSampleRate = 8000.0;

   Filter filter = null;
   AudioFormat audioFormat = null;
   AudioFileFormat audioFileFormat = null;

   /**
    * interpolMode selects the path in Interpol; the default NEAREST means frames are dropped by
    * removeMostSimilar instead of resampled.
    */
   static final int NEAREST = 0, LINEAR = 1;
   static double filt_coeff[];
   static boolean init_filt = true;
   static int verbose = 0;
   static int interpolMode = NEAREST;

   Utterance() {
      name = "ANONYMOUS";
   }

   Utterance(String inName) {
      name = inName;
   }

   public String toString() {
      return name;
   }

   public void SetVerbose(int inVerbose) {
      verbose = inVerbose;
   }

   public void SetVerbose() {
      verbose = 1;
   }

   public void SetFeat(double[][] inFeat) {
      features = inFeat;
   }

   public void SetName(String inName) {
      name = inName;
   }

   public static void setDefaultSampleRate(double SampleRate) {
      defaultSampleRate = SampleRate;
   }

   /**
    * Makes a deep copy of features, of Dfeatures when Dfeat_init is set, and of the wave, so wave
    * must not be null. Fields not assigned here, such as sampleRate, cep and audioFormat, keep the
    * values a fresh Utterance gets.
    */
   public Utterance duplicate() {
      Utterance u = new Utterance(name);
      u.transcript = transcript;
      u.ncep = ncep;
      u.nfeat = nfeat;
      u.nframe = nframe;
      u.winSize = winSize;
      u.framePeriod = framePeriod;
      u.Dfeat_init = Dfeat_init;
      u.features = new double[nframe][nfeat];
      if (Dfeat_init)
         u.Dfeatures = new double[nframe][nfeat];
      for (int f = 0; f < nframe; f++) {
         for (int i = 0; i < nfeat; i++) {
            u.features[f][i] = features[f][i];
            if (Dfeat_init)
               u.Dfeatures[f][i] = Dfeatures[f][i];
         }
      }
      u.wave = new short[wave.length];
      Vis.vcopy(wave, u.wave);
      return u;
   }

   /**
    * Returns a copy of this object, starting at Frame a ending at Frame b
    */

   public Utterance clonePartFeatures(int a, int b) {
      // Frame b is exclusive, so a=10, b=15 gives 5 frames, with new frame 0 copied from old frame
      // 10; 0 <= a <= b <= nframe must hold, and the copy has no wave.
      Utterance u = new Utterance(name);
      u.transcript = transcript;
      u.ncep = ncep;
      u.nfeat = nfeat;
      u.nframe = b - a;
      u.winSize = winSize;
      u.framePeriod = framePeriod;
      u.Dfeat_init = Dfeat_init;
      u.features = new double[u.nframe][nfeat];
      if (Dfeat_init)
         u.Dfeatures = new double[u.nframe][nfeat];
      for (int f = a; f < b; f++) {
         for (int i = 0; i < nfeat; i++) {
            u.features[f - a][i] = features[f][i];
            if (Dfeat_init)
               u.Dfeatures[f - a][i] = Dfeatures[f][i];
         }
      }
      return u;
   }

   public void GetTranscript() {
		   /*
 	    * If the name contains a '#', the transcript is everything
 	    * before the '#'. If there is no '#', the name is the transcript.
 	    */
		   int ind = name.indexOf('#');
		   // A name of "ja#2" gives the transcript "ja".
		   if (ind >= 0)
			   transcript = name.substring(0, ind);
		   else
			   transcript = name;
   }

   public void Print() {
      System.out.println("Utterance <" + name + ">");
      System.out.println("sampleRate:   " + sampleRate);
      if (nframe != 0)
         System.out.println(nframe + " frames");
      if (nfeat != 0)
         System.out.println(nfeat + " features");
   }

	public void InsertWave(int inWave[]) {
	   // Each int is narrowed to its low 16 bits, so 70000 is stored as 4464.
	   wave = new short[inWave.length];
		   for (int i = 0; i < inWave.length; i++) {
			   wave[i] = (short) inWave[i];
		   }
	}

	public void InsertWave(short[] inWave) {
	   // The samples are copied, so later changes to the caller's array do not reach this
	   // utterance.
	   wave = new short[inWave.length];
		   for (int i = 0; i <  inWave.length; i++) {
			   wave[i] = inWave[i];
		   }
	}

   public short[] retrieveWave() {
      // Returns a fresh copy so callers cannot modify the stored wave; an empty wave gives null
      // instead of an empty array.
      if (wave.length <= 0) {
         System.out.println("No wave available");
         return null;
      }
      short out_[] = new short[wave.length];
      for (int i = 0; i < wave.length; i++)
         out_[i] = wave[i];
      return out_;
   }

	public void ReadWave(String theWaveFile) throws IOException {
	   readWave(theWaveFile);     
	}

	public void readWave(String theWaveFile) throws IOException {
      int sample;
      DataInputStream inputStream;
      File file = new File(theWaveFile);

      try {
         // throws UnsupportedAudioFileException
         AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(file);
         audioFormat =  audioInputStream.getFormat();
         audioFileFormat = AudioSystem.getAudioFileFormat(file);
         // The file's own rate replaces the default and later drives GetMfcc's mel frequencies and
         // the playback format.
         sampleRate = audioFormat.getSampleRate();
         // The byte count is the frame size times the frame count. For 16-bit mono, 8000 frames
         // give 16000 bytes.
         // assuming 16bit signed encoding
         int len = (int) (audioFormat.getFrameSize()*audioInputStream.getFrameLength());
         byte[] tmp = new byte[len];
         // A single read may return fewer bytes than len, so reading goes on until tmp is full or
         // the stream ends.
         int got = 0, n;
         while (got < len && (n = audioInputStream.read(tmp, got, len - got)) > 0)
            got += n;
         audioInputStream.close();
         System.out.println("File: "+theWaveFile+" len = "+len+" got = "+got);
         // len turns from a byte count into a sample count at two bytes per sample; if the stream
         // ended early, the unread tail of tmp is still zero and yields zero samples.
         len /= 2;
         wave = new short[len];
         int i = 0; int j = 0;
         while (i < len) {
           // The byte pair 0x01, 0x02 gives 258 in big-endian order and 513 in little-endian
           // order.
           if (audioFormat.isBigEndian())
             sample = (tmp[j]&0x000000ff)<<8 | (tmp[j + 1]&0x000000ff);
           else
             sample = (tmp[j + 1]&0x000000ff)<<8 | (tmp[j]&0x000000ff);
           j += 2;
           // The short cast reinterprets bit 15 as the sign, so the big-endian bytes 0xFF, 0xFE
           // become -2.
           wave[i++] = (short) sample;
         }
      }
      catch (UnsupportedAudioFileException e) {
         if (verbose > 0)
            System.out.println("Trying build-in audio types");
         // Without a recognised header the whole file is read as headerless 16-bit big-endian
         // samples; an odd trailing byte is ignored, and audioFormat keeps whatever value it had
         // before.
         int len = (int) (file.length() / 2);
         if (verbose > 0)
            System.out.println("File: " + theWaveFile + " length = " + len);
         inputStream = new DataInputStream(new FileInputStream(file));
         wave = new short[len];
         for (int i = 0; i < len; i++)
            wave[i] = inputStream.readShort();
         inputStream.close();
      }
     return;
	}

	public void WriteWave(String fileOut) throws IOException {
	writeWave(fileOut);    
	}

	public void writeWave(String fileOut) throws IOException {
	   byte[] data;
	   File file;

       // Only a .wav extension writes a WAVE file through AudioSystem; any other name gets raw
       // big-endian shorts, the layout the readWave fallback reads back.
       if( fileOut.endsWith(".wav")) {
          System.out.println("Saving as WAVE");
          // Without a format from readWave, this uses 16-bit signed mono big-endian at the current
          // sampleRate.
          if (audioFormat == null)
              audioFormat = new AudioFormat((float) sampleRate, 16, 1, true, true);
          data = SEUtils.packShort(wave, audioFormat.isBigEndian());
          file = new File(fileOut);
          AudioInputStream out_ =
              new AudioInputStream(new ByteArrayInputStream(data),
                                   audioFormat,
                                   wave.length);
          AudioSystem.write(out_, AudioFileFormat.Type.WAVE, file);
       } else {
       System.out.println("Saving as raw binary");      
       DataOutputStream outWave = new DataOutputStream(new FileOutputStream(new File(fileOut)));
       for( int i =0; i< wave.length; i++)
         outWave.writeShort(wave[i]);
       outWave.close();
       }
	  
       return;
	}


    public void writeWaveAscii(String fileOut) throws IOException {
	   File f = new File(fileOut);
	   FileOutputStream fo = new FileOutputStream(f);
	   PrintWriter out = new PrintWriter(fo);
	   // Writes one decimal sample per line with no header.
	   for( int i =0; i< wave.length; i++)
	     out.println("" + wave[i]);
	   out.close();
	}


   /**
    * plays the entire utterance
    * the playing is done asynchronously!
    */
   void play() {
      play(0, wave.length);
   }

   /**
    * plays the utterance from 'start' to 'end'
    * the playing is done asynchronously!
    */
   void play(int start, int end) {
      System.out.println("playing from " + start + " to " + end);
      final int from = start;
      final int to = end;
      // playCore runs inside the worker's construct method, so the caller does not wait for the
      // line to play.
      SwingWorker worker = new SwingWorker()
      {
          public Object construct()
          {
              playCore(from, to);
              return null;
          }
      };
      worker.start();
   }

   /**
    * does the real forground playing from 'start' to 'end'
    */
   void playCore(int start, int end) {
      byte[] out_;
      // This uses the same default format as writeWave. The packing below follows the byte order
      // of the format, so a little-endian file read by readWave plays with its own format.
      if (audioFormat==null) audioFormat = new AudioFormat((float)sampleRate,16,1,true,true);
      // hi is the offset of the high byte within each two-byte pair: sample 0x1234 is sent as
      // 0x12, 0x34 when big-endian and 0x34, 0x12 when little-endian.
      int hi = audioFormat.isBigEndian() ? 0 : 1;
      DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
      System.out.println("Got DataLine.Info: "+info);
      try {
        SourceDataLine m_line = (SourceDataLine) AudioSystem.getLine(info);
        m_line.open(audioFormat);

        int waveIndex = start;

	m_line.start();
       	while (waveIndex < end) {
          // available is the number of bytes the line accepts without blocking; while it is zero,
          // the loop just polls again.
          int nBytesAvailable = m_line.available();
          if( nBytesAvailable > 0) {
             out_ = new byte[nBytesAvailable];
             // The buffer starts zeroed, so when fewer samples than the buffer holds are left, the
             // rest stays silent.
             for( int i= 0; i< out_.length; i++) out_[i] = 0;
             // prevent writing past end (is there a simpler way ?)
             if( waveIndex+nBytesAvailable/2 > end)
                nBytesAvailable = (end-waveIndex)*2;
             for( int i= 0; i< nBytesAvailable/2; i++) {
                // Each sample is split into its high and low byte, in the byte order of the format.
                out_[2*i+hi] = (byte)((wave[waveIndex]&0xff00)>>8);
                out_[2*i+1-hi] = (byte) (wave[waveIndex]&0x00ff);
                waveIndex++;
                if( waveIndex >= wave.length) break;
	     }
	       // The full buffer is written even after clipping, so the final chunk ends in zero
	       // bytes.
	       m_line.write(out_, 0, out_.length);
	    }
        } 
	// drain blocks until queued audio has played; without it, stop and close would cut off the
	// end.
	m_line.drain();
	// also stops the stream
	m_line.stop();
	m_line.close();
     }
     catch (LineUnavailableException e) {
        System.out.println("LineUnavailableException in playCore");
     }
   }


   /**
    * Read Htk feature file
    */

   public void ReadFeat(String featureFile) throws IOException {
      File file = new File(featureFile);
      FileInputStream finp = new FileInputStream(file);
      DataInputStream inp = new DataInputStream(finp);
      try {
         // The 12-byte header is read big-endian: frame count, period word, bytes per frame and
         // sample kind; the local framePeriod shadows the field, which stays unchanged, and
         // sampleKind is read but not used.
         nframe = inp.readInt();
         int framePeriod = inp.readInt();
         int bytesPerFrame = inp.readUnsignedShort();
         int sampleKind = inp.readUnsignedShort();

         // Each feature is a 4-byte float, so 48 bytes per frame gives 12 features.
         nfeat = bytesPerFrame / 4;
         if (verbose > 0) {
            System.out.println(featureFile + ":");
            System.out.println(nframe + " frames");
            System.out.println(nfeat + " features");
         }

         features = new double[nframe][nfeat];
         for (int f = 0; f < nframe; f++)
            for (int i = 0; i < nfeat; i++) {
               features[f][i] = inp.readFloat();
            }

      } finally {
         inp.close();
         finp.close();
      }
   }

/**
 * Write Htk feature file
 */
   public void WriteFeatHtk(String featureFile) throws IOException {
 
      File file = new File(featureFile);
      FileOutputStream fos = new FileOutputStream(file);
      DataOutputStream fot = new DataOutputStream(fos);
      fot.writeInt(nframe);
      // The period word, which ReadFeat reads back as the frame period, is always the fixed value
      // 100000 rather than being derived from framePeriod.
      fot.writeInt(100000);
      // Bytes per frame at four bytes per float, so 12 features gives 48.
      fot.writeShort((short) (nfeat * 4));
      short sampleKind = 3; // No Energy, wesentlich für Aurora.
   
      fot.writeShort(sampleKind);
    
      for (int f = 0; f < nframe; f++) {
          for (int i = 0; i < nfeat; i++)      fot.writeFloat((float) features[f][i]);
      }
      fot.close();
      fos.close();
      return;
    }
      
/**
 * Each frame holds the nfeat static values followed by nfeat delta values, doubling the frame size
 * (12 features give 96 bytes); GetDeltaFeatures must have run first so that Dfeatures exists.
 */
public void WriteFeatDFeatHtk(String featureFile) throws IOException {

      File file = new File(featureFile);
      FileOutputStream fos = new FileOutputStream(file);
      DataOutputStream fot = new DataOutputStream(fos);
      fot.writeInt(nframe);
      fot.writeInt(100000);
      fot.writeShort((short) (2 * nfeat * 4));
      short sampleKind = 3; // No Energy, wesentlich für Aurora.

      fot.writeShort(sampleKind);

      for (int f = 0; f < nframe; f++) {
         for (int i = 0; i < nfeat; i++)      fot.writeFloat((float) features[f][i]);
         for (int i = 0; i < nfeat; i++)      fot.writeFloat((float) Dfeatures[f][i]);
      }
      fot.close();
      fos.close();
  }


public boolean WriteFeatHtkNe(String featureFile) {
      // Variante von WriteFeatHtk, die keine Exception wirft,
      // sondern zurueckgibt, ob das Schreiben geklappt hat.
      boolean writeflag=false;
      try {

         File file = new File(featureFile);
         FileOutputStream fos = new FileOutputStream(file);
         DataOutputStream fot = new DataOutputStream(fos);
         fot.writeInt(nframe);
         fot.writeInt(100000);
         fot.writeShort((short) (nfeat * 4));
         short sampleKind = 3; // No Energy, wesentlich für Aurora.
         fot.writeShort(sampleKind);
    
         for (int f = 0; f < nframe; f++) {
            for (int i = 0; i < nfeat; i++) {
               fot.writeFloat((float) features[f][i]);
            }
         }
         fot.close();
         fos.close();
         writeflag=true;
         } catch (Exception e) {
           writeflag=false;
         }
      return writeflag;
   }

public void writeAscii(String outName) throws IOException {
   PrintWriter out = new PrintWriter(new FileOutputStream(new File(outName)));
   // The layout is nfeat, then nframe, then all values frame by frame, one per line.
   out.println(nfeat);
   out.println(nframe);
   for (int f = 0; f < nframe; f++) {
      for (int i = 0; i < nfeat; i++) {
	 out.println(features[f][i]);
      }
   }
   out.close();
}
/**
 * Compute cepstrum with LPC method
 */

   public void GetCep() {
      int nCep = 14;
      int f = 0;
      double[] b = new double[winSize];
      // calculate number of frames
      // (depends on length of utterance !)
      nframe = 0;
      // A frame starts only where it fits strictly inside the wave: 1000 samples with winSize 282
      // and framePeriod 110 give starts 0, 110, ..., 660, so 7 frames.
      for (int i = 0; i < wave.length - winSize; i += framePeriod)
         nframe++;

      // features gets empty rows here; GetFeat replaces it with a filled copy of cep.
      features = new double[nframe][];
      cep = new double[nframe][];

      // calculate features frame by frame
      for (int i = 0; i < wave.length - winSize; i += framePeriod) {

         // copy into buffer
         for (int j = 0; j < winSize; j++) {
            b[j] = wave[i + j];
           }
          // Preemphasis and the Hamming window modify the buffer in place before the
          // autocorrelation, which then feeds Durbin and the cepstral conversion, all of order
          // nCep.
          Feature.preemphase(b, 0.95f);
         
          Feature.HammingWindow(b);

         // auto_correlation

         double[] acf = Feature.CalcAcf(b, nCep);

         // calculate Parcor coefficients

         double[] rc = Feature.Durbin(acf, nCep);

         // transform PARCOR to cepstral coefficients
         cep[f] = Feature.Cepstral(rc, nCep);

         // Liftering
         Feature.WeightCep(cep[f], 20);
         f++;

         // every word has the same number of features
         ncep = nCep;
      }
   }
   
   /**
    * Compute cepstrum with MFCC method
    */

   public void GetMfcc() {
      int mfccNrIn=12;
      int fftSize;
      double[] buf;
      buf = new double[winSize];
                              
      // calculate mel freq
      FFT.melFreqs((int)sampleRate);
     
      fftSize = FFT.getFFTSize(buf.length);
      // calculate bloch spacing coeff
      FFT.melBpCoeff(fftSize);
     
      // needed for DCT (hardcoded for the time being)
     
      ncep=mfccNrIn;
      nfeat = ncep;
      
      nframe = 0;
      // The test is <=, unlike GetCep, so a wave exactly winSize long still gives one frame; for
      // 1000 samples, 282 and 110 it also gives 7 frames.
      for (int i = 0; i <= wave.length - winSize; i += framePeriod) 
            nframe++;

      features = new double[nframe][ncep];
      // calculate features frame by frame
      int f=0;
      for (int i = 0; i <= wave.length - winSize; i += framePeriod) {
	    // copy into buffer
	    for (int j = 0; j < winSize; j++) {
         	buf[j] = wave[i + j];
            }
            // Each frame goes through periodic windowing, zero padding to the FFT size, fftDens,
            // mel warping, the log and a DCT that keeps ncep coefficients.
            Feature.HammingWindowPeriodic(buf);
            double[] fzp = FFT.zeroPad(buf);
            double[] fftdens=  FFT.fftDens(fzp);
            double[] mn= FFT.melWarp (fftdens);
            double[] mln= FFT.logSpect(mn);
            // The DCT result replaces the row allocated above.
            features[f]= FFT.DCT(mln, ncep);
            f++;
        }
   } // end Method

   public void GetFeat() {
           // Runs the LPC path, then copies cep into a fresh matrix of nframe rows by 14 so the
           // feature writers see nfeat set.
           GetCep();
           features = new double[nframe][ncep];
           nfeat = ncep;
           for (int f = 0; f < nframe; f++)
              for (int i = 0; i < nfeat; i++) {
              features[f][i] = cep[f][i];
              }
   }
   public void SubtractFeatMean() {
      if (verbose > 0)
         System.out.println("SubtractFeatMean");

      // Compute sum
      featMean = new double[nfeat];

      // Subtracts each dimension's mean over all frames in place and keeps the means in featMean;
      // values 1, 2, 3 become -1, 0, 1 with mean 2.
      for (int i = 0; i < nfeat; i++) {
         featMean[i] = 0.0;
         for (int f = 0; f < nframe; f++)
            featMean[i] += features[f][i];
         // With nframe 0 the mean becomes NaN while features is left unchanged.
         featMean[i] /= (double) nframe;

         for (int f = 0; f < nframe; f++)
            features[f][i] -= featMean[i];
      }
   }

   /**
    * compute additional temporal derivatives D[-window..-1], D[0],
    * D[1..window]
    */

   public void GetDeltaFeatures(int window) {
      // Regression weights from -window to window, normalised by the sum of 2*i*i; window 2 gives
      // d = [-2,-1,0,1,2] and sum 10, so a delta is (-2x[f-2] - x[f-1] + x[f+1] + 2x[f+2]) / 10.
      double[] d = new double[window * 2 + 1];
      double sum = 0.0;
      d[window] = 0.0;
      for (int i = 1; i <= window; i++) {
         d[window - i] = -(double) i;
         d[window + i] = (double) i;
         sum += (double) (2 * i * i);
      }
      Dfeatures = new double[nframe][];

      for (int f = 0; f < nframe; f++) {
         Dfeatures[f] = new double[nfeat];

         for (int i = 0; i < nfeat; i++) {
            double dsum = 0.0;
            for (int j = 0; j < 2 * window + 1; j++) {
               int fi = f - window + j;
               // Neighbours outside the utterance are clamped to the first or last frame, so edge
               // frames repeat themselves.
               if (fi < 0)
                  fi = 0;
               if (fi >= nframe)
                  fi = nframe - 1;
               dsum += features[fi][i] * d[j];
            }
            Dfeatures[f][i] = dsum / sum;
         }
      }
      // duplicate and clonePartFeatures test this flag before touching Dfeatures.
      Dfeat_init = true;
   }

   /**
    * interpolate to nFrameNeed frames
    */

   public void Interpol(int nFrameNeed) {

      // A target of zero leaves the frames unchanged in either mode.
      if (nFrameNeed == 0)
         return;

      if (interpolMode == LINEAR)
         LinInterpol(nFrameNeed);
      else
         removeMostSimilar(nFrameNeed);
   }

   public void LinInterpol(int fn) {
      if (fn == 0)
         return;

      double[][] feat = features;

      // x is the step in old frames per new frame: 5 frames stretched to 9 gives x = 0.5.
      double x = ((double) nframe - 1.0) / ((double) fn - 1.0);

      // Nun werden features neu dimensioniert
      features = new double[fn][nfeat];
      // Anfang und Ende werden direkt uebernommen
      features[0] = feat[0];
      // The end rows reuse the old row arrays instead of copies.
      features[fn- 1] = feat[nframe - 1];

      for (int f = 1; f < fn-1; f++) {
         // With x = 0.5 and f = 3 the position is 1.5, so fi = 1 and xf = 0.5, an even blend of
         // old frames 1 and 2.
         int fi = (int) Math.round(Math.floor((double) f * x));
         double xf = ((double) f) * x - (double) fi;
         for (int i = 0; i < nfeat; i++)
            features[f][i] =
            feat[fi][i]
            * (1.0 - xf)
            + feat[fi + 1][i]
            * xf;
      }
      nframe = fn;
   }

   public void removeMostSimilar(int fn) {
      // Only reduces: asking for more frames than exist leaves everything unchanged.
      if (nframe < fn)
         return;

      double[][] feat = features;

      // best[k] is the Dtw.dist between the kept frames at positions k and k+1, and index maps
      // positions to original frame numbers; the last slot holds Float.MAX_VALUE so it never
      // counts as a close pair.
      double[] best = new double[nframe];
      int[] index = new int[nframe];

      best[nframe - 1] = Float.MAX_VALUE;
      for (int i = 0; i < nframe; i++)
         index[i] = i;
      for (int f = 0; f < nframe - 1; f++) {
         best[f] = Dtw.dist(feat[f], feat[f + 1]);
         if (verbose > 1)
            System.out.println("I: " + index[f] + " D: " + best[f]);
      }
      while (nframe > fn) {
         int imin = Vis.vimin(best);

         // Shifting left from imin removes the frame at position imin; best[imin] then already
         // holds the distance of the new pair at that position, taken from the old next pair.
         for (int i = imin; i < nframe - 1; i++) {
            index[i] =
                   index[i + 1];
            best[i] =
                   best[i + 1];
         }
         if (imin > 0) {
            // Only the pair to the left of the removed frame has new members, so only that
            // distance is recomputed.
            best[imin - 1] = Dtw.dist(feat[index[imin - 1]], feat[index[imin]]);
         }
         best[nframe - 1] = Float.MAX_VALUE;
         nframe--;
      }
      // The surviving rows keep their original order and are shared with the old matrix.
      features = new double[nframe][];
      for (int f = 0; f < nframe; f++)  
         features[f] = feat[index[f]];
   }

 void  hp_filter()  {
      System.out.println("Applying HP-filter");
      // The filter is loaded from its data file on first use and reused on later calls for this
      // utterance.
      if (filter == null)
        filter = new Filter("filt_hp300.dat", true);
      filter.fir(wave);
      }

      public static void main(String args[]) throws Exception {
      System.out.println("Utterance class, Version 1.5");
      verbose=1;
      Utterance u = new Utterance();
      // The demo paths are relative to the working directory; the wave's samples are dumped before
      // features are taken with 160-sample windows every 80 samples.
      u.readWave("demo\\ja.wav");
      u.writeWaveAscii("demo\\ja.asc");

      u.Print();
      u.winSize = 160;
      u.framePeriod = 80;
      // Calls the debugging MFCC variant, which also dumps the intermediate data of frame 21.
      u.GetMfcc(   21);
      u.WriteFeatHtk("demo\\ja.cep");
      u.writeAscii("demo\\ja.cep_a");

      // Zusatzinfos
      Vis.vprint("demo\\hwindow.asc", Feature.getHammWin());
      FFT.melFreqs(16000);
      Vis.vprint("demo\\melfreq.asc", FFT.getMelFreq());
  
  }
  
     /**
    * compute cepstrum with MFCC; the intermediate results of frame
    * debugIndex are written to files in demo
    */
public void GetMfcc(int debugIndex) {
   
        // The sample offset of the frame to dump: debugIndex 21 with framePeriod 80 gives 1680; if
        // no frame starts there, nothing is written.
        int DebugI= debugIndex*framePeriod;  // debug
        int fftSize;
        double[] buf;
        buf = new double[winSize];
                              
        // calculate mel freq
        FFT.melFreqs((int)sampleRate);
     
        fftSize = FFT.getFFTSize(buf.length);
        FFT.melBpCoeff(fftSize);
     
        ncep=12; // hardcoded , as in Aurora processing 
        nfeat = ncep;
        nframe = 0;
        for (int i = 0; i <= wave.length - winSize; i += framePeriod)
            nframe++;
        features = new double[nframe][ncep];  
        // calculate features frame by frame
        int f=0;
        for (int i = 0; i <= wave.length - winSize; i += framePeriod) {
	    // copy from audio to buffer
	    for (int j = 0; j < winSize; j++)
		  buf[j] = wave[i + j];
            // The dumps record the raw buffer, the windowed buffer, the fftDens output and the
            // mel-warped spectrum, in that order, only for the chosen frame.
            if (i==DebugI) Vis.vprint("demo\\buff_"+debugIndex+".dat", buf);
   
            Feature.HammingWindowPeriodic(buf);
            if (i==DebugI) Vis.vprint("demo\\hamm_"+debugIndex+".asc", buf);
      
            double[] fzp = FFT.zeroPad(buf);
            double[] fftdens=  FFT.fftDens(fzp);
            if (i==DebugI) Vis.vprint("demo\\spect_"+debugIndex+".dat", fftdens);
      
            double[] mn= FFT.melWarp (fftdens);
            if (i==DebugI) Vis.vprint("demo\\warp_"+debugIndex+".dat", mn);
                       
            double[] mln= FFT.logSpect(mn);
            features[f]= FFT.DCT(mln, ncep);
            f++;
        }

} // end Method

   
} // end class
