package RenriDor;

// An OpenPGP signature subpacket: type, critical flag and body; toString refills a.
class igb {
  protected StringBuilder a = new StringBuilder();
  protected int c;
  private int type;
  private boolean critical;
  private byte[] body = new byte[0];

  void a(int type, int x, boolean critical) {
    this.type = type;
    this.critical = critical;
  }

  void b(byte[] body) {
    this.body = body;
  }

  byte[] i() {
    return body;
  }

  @Override
  public String toString() {
    a.setLength(0);
    a.append("\t".repeat(Math.max(c - 1, 0))).append("Subpacket type ").append(type).append(critical ? " (critical)" : "")
        .append(", length ").append(body.length);
    return a.toString();
  }
}
