package RenriDor;

public interface TransferListener {
  /**
   * Receives one event as a numeric code and its text.
   */
  void onEvent(int code, String text);
}
