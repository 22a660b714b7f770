package RenriDor;

public interface znb {
  hqb e();
}
