package RenriDor;

public interface CallbackTarget {
  /**
   * Posts a coded message; signalFinished reports the end separately.
   */
  void postMessage(int code, String message);
  void signalFinished();
}
