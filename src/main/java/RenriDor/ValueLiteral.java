package RenriDor;

public class ValueLiteral extends SqlNode {
  private String text;

  public ValueLiteral(LiteralType type, String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public String asString(String def) {
    return text == null ? def : text;
  }

  public int asInt(int def) {
    // Whitespace around the number is trimmed. Non-numeric text throws NumberFormatException; def
    // applies only to null.
    return text == null ? def : Integer.parseInt(text.trim());
  }
}
