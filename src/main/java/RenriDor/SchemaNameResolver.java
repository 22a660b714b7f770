/*
 * Picks the schema a parsed SQL statement should run against. withRequest stores the statement
 * context, which resolve reads, so it must be called first. resolve tries, in order, the
 * configured default for missing or OTHERS statements, the described table's schema, a schema the
 * statement itself targets, and finally the first qualified table found by walking the statement
 * with ResolverVisitor. Where nothing applies, it falls back to the default schema or
 * INFORMATION_SCHEMA.
 */
package RenriDor;

final class SchemaNameResolver {
    private final ConnectionSettings settings;
    private StatementContext context;

    public SchemaNameResolver(final ConnectionSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns this so calls chain, as in new SchemaNameResolver(s).withRequest(c).resolve().
     */
    public SchemaNameResolver withRequest(final StatementContext context) {
        this.context = context;
        return this;
    }

    public String resolve() {
        final ParsedStatement statement = context.getStatement();

        if (statement == null
            || context.getStatementType() == StatementType.OTHERS) {
            // A null or empty default schema falls back to INFORMATION_SCHEMA.
            return settings.getDefaultSchema() != null && settings.getDefaultSchema().length() > 0 ? settings.getDefaultSchema() : "INFORMATION_SCHEMA";
        }

        if (context.getStatementType() == StatementType.DESCRIBE) {
            return statement.getTable().getSchema() != null ? statement.getTable().getSchema() :
                (settings.getDefaultSchema() != null && settings.getDefaultSchema().length() > 0 ? settings.getDefaultSchema() : "INFORMATION_SCHEMA");
        }

        if (statement instanceof SchemaScopedStatement) {
            final SchemaScopedStatement scoped = (SchemaScopedStatement) statement;
            // An explicit target wins; otherwise the default is returned only when the settings
            // ask for it, and resolution continues below if not.
            if (scoped.getTargetSchema() != null) {
                return scoped.getTargetSchema();
            } else if (settings.useDefaultSchema()) {
                return settings.getDefaultSchema();
            }
        }

        if (statement.getTable() == null) {
            return "INFORMATION_SCHEMA";
        }

        // A query on DUAL names no real table, so it resolves to INFORMATION_SCHEMA.
        if (StringUtil.equalsIgnoreCase("DUAL", statement.getTableName())) {
            return "INFORMATION_SCHEMA";
        }

        SqlList<TableName> result = new SqlList<>();
        try {
            // Any failure while collecting is swallowed and leaves the empty list, which leads to
            // the default schema.
            result = RequestParser.collectTables(statement, new ResolverVisitor());
        } catch (final Exception ignored) {
        }

        if (result.size() == 0) {
            return settings.getDefaultSchema() != null && settings.getDefaultSchema().length() > 0 ? settings.getDefaultSchema() : "INFORMATION_SCHEMA";
        }
        // A table's database part is preferred over its schema part.
        return result.get(0).getDatabase() != null ? result.get(0).getDatabase() : result.get(0).getSchema();
    }

    /**
     * Collects only the first simple table that carries a schema or database qualifier, and stops
     * both collection and descent once it has one.
     */
    class ResolverVisitor implements TableVisitor {

        private TableName match;

        private ResolverVisitor() {
        }

        @Override
        public TableName visit(final TableName table, final TableSourceKind kind) {
            // Returns a fresh copy with the same database, schema, name and alias, and keeps the
            // first copy seen in match.
            final TableName copy =
                TableName.builder(table.getDatabase(), table.getSchema(), table.getName())
                    .alias(table.getAlias())
                    .build();

            if (match == null) {
                match = copy;
            }

            return copy;
        }

        @Override
        public boolean shouldCollect(final TableName table, final TableSourceKind node) {
            if (match != null) {
                return false;
            }
            if (TableSourceKind.SimpleTable == node) {
                return table.getSchema() == null && table.getDatabase() == null ? false : true;
            }
            return false;
        }

        @Override
        public boolean shouldDescend(final TableName table, final TableSourceKind node) {
            if (match != null) {
                return false;
            }
            if (TableSourceKind.NestedQuery == node) {
                return true;
            }
            if (TableSourceKind.SimpleTable == node) {
                return true;
            }
            return false;
        }
    }
}
