package RenriDor;

public interface yec extends xnb {
  mob e();
}
