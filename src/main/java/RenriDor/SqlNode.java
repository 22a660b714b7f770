package RenriDor;

// Base of every expression and condition node.
public abstract class SqlNode {
  public boolean isLiteral() {
    return this instanceof ValueLiteral;
  }

  public ValueLiteral asLiteral() {
    return isLiteral() ? (ValueLiteral) this : null;
  }

  /**
   * Only a literal evaluates, to itself; any other node throws with its class name.
   */
  public ValueLiteral evaluate() throws MetadataException {
    if (isLiteral()) {
      return (ValueLiteral) this;
    }
    throw new MetadataException("Not a constant: " + getClass().getSimpleName());
  }
}
