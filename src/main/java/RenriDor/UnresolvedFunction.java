package RenriDor;

/**
 * A FunctionResolution that declares no members of its own.
 */
public class UnresolvedFunction implements FunctionResolution {
}
