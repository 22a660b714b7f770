package RenriDor;

/**
 * A marker interface with no methods.
 */
public interface ValueSource {
}
