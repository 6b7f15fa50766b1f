public interface Playable {
  //irgendwas wird abgespielt, irgendwie
  void play() throws Exception;
}
