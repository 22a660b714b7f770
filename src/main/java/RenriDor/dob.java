package RenriDor;

public interface dob {
}
