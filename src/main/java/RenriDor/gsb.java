package RenriDor;

// A join, by kind.
public class gsb {
  public enum Kind { LEFT, RIGHT, FULL, INNER, CROSS, NATURAL, COMMA }

  private Kind kind;

  public gsb(Kind kind) {
    this.kind = kind;
  }

  public Kind a() {
    return kind;
  }
}
