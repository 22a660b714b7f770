package RenriDor;

public class hyd implements dob {
}
