package RenriDor;

/**
 * Plain holder with public fields.
 */
public class FeedInfo {
  public String name, target;
  public boolean reserved, hidden;
}
