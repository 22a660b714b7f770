package RenriDor;

// An OpenPGP signature subpacket: type, critical flag and body; toString refills text.
class SignatureSubpacket {
  protected StringBuilder text = new StringBuilder();
  protected int indent;
  private int type;
  private boolean critical;
  private byte[] body = new byte[0];

  void init(int type, int x, boolean critical) {
    this.type = type;
    this.critical = critical;
  }

  void setBody(byte[] body) {
    this.body = body;
  }

  byte[] getBody() {
    return body;
  }

  @Override
  public String toString() {
    // Cleared on each call, so repeated toString calls do not pile up text.
    text.setLength(0);
    // An indent of 1 or less gives no tabs; an indent of 3 gives two.
    text.append("\t".repeat(Math.max(indent - 1, 0))).append("Subpacket type ").append(type)
        .append(critical ? " (critical)" : "").append(", length ").append(body.length);
    return text.toString();
  }
}
