package RenriDor;

// A join, by kind.
public class Join {
  public enum Kind { LEFT, RIGHT, FULL, INNER, CROSS, NATURAL, COMMA }

  private Kind kind;

  /**
   * The kind is fixed once the join is built; there is no setter.
   */
  public Join(Kind kind) {
    this.kind = kind;
  }

  public Kind getKind() {
    return kind;
  }
}
