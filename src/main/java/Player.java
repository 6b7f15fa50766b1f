/**
 * Plays each command-line argument in turn as a VxAudio, then ends the program.
 */
public class Player {
  
  //main
  public static void main(String[] args) throws Exception {
    
    for (int i = 0; i< args.length; i++) {
      new VxAudio(args[i]).play();
    }
    System.exit(0);
  }
}//end Player
