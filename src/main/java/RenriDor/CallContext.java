package RenriDor;

/**
 * A marker interface with no methods; CallbackBase takes one in its constructor.
 */
public interface CallContext {
}
