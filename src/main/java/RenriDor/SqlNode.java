package RenriDor;

// Base of every expression and condition node.
public abstract class SqlNode {
  public boolean ab_() {
    return this instanceof ValueLiteral;
  }

  public ValueLiteral b() {
    return ab_() ? (ValueLiteral) this : null;
  }

  public ValueLiteral evaluate() throws MetadataException {
    if (ab_()) {
      return (ValueLiteral) this;
    }
    throw new MetadataException("Not a constant: " + getClass().getSimpleName());
  }
}
