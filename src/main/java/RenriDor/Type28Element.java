package RenriDor;

class Type28Element extends Type0Element {
  Type28Element(int type) {
    // The inherited type field comes from the caller; the body layout is Type0Element's.
    this.type = type;
  }
}
