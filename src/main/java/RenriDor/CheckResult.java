package RenriDor;

import java.util.Hashtable;
import java.util.List;

// The result of a pushdown check; its level only goes down.
public class CheckResult implements RewriteResult {
  private PushdownLevel level;
  private List<Object> items;
  private Hashtable<ClauseType, List<Object>> clauses;
  private Hashtable<Object, Object> pairs;

  public CheckResult(PushdownLevel level) {
    this.level = level;
  }

  public PushdownLevel getLevel() {
    return level;
  }

  public void lowerTo(PushdownLevel level) {
    // Only a level that compares lower replaces the current one; an equal or higher level is
    // ignored.
    if (level.compareTo(this.level) < 0) {
      this.level = level;
    }
  }

  /**
   * Stored as given, not copied, so later changes to the list show here.
   */
  public void setItems(List<Object> items) {
    this.items = items;
  }

  public void setClauses(Hashtable<ClauseType, List<Object>> clauses) {
    this.clauses = clauses;
  }

  public void setPairs(Hashtable<Object, Object> pairs) {
    this.pairs = pairs;
  }
}
