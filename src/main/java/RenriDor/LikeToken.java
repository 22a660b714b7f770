package RenriDor;

public class LikeToken {
  private char ch;
  private boolean wildcard;
  private boolean escaped;

  /**
   * All three fields are fixed at construction; no setters exist.
   */
  public LikeToken(char ch, boolean wildcard, boolean escaped) {
    this.ch = ch;
    this.wildcard = wildcard;
    this.escaped = escaped;
  }

  public char getChar() { return ch; }
  public boolean isWildcard() { return wildcard; }
  public boolean isEscaped() { return escaped; }
}
