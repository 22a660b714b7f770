/*
 * Turns one input row into a single REST call against the service at the baseurl property and
 * writes the outcome back as result rows. execute reads procedureType and procedure from the row,
 * then lets one private builder append the resource path, choose the HTTP method and optionally
 * set a JSON body before the request is sent. The builders share the url, httpMethod, request and
 * ignoreResponse fields, so each runs after url is set to baseurl and before the request goes out.
 */
package RenriDor;

public class LifecycleRequestBuilder extends RestProcedureBase implements Procedure {

	// 是否将响应字段写回结果
	private boolean ignoreResponse = true;

	public LifecycleRequestBuilder() {
		super();
	}

	@Override
	public void execute(RowWriter row) throws MetadataException {
		prepare(row);

		String procedureType = row.getValue("procedureType");
		String procedure = row.getValue("procedure");
		// 构建URL
		this.url = this.properties.getProperty("baseurl");
		// 获取存储过程名
		try {
			// The called procedure's name selects the column definitions that buildBody and the
			// response mapping read through ConfigParser.getColumns; any failure is wrapped with
			// an explanatory ErrorInfo and thrown.
			this.procedureName = this.statement.getCall().getName();
		} catch (Exception e) {
			throw Errors.wrap(e,
					new ErrorInfo("Stored procedure name could not be determined"));
		}
		// 根据procedureType来自定义方法
		if (StringUtil.equalsIgnoreCase(procedureType, "AssignUserToAppOps"))
			assignUserToApp(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "AssignRoleOps"))
			assignRole(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "AssignGroupToAppOps"))
			assignGroupToApp(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "AssignUserToGroupOps"))
			assignUserToGroup(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "UserLifecycleOps"))
			userLifecycle(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "DeviceLifecycleOps"))
			deviceLifecycle(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "AppLifecycleOps"))
			appLifecycle(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "GroupRuleLifecycleOps"))
			groupRuleLifecycle(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "AuthenticatorLifecycleOps"))
			authenticatorLifecycle(procedure);
		else if (StringUtil.equalsIgnoreCase(procedureType, "ApiTokenOps"))
			apiTokenOps();
		else if (StringUtil.equalsIgnoreCase(procedureType, "PasswordOps"))
			passwordOps();
		// 构建HttpUrl
		this.request.setUrl(this.url);
		// An unrecognised procedureType leaves url at baseurl and httpMethod at whatever value it
		// already held, and the request is still sent.
		this.request.setRequestType(this.httpMethod);
		ResourceProperties[] props = send(this.client, this.properties, this.request);
		// When true, each returned resource becomes one result row: output columns (direction 3)
		// that name an internal field are filled from that resource, then Status is set and the
		// row is ended. If no resources come back, no row is written.
		if (this.ignoreResponse) {
			for (ResourceProperties prop : props) {
				for (Column propField : ConfigParser.getColumns(this.row, this.procedureName)) {
					// 获取输出字段
					if ((propField.getDirection() == 3)
							&& (!StringUtil.isEmpty(propField
									.getProperty("other:internalname"))))
						// 设置返回值
						this.row.put(propField.getName(), prop.getValue(propField
								.getProperty("other:internalname")));
				}
				// 返回成功
				this.row.put("Status", "Success");
				this.row.endRow();
			}
		} else {
			// Handlers that cleared ignoreResponse get exactly one Success row, whatever the
			// response holds.
			this.row.put("Status", "Success");
			this.row.endRow();
		}
	}

	private void userLifecycle(String procedure) throws MetadataException {
		// 构建参数
		String userId = this.row.getValue("UserId");
		// 请求类型为Post
		this.httpMethod = "post";
		// baseurl must end with a slash, as none is added. Example: UserId 42 and procedure
		// Suspend give baseurl + api/v1/users/42/lifecycle/suspend; an unrecognised procedure
		// leaves the URL ending in lifecycle/.
		this.url = (this.url + "api/v1/users/" + userId + "/lifecycle/");
		if (StringUtil.equalsIgnoreCase(procedure, "Activate"))
			this.url += "activate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Reactivate"))
			this.url += "reactivate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Deactivate"))
			this.url += "deactivate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Suspend"))
			this.url += "suspend";
		else if (StringUtil.equalsIgnoreCase(procedure, "Unsuspend"))
			this.url += "unsuspend";
		else if (StringUtil.equalsIgnoreCase(procedure, "Unlock"))
			this.url += "unlock";
		else if (StringUtil.equalsIgnoreCase(procedure, "ResetPassword")) {
			// Uses false as the default passed to toBoolean, and the value is appended lowercase,
			// e.g. reset_password?sendEmail=true.
			boolean sendEmail = StringUtil.toBoolean(this.row.getValue("SendEmail"), false);
			this.url += "reset_password?sendEmail="
					+ StringUtil.valueOf(sendEmail).toLowerCase();
		}
	}

	private void deviceLifecycle(String procedure) throws MetadataException {
		// 构建参数
		String deviceId = this.row.getValue("DeviceId");
		// 请求类型为Post
		this.httpMethod = "post";
		// Device actions produce one plain Success row instead of mapping response fields.
		this.ignoreResponse = false;
		this.url = (this.url + "api/v1/devices/" + deviceId + "/lifecycle/");
		if (StringUtil.equalsIgnoreCase(procedure, "Activate"))
			this.url += "activate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Deactivate"))
			this.url += "deactivate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Suspend"))
			this.url += "suspend";
		else if (StringUtil.equalsIgnoreCase(procedure, "Unsuspend"))
			this.url += "unsuspend";
	}

	private void appLifecycle(String procedure) throws MetadataException {
		// 构建参数
		String appId = this.row.getValue("AppId");
		// 请求类型为Post
		this.httpMethod = "post";
		// Only Activate and Deactivate are appended; any other procedure leaves the URL ending in
		// lifecycle/.
		this.url = (this.url + "api/v1/apps/" + appId + "/lifecycle/");
		if (StringUtil.equalsIgnoreCase(procedure, "Activate"))
			this.url += "activate";
		else if (StringUtil.equalsIgnoreCase(procedure, "Deactivate"))
			this.url += "deactivate";
	}

	private void groupRuleLifecycle(String procedure) throws MetadataException {
		// 构建参数
		String groupRuleId = this.row.getValue("GroupRuleId");
		this.ignoreResponse = false;
		// 请求类型为Post
		this.httpMethod = "post";
		// Deactivate is the only action appended for group rules.
		this.url = (this.url + "api/v1/groups/rules/" + groupRuleId + "/lifecycle/");
		if (StringUtil.equalsIgnoreCase(procedure, "Deactivate"))
			this.url += "deactivate";
	}

	private void authenticatorLifecycle(String procedure)
			throws MetadataException {
		// 构建参数
		String authenticatorId = this.row.getValue("AuthenticatorId");
		// 请求类型为Post
		this.httpMethod = "post";
		this.url = (this.url + "api/v1/authenticators/" + authenticatorId
				+ "/lifecycle/");
		if (StringUtil.equalsIgnoreCase(procedure, "Deactivate"))
			this.url += "deactivate";
		// Registers aggregates named settings and _links for the /settings and /_links paths.
		this.request.addAggregate("settings", "/settings");
		this.request.addAggregate("_links", "/_links");
	}

	private void apiTokenOps() throws MetadataException {
		// 获取apiToken
		String apiToken = this.row.getValue("ApiTokenId");
		// Deletes the token by id; the reply is not mapped into columns.
		this.httpMethod = "delete";
		this.ignoreResponse = false;
		this.url = (this.url + "api/v1/api-tokens/" + apiToken);
	}

	private void passwordOps() throws MetadataException {
		this.httpMethod = "put";
		// PUT with a JSON body built from the input columns; this path sits outside api/v1.
		this.url += "idp/myaccount/password";
		this.request.setPostData(buildBody());
	}

	private void assignRole(String procedure) throws MetadataException {
		String userId = this.row.getValue("UserId");
		String groupId = this.row.getValue("GroupId");
		String roleAssignmentId = this.row.getValue("RoleAssignmentId");
		// An empty UserId switches to the group's role collection, so GroupId then supplies the
		// path.
		if (StringUtil.isEmpty(userId))
			this.url += "api/v1/groups/" + groupId + "/roles";
		else
			this.url += "api/v1/users/" + userId + "/roles";
		// Assign POSTs a JSON body to the collection, Unassign DELETEs the single assignment at
		// roles/{RoleAssignmentId}, and any other procedure leaves httpMethod unchanged.
		if (StringUtil.equalsIgnoreCase(procedure, "Assign")) {
			this.httpMethod = "post";
			this.request.setPostData(buildBody());
		} else if (StringUtil.equalsIgnoreCase(procedure, "Unassign")) {
			this.url = (this.url + "/" + roleAssignmentId);
			this.httpMethod = "delete";
			this.ignoreResponse = false;
		}
	}

	private void assignUserToApp(String procedure) throws MetadataException {
		String userId = this.row.getValue("UserId");
		String appId = this.row.getValue("AppId");
		// Assign POSTs the body to apps/{AppId}/users, and Unassign DELETEs
		// apps/{AppId}/users/{UserId}, so UserId is only used for Unassign.
		this.url += "api/v1/apps/" + appId + "/users";
		if (StringUtil.equalsIgnoreCase(procedure, "Assign")) {
			this.httpMethod = "post";
			this.request.setPostData(buildBody());
		} else if (StringUtil.equalsIgnoreCase(procedure, "Unassign")) {
			this.url = (this.url + "/" + userId);
			this.httpMethod = "delete";
			this.ignoreResponse = false;
		}
	}

	private void assignGroupToApp(String procedure) throws MetadataException {
		String groupId = this.row.getValue("GroupId");
		String appId = this.row.getValue("AppId");
		// Rebuilt from the baseurl property rather than appended to url; both start the same here
		// because execute has just set url to baseurl. Assign uses PUT with no body.
		this.url = (this.properties.getProperty("baseurl") + "api/v1/apps/" + appId + "/groups/" + groupId);
		if (StringUtil.equalsIgnoreCase(procedure, "Assign")) {
			this.httpMethod = "put";
		} else if (StringUtil.equalsIgnoreCase(procedure, "Unassign")) {
			this.httpMethod = "delete";
			this.ignoreResponse = false;
		}
	}

	private void assignUserToGroup(String procedure) throws MetadataException {
		String userId = this.row.getValue("UserId");
		String groupId = this.row.getValue("GroupId");
		// Both directions address the membership resource directly and differ only in method, so
		// the response is never mapped back.
		this.url = (this.url + "api/v1/groups/" + groupId + "/users/" + userId);
		this.ignoreResponse = false;
		if (StringUtil.equalsIgnoreCase(procedure, "Assign"))
			this.httpMethod = "put";
		else if (StringUtil.equalsIgnoreCase(procedure, "Unassign"))
			this.httpMethod = "delete";
	}

	@Override
	public String describe() {
		return "";
	}

	/**
	 * Builds the JSON request body from input columns (direction 1) that are not path parameters.
	 * Underscores in each column's internal name become path separators, so profile_firstName with
	 * value Ann sets /json/profile/firstName. Empty values are left out, and each value is typed
	 * from the column's data type, falling back to Constants.JSON_DEFAULT.
	 */
	protected String buildBody() throws MetadataException {
		JsonBuilder json = new JsonBuilder();
		// 获取存储过程的字段定义
		for (Column propField : ConfigParser.getColumns(this.row, this.procedureName)) {
			// 获取请求字段
			if ((propField.getDirection() == 1)
					&& (!StringUtil.toBoolean(propField.getProperty("other:pathparam"), false))) {
				String internalName = StringUtil.replace(propField
						.getProperty("other:internalname"), "_", "/");
				String value = this.row.getValue(propField.getName());
				if (!StringUtil.isEmpty(value))
					json.setTyped("/json/" + internalName, value, ConfigParser
							.toJsonType(propField.getDataType(), Constants.JSON_DEFAULT));
			}
		}
		// Callers pass this text to setPostData.
		return json.toString();
	}
}
