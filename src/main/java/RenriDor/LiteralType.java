package RenriDor;

public enum LiteralType {
  /**
   * Only these two literal kinds exist; a switch over them must cover both.
   */
  STRING, NUMBER
}
