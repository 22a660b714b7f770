package RenriDor;

/**
 * Mutable holder; every field starts null or false until a caller sets it.
 */
public class ContextState {
  public String session;
  public boolean noOutput;
  public String[] extra;
}
