package RenriDor;

/**
 * Marker interface with no members.
 */
public interface ResultItem {
}
