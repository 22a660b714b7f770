package RenriDor;

/**
 * A marker interface; it declares no methods.
 */
public interface Connector {
}
