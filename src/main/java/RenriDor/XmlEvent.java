package RenriDor;

// One event of an XML stream: an element's start or end, or text.
public class XmlEvent {
  public enum Kind { START, END, TEXT }

  /**
   * There are no setters, so kind and value are fixed at construction.
   */
  private Kind kind;
  private String value;

  public XmlEvent(Kind kind, String value) {
    this.kind = kind;
    this.value = value;
  }

  public Kind getKind() {
    return kind;
  }

  public String getValue() {
    return value;
  }
}
