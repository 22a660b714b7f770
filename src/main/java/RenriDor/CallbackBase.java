package RenriDor;

/**
 * Subclasses receive coded messages and a separate finish signal.
 */
public abstract class CallbackBase {
  public CallbackBase(CallContext context, Object owner) {
  }

  public abstract void onMessage(int code, String message);

  public abstract void onFinish();
}
