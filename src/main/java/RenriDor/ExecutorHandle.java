package RenriDor;

/**
 * Marker type with no members.
 */
public interface ExecutorHandle {
}
