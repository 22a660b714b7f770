package RenriDor;

/**
 * Has no members; it exists as a type only.
 */
public class CommonTableExpression {
}
