package RenriDor;

import java.util.Hashtable;
import java.util.List;

// The result of a pushdown check; its level only goes down.
public class fdc implements RewriteResult {
  private fqb level;
  private List<Object> items;
  private Hashtable<ClauseType, List<Object>> clauses;
  private Hashtable<Object, Object> pairs;

  public fdc(fqb level) {
    this.level = level;
  }

  public fqb a() {
    return level;
  }

  public void a(fqb level) {
    if (level.compareTo(this.level) < 0) {
      this.level = level;
    }
  }

  public void a(List<Object> items) {
    this.items = items;
  }

  public void a(Hashtable<ClauseType, List<Object>> clauses) {
    this.clauses = clauses;
  }

  public void b(Hashtable<Object, Object> pairs) {
    this.pairs = pairs;
  }
}
