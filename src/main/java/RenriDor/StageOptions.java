package RenriDor;

public interface StageOptions {
}
