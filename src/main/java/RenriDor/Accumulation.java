package RenriDor;

/**
 * Built with a null value; the mutable state lives in state instead.
 */
public class Accumulation extends Value {
  private Object state;

  public Accumulation() {
    super(null);
  }

  public Object getState() { return state; }
  public void setState(Object s) { state = s; }
}
