package RenriDor;

public enum StatementType {
  SELECT, INSERT, UPDATE, DELETE, DESCRIBE, OTHERS
}
