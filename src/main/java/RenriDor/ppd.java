package RenriDor;

public class ppd implements znb {
  private hqb query;

  public ppd(xnb context, hqb query) {
    this.query = query;
  }

  public hqb e() {
    return query;
  }
}
