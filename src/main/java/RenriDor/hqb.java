package RenriDor;

public class hqb {
  private gtb query;
  private int kind;

  public hqb(gtb query, int kind) {
    this.query = query;
    this.kind = kind;
  }

  public gtb a() {
    return query;
  }

  public int b() {
    return kind;
  }
}
