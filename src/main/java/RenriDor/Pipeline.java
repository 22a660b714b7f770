package RenriDor;

/**
 * Marker interface with no methods; stages receive one in their constructor.
 */
public interface Pipeline {
}
