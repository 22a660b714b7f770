package RenriDor;

// How a predicate is sliced.
public class RewriteMarker {
  public enum Kind { EvaluativeIn, Ultimate, RestrictedIn }

  public final Kind kind;
  /**
   * -1 when the one-argument constructor is used.
   */
  public final int size;

  public RewriteMarker(Kind kind) {
    this(kind, -1);
  }

  public RewriteMarker(Kind kind, int size) {
    this.kind = kind;
    this.size = size;
  }
}
