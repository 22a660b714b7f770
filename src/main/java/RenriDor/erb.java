package RenriDor;

public class erb {
}
