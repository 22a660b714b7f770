package RenriDor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns SQL commands into REST request paths, query parameters and JSON bodies. Equality criteria
 * are also collected as parameters that pick the endpoint path and fill path templates.
 */
public class OktaQuery extends RestQueryBuilder {

  /**
   * Query Type
   */
  private static final String SEARCH = "search";
  private static final String FILTER = "filter";
  private static final String QUERY = "q";

  private String searchTerm = "";
  /**
   * Which list holds the table decides whether the criteria text goes out as "search", "filter" or
   * "q". A table in none of them gets no criteria text. Matching ignores case.
   */
  private String[] searchEndpoints = new String[]{"Devices", "Groups", "GroupOwners", "Realms", "Users"};
  private String[] filterEndpoints = new String[]{"Apps", "TrustedOrigins", "SystemLogs"};
  public static String[] qEndpoints = new String[]{"Brands", "Policies", "ApplicationUsers"};

  /**
   * Endpoints that accept a limit parameter
   */
  private String[] limitEndpoints = new String[] {
      "ApplicationUsers",
      "Apps",
      "AuthorizationServers",
      "Brands",
      "Devices",
      "GroupOwners",
      "Groups",
      "Policies",
      "ProfileMappings",
      "RealmAssignments",
      "Realms",
      "SystemLogs",
      "TrustedOrigins",
      "Users"
  };

  /**
   * Parameters collected from the criteria and the
   * incoming values.
   */
  private List<Param> criteria = new ArrayList<Param>();

  /**
   * List of filterable columns that were matched
   * by an equality criterion.
   */
  private List<String> matchedColumns = new ArrayList<String>();

  @Override
  public void initialize(QueryCommand command) throws MetadataException {
    this.command = command;
    tableName = this.command.getTableName();
    // buildWhere runs before buildUrl because it sets searchTerm and fills the criteria list that
    // choosePath reads.
    searchTerm = buildWhere(this.command);
    requestPath = buildUrl();
  }

  @Override
  public void prepareInsert() throws MetadataException {
    // Ensure required values are present in the incoming values.
    ArrayList<String> missingColumns = new ArrayList<String>();
    for (int i = 0; i < columns.count(); i++) {
      Column col = columns.getAt(i);
      // Required columns start out as missing and are struck off below as incoming values name
      // them.
      if (StringUtil.toBoolean(col.getProperty("required"), false) || StringUtil.toBoolean(col.getProperty("IsRequired"), false))
        missingColumns.add(col.getName());
    }
    // Roles require Permissions, ResourceSetBindings require Members
    if (StringUtil.equalsIgnoreCase(tableName, "Roles"))
      missingColumns.add("Permissions");
    else if (StringUtil.equalsIgnoreCase(tableName, "ResourceSetBindings"))
      missingColumns.add("Members");

    for (ColumnValue yincoming : command.getValues()) {
      Column col = columns.getByName(yincoming.getColumnName());

      // Path and mirror values are kept as parameters so buildUrl can fill the insert path
      // template.
      if (StringUtil.toBoolean(col.getProperty("other:pathparam"), false) || StringUtil.toBoolean(col.getProperty("other:mirror"), false)) {
        String value = yincoming.getExpression().evaluate().asString((String) null);
        addParam(col.getProperty("other:internalname"), value, col.getName());
      }

      missingColumns.remove(col.getName());
    }
    if (missingColumns.size() > 0)
      throw Errors
          .create(new ErrorInfo.Builder().type(ErrorType.SQL).code(393218)
              .message("Missing required columns for insert: " + StringUtil.join(missingColumns)).build());

    // The path is rebuilt only after the parameters above have been added.
    requestPath = buildUrl();
  }

  @Override
  public void prepareUpdate() throws MetadataException {
    // The returned text is discarded. The call only collects equality parameters into criteria and
    // matchedColumns.
    buildWhere(command);
    requestPath = buildUrl();
  }

  @Override
  public void prepareDelete() throws MetadataException {
    buildWhere(command);
    requestPath = buildUrl();
  }

  /**
   * Add query limit param (limit)
   */
  private void addLimit(UrlBuilder url) {
    // The limit is sent only when it is positive and the endpoint accepts one.
    if (limit > 0) {
      if (StringUtil.arrayContains(limitEndpoints, tableName, true)) {
        url.addParameter("limit", StringUtil.intToString(limit));
      }
    }
  }

  /**
   * Add Search, Filter, or Query params
   */
  public void addSearchParam(UrlBuilder url) {
    // An empty term adds no parameter.
    if (searchTerm.length() > 0) {
      if (StringUtil.arrayContains(searchEndpoints, tableName, true)) {
        url.addParameter(SEARCH, searchTerm);
      } else if (StringUtil.arrayContains(filterEndpoints, tableName, true)) {
        url.addParameter(FILTER, searchTerm);
      } else if (StringUtil.arrayContains(qEndpoints, tableName, true)) {
        url.addParameter(QUERY, searchTerm);
      }
    }
  }

  private String buildWhere(QueryCommand command) throws MetadataException {
    StringBuilder result = new StringBuilder();

    if (command.getCriteria() != null) {
      this.appendCriteria(result, command.getCriteria());
    }

    return result.toString();
  }

  /**
   * Appends the filter text for this node to result and returns whether the node could be
   * expressed. An And keeps whichever sides were valid. An Or with an invalid side is dropped
   * whole, because keeping one side would exclude rows the other side matches.
   */
  private boolean appendCriteria(StringBuilder result, SqlNode criteria) throws MetadataException {
    boolean isValid = true;
    // top level criteria.
    if (criteria instanceof SqlConditionGroup) {
      SqlConditionGroup pcond = (SqlConditionGroup) criteria;
      StringBuilder sbleft = new StringBuilder();
      boolean existsleft = false;
      boolean existsright = false;
      LogicalOperator operator = null;
      StringBuilder sbright = new StringBuilder();

      // handle the left condition.
      existsleft = appendCriteria(sbleft, pcond.getLeft());

      // handle the operator
      operator = pcond.getOperator();

      // handle the right condition.
      existsright = appendCriteria(sbright, pcond.getRight());


      // now join the right and left condition.
      String operatorstring = "";

      // and
      if (operator == LogicalOperator.And && sbleft.length() >= 1 && sbright.length() >= 1) {
        // The joiner stays empty unless both sides produced text, so one surviving side is
        // appended alone.
        operatorstring = " and ";
      }

      // or
      if (operator == LogicalOperator.Or && sbleft.length() >= 1 && sbright.length() >= 1) {
        operatorstring = " or ";
      }

      StringBuilder bufferCriteria = new StringBuilder();

      // If one of the criteria statements was invalid, and operator is or
      // then keep none of the criteria.
      if ((!existsleft || !existsright) && operator == LogicalOperator.Or)
        return false;

      if (existsleft)
        bufferCriteria.append(sbleft);

      if (existsright) {
        if (bufferCriteria.length() > 0)
          bufferCriteria.append(operatorstring);
        bufferCriteria.append(sbright);
      }

      // q endpoints take the text bare. Others get parentheses, e.g. (status eq "ACTIVE" and type
      // eq "x").
      if (bufferCriteria.length() > 0)
        if (StringUtil.arrayContains(qEndpoints, tableName, true))
          result.append(bufferCriteria.toString());
        else
          result.append("(" + bufferCriteria.toString() + ")");
    }

    // primitive criteria.
    else if (criteria instanceof SqlComparison) {
      SqlComparison pcond = (SqlComparison) criteria;
      Operand left = null;
      Operand right = null;

      // get the column name for the left side.
      if (pcond.getLeft() instanceof ColumnExpression) {
        left = ConfigParser.resolveColumn((ColumnExpression) pcond.getLeft(),
            new Operand(), columns, null);
        // From here on the operand name is the column's internalname property, not its SQL name.
        left.setName(left.getColumn().getProperty("other:internalname"));
      }

      // get the right side value.
      if (pcond.getRight() instanceof ValueLiteral)
        right = ConfigParser.resolveValue((ValueLiteral) pcond.getRight(), new Operand());

      // Only literal right sides are supported, so a column-to-column comparison is not
      // expressible.
      isValid = (right != null);
      if (left == null || !isValid)
        return false;

      // get the operator name.
      String operatorname = toOperatorName(pcond, left.getColumn());
      // Operators and LIKE patterns with no API equivalent make the comparison invalid.
      if (operatorname.equals("skipcriteria"))
        isValid = false;

      // equality criteria on a column are collected as parameters.
      if (left.kind == ConfigParser.OperandKind.COLUMN && pcond.getOperator() == ComparisonOperator.EQUAL) {

        // Every column equality is recorded as a parameter, whether or not it also becomes filter
        // text.
        addParam(left.name, right.name, left.getColumn().getName());

        // On a table with several ";"-separated endpoints, a filterable equality selects the path
        // instead of adding filter text. Each column is counted once in matchedColumns.
        if (left.column.isFilterable() &&
            StringUtil.split(table.getProperty("other:endpoint"), ";").length > 1) {
          if (!StringUtil.listContains(matchedColumns, left.getColumn().getName()))
            matchedColumns.add(left.column.getName());
          return true;
        } else if (StringUtil.toBoolean(left.column.getProperty("other:mirror"), false) ||
            StringUtil.toBoolean(left.column.getProperty("other:pathparam"), false)) {
          // Mirror and path-parameter equalities are carried by the path, not the filter.
          return true;
        }
      }

      // Only filterable columns are sent as filters.
      if (!StringUtil.toBoolean(left.getColumn().getProperty("other:filterable"), false)) {
        isValid = false;
      } else if (StringUtil.equalsIgnoreCase(tableName, "SystemLogs")
          && (StringUtil.equalsIgnoreCase(left.name, "since") || StringUtil.equalsIgnoreCase(left.name, "until"))) {
        // SystemLogs since and until go out as their own URL parameters in buildUrl, not in the
        // filter.
        isValid = false;
      }


      if (isValid) {
        // A nested field is written with dots, e.g. profile_login becomes profile.login.
        String lhs = StringUtil.replace(left.name, "_", ".");
        int dataType = getColumnType(left, right);
        String searchParam = "";

        // q endpoints take only the raw value, with no field name or operator.
        if (StringUtil.arrayContains(qEndpoints, tableName, true))
          searchParam = right.getValue();
        else {
          if (pcond.getOperator() == ComparisonOperator.LIKE) {
            searchParam = formatCondition(lhs, right.name, dataType, operatorname);
          } else {
            // Format value
            right.name = formatValueForType(right.name, dataType);
            // Example: status eq "ACTIVE".
            searchParam += lhs + " " + operatorname + " " + right.name;
          }
        }

        result.append(searchParam);
      }
    }

    return isValid;
  }

  /**
   * Checks whether every filterable column was matched
   * by an equality criterion.
   *
   * @return boolean true if there are filterable columns
   * and all of them were matched.
   */
  public boolean allFiltersApplied() throws MetadataException {
    int filterable = 0;
    for (int i = 0; i < columns.count(); i++)
      if (columns.getAt(i).isFilterable())
        filterable++;

    // This is false when the table has no filterable columns.
    return (filterable > 0 && filterable == matchedColumns.size());
  }

  /**
   * Scans the set of columns for filterable columns.
   */
  public ArrayList<Column> getFilterableColumns() throws MetadataException {
    // Get the filterable columns.
    ArrayList<Column> filterableColumns =
        new ArrayList<Column>();
    for (int i = 0; i < columns.count(); i++)
      if (columns.getAt(i).isFilterable())
        filterableColumns.add(columns.getAt(i));

    return filterableColumns;
  }

  private String formatCondition(String lhs, String right, int dataType, String operatorname)
      throws MetadataException {
    // Wildcards are stripped because the operator carries the match kind, e.g. 'abc%' gives name
    // sw "abc".
    right = LikePattern.stripWildcards(right);

    // Check data types and format values
    right = formatValueForType(right, dataType);
    return lhs + " " + operatorname + " " + right;
  }

  /**
   * Timestamps become quoted ISO strings with milliseconds. Booleans must be true or false in any
   * case and are lowercased. Integers must be numeric and stay unquoted. Strings are escaped and
   * quoted. Other types pass unchanged.
   */
  public static String formatValueForType(String value, int dataType) throws MetadataException {
    // Format Timestamp
    if (dataType == Types.TIMESTAMP) {
      try {
        DateTime dt = DateTime.parse(value);
        value = "\"" + dt.format("yyyy-MM-dd'T'HH:mm:ss.fffZ") + "\"";
      } catch (MetadataException e) {
        throw Errors
            .create(new ErrorInfo.Builder().type(ErrorType.SQL).code(393220)
                .message("Invalid data type: value " + value + " must be type Timestamp").build());
      }
    }
    // Validate booleans
    else if (dataType == Types.BOOLEAN) {
      value = value.toLowerCase();

      if (!value.equals("true") && !value.equals("false"))
        throw Errors
            .create(new ErrorInfo.Builder().type(ErrorType.SQL).code(393220)
                .message("Invalid data type: value " + value + " must be type Boolean").build());
    }
    // Number checks
    else if (dataType == Types.INTEGER) {
      if (!StringUtil.isNumeric(value)) {
        throw Errors
            .create(new ErrorInfo.Builder().type(ErrorType.SQL).code(393220)
                .message("Invalid data type: value " + value + " must be type Number").build());
      }
    }
    // strings
    else if (dataType == Types.VARCHAR) {
      // Backslashes are escaped first so the ones added before quotes are not doubled, e.g. a"b\c
      // gives "a\"b\\c".
      String v = value.replace("\\", "\\\\").replace("\"", "\\\"");
      value = "\"" + v + "\"";
    }

    return value;
  }

  private int getColumnType(Operand left, Operand right) {
    // -99 matches no type, so formatValueForType leaves the value as it is.
    int dataType = -99;
    if (left.column != null)
      dataType = left.column.getDataType();
    else if (right.column != null)
      dataType = right.column.getDataType();

    return dataType;
  }

  private String toOperatorName(SqlComparison pcond, Column column) {
    String result = "";

    if (pcond.getOperator() == ComparisonOperator.EQUAL)
      result = "eq";
    else if (pcond.getOperator() == ComparisonOperator.NOT_EQUAL)
      result = "ne";
    else if (pcond.getOperator() == ComparisonOperator.BIGGER)
      result = "gt";
    else if (pcond.getOperator() == ComparisonOperator.BIGGER_EQUAL)
      result = "ge";
    else if (pcond.getOperator() == ComparisonOperator.SMALLER)
      result = "lt";
    else if (pcond.getOperator() == ComparisonOperator.SMALLER_EQUAL)
      result = "le";
    else if (pcond.getOperator() == ComparisonOperator.LIKE) {
      // A LIKE against a non-literal cannot be classified, so it is skipped.
      if (pcond.getRight() instanceof ValueLiteral)
        result = getLikeOperator(((ValueLiteral) pcond.getRight()).getText(), column);
      else
        result = "skipcriteria";
    } else
      result = "skipcriteria";

    return result;
  }

  /**
   * ew is allowed only on SystemLogs, and co only on columns marked supportsContains. Any other
   * pattern yields skipcriteria.
   */
  private String getLikeOperator(String value, Column column) {
    String result = "skipcriteria";

    LikePattern.Kind operation = LikePattern.classify(value);

    if (operation == LikePattern.Kind.Literal) {
      result = "eq";
    } else if (operation == LikePattern.Kind.StartsWith) {
      result = "sw";
    } else if (operation == LikePattern.Kind.EndsWith
        && StringUtil.equalsIgnoreCase("SystemLogs", tableName)) {
      result = "ew";
    } else if (operation == LikePattern.Kind.Contains
        && StringUtil.toBoolean(column.getProperty("other:supportsContains"), false)) {
      result = "co";
    }

    return result;
  }

  /**
   * LIKE also needs a pattern that getLikeOperator can map, beyond the configured operator list.
   */
  public boolean supportsOperator(Column column, ComparisonOperator operator, String value) {
    boolean result = ConfigParser.isOperatorSupported(column.getProperty("other:supportedoperators"), operator);

    if (result && operator == ComparisonOperator.LIKE) {
      result = !StringUtil.equalsIgnoreCase(getLikeOperator(value, column), "skipcriteria");
    }
    return result;
  }
  public void addParam(String column, String value, String columnName) {
    criteria.add(new Param(column, value, columnName, ""));
  }

  @Override
  public String buildUrl() throws MetadataException {
    // SELECT picks one of the endpoints by the collected parameters. Insert fills the insert
    // template. Every other command type, delete included, fills the update template.
    if (commandType == StatementType.SELECT) {
      // Get corresponding url path
      String[] paths = StringUtil.split(table.getProperty("other:endpoint"), ";");
      String qPath = ConfigParser.choosePath(criteria, paths);
      // Create request and add endpoint
      UrlBuilder urlh = new UrlBuilder(qPath);

      // Add search tokens
      addSearchParam(urlh);
      // Add specified limit
      addLimit(urlh);

      // Check endpoint
      if (StringUtil.equalsIgnoreCase(tableName, "ProfileMappings")) {
        // Loop through for additional url token params
        for (int i = 0; i < criteria.size(); i++) {
          // ProfileMappings takes source_id and target_id as the sourceId and targetId query
          // parameters.
          if (StringUtil.isEqual(criteria.get(i).name, "source_id"))
            urlh.addParameter("sourceId", criteria.get(i).value);
          else if (StringUtil.isEqual(criteria.get(i).name, "target_id"))
            urlh.addParameter("targetId", criteria.get(i).value);
        }
      } else if (StringUtil.equalsIgnoreCase(tableName, "SystemLogs")) {
        // Loop through for additional url token params
        for (int i = 0; i < criteria.size(); i++) {
          // The value is validated as a timestamp, then its quotes are removed because a URL
          // parameter takes the bare value.
          if (StringUtil.isEqual(criteria.get(i).name, "since"))
            urlh.addParameter("since",
                StringUtil.replace(formatValueForType(criteria.get(i).value, Types.TIMESTAMP), "\"", ""));
          else if (StringUtil.isEqual(criteria.get(i).name, "until"))
            urlh.addParameter("until",
                StringUtil.replace(formatValueForType(criteria.get(i).value, Types.TIMESTAMP), "\"", ""));
        }
      }



      return urlh.toString();
    } else if (commandType == StatementType.INSERT) {
      // Get corresponding url path
      String qPath = table.getProperty("other:insert");
      return ConfigParser.fillPath(criteria, qPath);
    } else {
      //update
      String qPath = table.getProperty("other:update");
      return ConfigParser.fillPath(criteria, qPath);
    }
  }

  /**
   * Collected parameters are written first, then user values. Underscores become slashes to form
   * nested JSON paths, e.g. profile_email becomes /json/profile/email. Array columns are wrapped
   * in brackets.
   */
  protected String buildJsonBody() throws MetadataException {
    JsonBuilder json = new JsonBuilder();
    SqlList params = command.getValues();

    // Loop through for insert/update metadata params
    for (int i = 0; i < criteria.size(); i++) {
      Param value = criteria.get(i);
      Column col = columns.getByName(value.index);
      String paramName = StringUtil.replace(value.name, "_", "/");

      if (!StringUtil.isNullOrEmpty(col.getProperty("other:aggregate")))
        json.set("/json/" + paramName, value.value);
      else {
        if (StringUtil.toBoolean(col.getProperty("other:isarray"), false))
          json.setTyped("/json/" + paramName, "[" + value.value + "]", Constants.JSON_ARRAY);
        else
          json.setTyped("/json/" + paramName, value.value, ConfigParser.toJsonType(col.getDataType(), Constants.JSON_DEFAULT));
      }
    }

    // Loop through user specified params
    for (ColumnValue uParam : (SqlList<ColumnValue>) params) {
      String index = uParam.getColumnName();
      String value = uParam.getExpression().evaluate().asString((String) null);
      Column column = columns.getByName(index);

      // Read-only, path and mirror columns are left out here, since they travel through the path
      // or the criteria loop.
      if (column.isReadOnly() ||
          StringUtil.toBoolean(column.getProperty("other:pathparam"), false) ||
          StringUtil.toBoolean(column.getProperty("other:mirror"), false))
        continue;

      String paramName = StringUtil.replace(column.getProperty("other:internalname"), "_", "/");
      // insertinternalname is used verbatim, with no underscore-to-slash replacement.
      if (!StringUtil.isNullOrEmpty(column.getProperty("other:insertinternalname")))
        paramName = column.getProperty("other:insertinternalname");

      if (StringUtil.toBoolean(column.getProperty("other:isarray"), false))
        json.setTyped("/json/" + paramName, "[" + value + "]", Constants.JSON_ARRAY);
      else {
        if (!StringUtil.isNullOrEmpty(column.getProperty("other:aggregate")))
          json.set("/json/" + paramName, value);
        else
          json.setTyped("/json/" + paramName, value, ConfigParser.toJsonType(column.getDataType(), Constants.JSON_DEFAULT));
      }
    }

    return json.toString();
  }
}
