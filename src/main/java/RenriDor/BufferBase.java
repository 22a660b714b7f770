package RenriDor;

class BufferBase {
  protected int typeCode;

  /**
   * Plain setter with no range check, so any int is kept.
   */
  protected void setTypeCode(int typeCode) {
    this.typeCode = typeCode;
  }
}
