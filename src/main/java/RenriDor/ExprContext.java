package RenriDor;

/**
 * Carries no state; it is passed through to arithmetic and comparison.
 */
public class ExprContext {
}
