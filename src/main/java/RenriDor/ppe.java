package RenriDor;

/**
 * Declares no members.
 */
public interface ppe {
}
