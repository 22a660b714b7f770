package RenriDor;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

// The run state of a script: variables, the input/output/meta/listener stacks (top = last)
// and the operations and formatters the caller registers (keys by Util.toKey).
public class Context {
  public ContextState state = new ContextState();
  public Hashtable feeds = new Hashtable();
  public Hashtable<String, Operation> operations = new Hashtable<>();
  public Hashtable<String, Formatter> formatters = new Hashtable<>();
  public int flags;
  public Vector errors = new Vector();
  public CallSettings callSettings;

  private final OutputStream out;
  private final Hashtable<String, Item> variables = new Hashtable<>();
  private final Vector<Item> inputs = new Vector<>(), outputs = new Vector<>(), metas = new Vector<>();
  private final Vector<RowListener> listeners = new Vector<>();
  private final Vector<Step> steps = new Vector<>();
  private final Item root = new Item("root"), query = new Item("query");
  private final Vector<CallSettings> savedSettings = new Vector<>();
  private int version;

  public Context(OutputStream out) {
    this.out = out;
  }

  public void pushInput(Item i) {
    inputs.add(i);
  }

  public void popInput() {
    // Throws on an empty stack; every pushInput needs one matching pop.
    inputs.remove(inputs.size() - 1);
  }

  public void setInput(Item i) {
    // Replaces the top entry, or pushes when the stack is empty, so the depth stays the same or
    // becomes one.
    if (!inputs.isEmpty()) {
      popInput();
    }
    pushInput(i);
  }

  /**
   * Pushes despite its name; each call needs a matching popOutput.
   */
  public void setOutput(Item i) {
    outputs.add(i);
  }

  public void popOutput() {
    outputs.remove(outputs.size() - 1);
  }

  public void pushMeta(Item i) {
    metas.add(i);
  }

  public void popMeta() {
    metas.remove(metas.size() - 1);
  }

  public void setMeta(Item i) {
    if (!metas.isEmpty()) {
      popMeta();
    }
    pushMeta(i);
  }

  public void addListener(RowListener l) {
    listeners.add(l);
  }

  /**
   * Removes the latest listener, undoing addListener.
   */
  public void popCall() {
    listeners.remove(listeners.size() - 1);
  }

  // How an operation hands a row to the innermost call.
  public void pushRow(Item row) throws MetadataException {
    // The last listener added is the innermost call; with none, lastElement throws
    // NoSuchElementException.
    listeners.lastElement().onRow(this, row);
  }

  public Item getRoot() {
    // With nothing pushed, output and meta both fall back to the shared root item.
    return outputs.isEmpty() ? root : outputs.lastElement();
  }

  public Item getMetaRoot() {
    return metas.isEmpty() ? root : metas.lastElement();
  }

  public Hashtable getVariables() {
    return variables;
  }

  public Item findItem(String key) {
    // Creates and keeps an empty item under key on first use; key is used as given, not passed
    // through Util.toKey.
    return variables.computeIfAbsent(key, Item::new);
  }

  public Item getItem(String name) {
    String key = Util.toKey(name);
    // _input is the top of the input stack, not a variable, and null when the stack is empty.
    if (key.equals("_input")) {
      return inputs.isEmpty() ? null : inputs.lastElement();
    }
    return variables.get(key);
  }

  // _out1 for the outermost call, _out2 for one nested in it, ...
  public String resolveName(String n) {
    return Util.toKey(n) + listeners.size();
  }

  public boolean hasFlag(int f) {
    return (flags & f) != 0;
  }

  public OutputStream getOutput() {
    return out;
  }

  public Item getQuery() {
    return query;
  }

  public Formatter getFormatter(String name) throws MetadataException {
    // The registering key must already be in Util.toKey form, or the lookup misses.
    Formatter f = formatters.get(Util.toKey(name));
    if (f == null) {
      throw new MetadataException("rsb:call", "The formatter " + name + " is not registered.");
    }
    return f;
  }

  public void pushVersion(int version) {
    // Only the latest version is kept; there is no matching pop.
    this.version = version;
  }

  public void addStep(Step s) {
    steps.add(s);
  }

  public void removeStep(Step s) {
    // Removes only the first equal step.
    steps.remove(s);
  }

  public void reportError(Step s, MetadataException e) {
    errors.add(e);
  }

  public void setCallSettings(CallSettings cs) {
    // The previous settings, null included, are saved so restoreCallSettings can bring them back.
    savedSettings.add(callSettings);
    callSettings = cs;
  }

  public void restoreCallSettings(CallSettings cs) {
    // Restores only when cs is still current; any other cs leaves the settings and the saved stack
    // unchanged.
    if (callSettings == cs) {
      callSettings = savedSettings.remove(savedSettings.size() - 1);
    }
  }
}
