package RenriDor;

// The connection settings of one rsb:call.
public class CallSettings {
  public String name, user, password, token, method, headers, proxyHost, proxyUser, proxyPassword;
  /**
   * Plain mutable fields; ints start at zero and strings at null.
   */
  public int authType, proxyPort, proxyAuthType, proxySslType;
  public String[] extra;
}
