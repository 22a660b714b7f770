package RenriDor;

// EXISTS (subquery)
public class grb extends SqlNode {
  public grb(SelectStatement query) {
  }
}
