/*
 * Rewrite rule for SQL function calls: matches accepts only a FunctionCall named UTC_TIME with no
 * arguments, and rewrite then builds the replacement call while keeping any qualifier.
 */
package RenriDor;

// UTC_TIME() -> FORMAT(SYSUTCDATETIME(), 'HH:mm:ss')
final class UtcTimeFunctionRule implements RewriteRule {
	/**
	 * Both argument nodes are static, so every rewritten tree shares these same instances.
	 */
	private static final ValueLiteral timehhMmssConstant =
		new ValueLiteral(LiteralType.STRING, "HH:mm:ss");
	private static final FunctionCall utcTimeFunction =
		new FunctionCall("SYSUTCDATETIME", new SqlList<SqlNode>());

	@Override
	public SqlNode rewrite(NamedExpression context) throws Exception {
		if (!StringUtil.equalsIgnoreCase("UTC_TIME", context.getName())) {
			return context;
		}

		// The cast relies on matches having been checked first, since only a FunctionCall passes
		// it.
		final FunctionCall functionContext = (FunctionCall)context;

		final SqlList vlist =
			new SqlList<>();
		vlist.add(utcTimeFunction);
		vlist.add(timehhMmssConstant);

		// A qualified call keeps its qualifier on the new FORMAT call.
		if (context.hasQualifier()) {
			return new FunctionCall("FORMAT", functionContext.getQualifier(), vlist);
		} else {
			return new FunctionCall("FORMAT", vlist);
		}
	}

	@Override
	public boolean matches(NamedExpression context) {
		if (!(context instanceof FunctionCall)) {
			return false;
		}

		final FunctionCall functionContext = (FunctionCall)context;
		return StringUtil.equalsIgnoreCase("UTC_TIME", functionContext.getName()) &&
			0 == functionContext.getArguments().size();
	}
}
