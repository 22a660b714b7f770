package RenriDor;

public interface Script extends Step {
}
