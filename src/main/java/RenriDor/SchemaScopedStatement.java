package RenriDor;

// A statement that names the schema it works in.
public class SchemaScopedStatement extends ParsedStatement {
  private String targetSchema;

  public SchemaScopedStatement(TableName table, String targetSchema) {
    super(table);
    this.targetSchema = targetSchema;
  }

  public String getTargetSchema() {
    return targetSchema;
  }
}
