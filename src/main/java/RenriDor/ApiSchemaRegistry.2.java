package RenriDor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ApiSchemaRegistry {
  /** type -&gt; name -&gt; value, keys upper-cased */
  private static Hashtable<String, Hashtable<String, String>> providerScripts = new Hashtable<>();
  /** type -&gt; rows, keys upper-cased */
  private static Hashtable<String, List<String[]>> columnRows = new Hashtable<>();
  private Hashtable<String, String> scripts = new Hashtable<>();
  private List<String[]> rows = new ArrayList<>();

  private ApiSchemaRegistry() {
  }

  public String getScript(String name) {
    String result = null;
    if (name != null && name.length() > 0) {
      String ukey = name.toUpperCase();
      if (this.scripts.containsKey(ukey)) {
        result = this.scripts.get(ukey);
      }
    }
    return result;
  }

  public List<String[]> getRows() {
    return this.rows;
  }

  public boolean hasScript(String name) {
    return getScript(name) != null;
  }

  public String[] getScriptNames() {
    Enumeration enumeration = this.scripts.keys();
    String[] result = new String[this.scripts.size()];
    int r = 0;
    while (enumeration.hasMoreElements()) {
      result[r++] = (String) enumeration.nextElement();
    }
    return result;
  }

  /** Get the API schema registry for the default "Okta" type. */
  public static ApiSchemaRegistry getDefault() throws MetadataException {
    return getSchema("Okta");
  }

  public static boolean hasSchema(String type) {
    String utype = type.toUpperCase();
    return providerScripts.containsKey(utype);
  }

  public static ApiSchemaRegistry getSchema(String type)
    throws MetadataException {
    String utype = type.toUpperCase();
    ApiSchemaRegistry result = new ApiSchemaRegistry();
    if (providerScripts.containsKey(utype)) {
      Hashtable<String, String> ht = providerScripts.get(utype);
      result.scripts = ht;
      List<String[]> rows = columnRows.get(utype);
      result.rows = rows;
    }
    return result;
  }

  private static void registerDefaults() {
    List<String[]> defaultRows = new ArrayList<>();
    columnRows.put("Okta".toUpperCase(), defaultRows);
    addEntries(defaultRows);
  }

  private static void addEntries(List<String[]> rows) {
    rows.add(new String[]{ "VIEW",
        "title", "AgentPools",
        "description", "Agent pools.",
        "other:endpoint", "api/v1/agentPools",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "ApiServiceIntegrations",
        "description", "API service integration instances.",
        "other:endpoint", "integrations/api/v1/api-services;integrations/api/v1/api-services/{id}",
        "other:repeatpath", "/json",
        "other:insert", "integrations/api/v1/api-services",
        "other:update", "integrations/api/v1/api-services/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "ApiTokens",
        "description", "API tokens.",
        "other:endpoint", "api/v1/api-tokens;api/v1/api-tokens/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "ApplicationTokens",
        "description", "Application refresh tokens.",
        "other:endpoint", "api/v1/apps/{appId}/tokens;api/v1/apps/{appId}/tokens/{id}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "appId",
        "other:sliceTable", "apps",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "VIEW",
        "title", "ApplicationUsers",
        "description", "Assigned users for an app.",
        "other:endpoint", "api/v1/apps/{appId}/users;api/v1/apps/{appId}/users/{id}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "appId",
        "other:sliceTable", "apps",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "Apps",
        "description", "Apps in the organization.",
        "other:endpoint", "api/v1/apps;api/v1/apps/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/apps",
        "other:update", "api/v1/apps/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "AuthenticatorMethods",
        "description", "Authenticator methods.",
        "other:endpoint", "api/v1/authenticators/{authenticatorId}/methods;api/v1/authenticators/{authenticatorId}/methods/{type}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "authenticatorId",
        "other:sliceTable", "authenticators",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "Authenticators",
        "description", "Available authenticators.",
        "other:endpoint", "api/v1/authenticators;api/v1/authenticators/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/authenticators",
        "other:update", "api/v1/authenticators/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "AuthenticatorSettings",
        "description", "Authenticator settings for an org.",
        "other:endpoint", "attack-protection/api/v1/authenticator-settings",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "AuthorizationServers",
        "description", "Custom authorization servers.",
        "other:endpoint", "api/v1/authorizationServers;api/v1/authorizationServers/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/authorizationServers",
        "other:update", "api/v1/authorizationServers/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "BehaviorRules",
        "description", "Behavior detection rules.",
        "other:endpoint", "api/v1/behaviors;api/v1/behaviors/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "Brands",
        "description", "Brands in an organization.",
        "other:endpoint", "api/v1/brands;api/v1/brands/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "Captchas",
        "description", "CAPTCHA instances.",
        "other:endpoint", "api/v1/captchas;api/v1/captchas/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "CaptchaSettings",
        "description", "Org-wide CAPTCHA settings.",
        "other:endpoint", "api/v1/org/captcha",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "CustomDomains",
        "description", "Custom domains.",
        "other:endpoint", "api/v1/domains;api/v1/domains/{id}",
        "other:repeatpath", "/json/domains",
        "other:singlerepeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "Devices",
        "description", "Devices.",
        "other:endpoint", "api/v1/devices;api/v1/devices/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "EmailDomains",
        "description", "Email domains.",
        "other:endpoint", "api/v1/email-domains;api/v1/email-domains/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "EmailServers",
        "description", "Enrolled SMTP server configurations.",
        "other:endpoint", "api/v1/email-servers;api/v1/email-servers/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "GroupOwners",
        "description", "Group owners.",
        "other:endpoint", "api/v1/groups/{groupId}/owners",
        "other:repeatpath", "/json",
        "other:sliceColumn", "groupId",
        "other:sliceTable", "groups",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "Groups",
        "description", "User groups.",
        "other:endpoint", "api/v1/groups;api/v1/groups/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/groups",
        "other:update", "api/v1/groups/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "Keys",
        "description", "Hook key management.",
        "other:endpoint", "api/v1/hook-keys;api/v1/hook-keys/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "OktaCommunicationSettings",
        "description", "Organization's okta communication settings.",
        "other:endpoint", "api/v1/org/privacy/oktaCommunication",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "OktaSupportSettings",
        "description", "Organization's okta support settings.",
        "other:endpoint", "api/v1/org/privacy/oktaSupport",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "OrgSettings",
        "description", "Organization settings.",
        "other:endpoint", "api/v1/org",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "Policies",
        "description", "Policies.",
        "other:endpoint", "api/v1/policies?type={type};api/v1/policies/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/policies",
        "other:update", "api/v1/policies/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "ProfileMappings",
        "description", "Profile mappings.",
        "other:endpoint", "api/v1/mappings;api/v1/mappings/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "RealmAssignments",
        "description", "Realm assignments.",
        "other:endpoint", "api/v1/realm-assignments;api/v1/realm-assignments/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "Realms",
        "description", "Realms.",
        "other:endpoint", "api/v1/realms;api/v1/realms/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "ResourceSetBindings",
        "description", "Bindings for a resource set.",
        "other:endpoint", "api/v1/iam/resource-sets/{resourceSetId}/bindings;api/v1/iam/resource-sets/{resourceSetId}/bindings/{id}",
        "other:repeatpath", "/json/roles",
        "other:singlerepeatpath", "/json",
        "other:sliceColumn", "resourceSetId",
        "other:sliceTable", "resourceSets",
        "other:sliceForeignKey", "id",
        "other:insert", "api/v1/iam/resource-sets/{resourceSetId}/bindings",
        "other:update", "api/v1/iam/resource-sets/{resourceSetId}/bindings/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "ResourceSets",
        "description", "Resource sets.",
        "other:endpoint", "api/v1/iam/resource-sets;api/v1/iam/resource-sets/{id};api/v1/iam/resource-sets/{label}",
        "other:repeatpath", "/json/resource-sets",
        "other:singlerepeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "RoleAssignments",
        "description", "Assigned roles in a group.",
        "other:endpoint", "api/v1/groups/{groupId}/roles;api/v1/groups/{groupId}/roles/{id}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "groupId",
        "other:sliceTable", "groups",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "RolePermissions",
        "description", "Custom role permissions.",
        "other:endpoint", "api/v1/iam/roles/{roleId}/permissions;api/v1/iam/roles/{roleId}/permissions/{label}",
        "other:repeatpath", "/json/permissions",
        "other:singlerepeatpath", "/json",
        "other:insert", "api/v1/iam/roles/{roleId}/permissions/{label}",
        "other:update", "api/v1/iam/roles/{roleId}/permissions/{label}",
        "other:sliceColumn", "roleId",
        "other:sliceTable", "roles",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "Roles",
        "description", "Custom roles.",
        "other:endpoint", "api/v1/iam/roles;api/v1/iam/roles/{id};api/v1/iam/roles/{label}",
        "other:repeatpath", "/json/roles",
        "other:singlerepeatpath", "/json",
        "other:insert", "api/v1/iam/roles",
        "other:update", "api/v1/iam/roles/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "RoleSubscriptions",
        "description", "Subscriptions available to a role.",
        "other:endpoint", "api/v1/roles/{roleRef}/subscriptions;api/v1/roles/{roleRef}/subscriptions/{notificationType}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "roleRef",
        "other:sliceTable", "roles",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "TABLE",
        "title", "SmsTemplates",
        "description", "Custom SMS templates.",
        "other:endpoint", "api/v1/templates/sms;api/v1/templates/sms/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/templates/sms",
        "other:update", "api/v1/templates/sms/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "SystemLogs",
        "description", "System log events.",
        "other:endpoint", "api/v1/logs",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "ThreatInsights",
        "description", "Threat insight configuration.",
        "other:endpoint", "api/v1/threats/configuration",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "VIEW",
        "title", "TrustedOrigins",
        "description", "External Urls in the list of trusted origins.",
        "other:endpoint", "api/v1/trustedOrigins;api/v1/trustedOrigins/{id}",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "UserFactors",
        "description", "Enrolled MFA factors for a user.",
        "other:endpoint", "api/v1/users/{userId}/factors;api/v1/users/{userId}/factors/{id}",
        "other:repeatpath", "/json",
        "other:insert", "api/v1/users/{userId}/factors",
        "other:update", "api/v1/users/{userId}/factors/{id}",
        "other:sliceColumn", "userId",
        "other:sliceTable", "users",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "VIEW",
        "title", "UserLockoutSettings",
        "description", "User lockout settings for an org.",
        "other:endpoint", "attack-protection/api/v1/user-lockout-settings",
        "other:repeatpath", "/json", });
    rows.add(new String[]{ "TABLE",
        "title", "Users",
        "description", "Users in an organization.",
        "other:endpoint", "api/v1/users;api/v1/users/{id}",
        "other:repeatpath", "/json",
        "other:isinternal", "true",
        "other:insert", "api/v1/users",
        "other:update", "api/v1/users/{id}", });
    rows.add(new String[]{ "VIEW",
        "title", "UserSubscriptions",
        "description", "Subscriptions available to a user.",
        "other:endpoint", "api/v1/users/{userId}/subscriptions;api/v1/users/{userId}/subscriptions/{notificationType}",
        "other:repeatpath", "/json",
        "other:sliceColumn", "userId",
        "other:sliceTable", "users",
        "other:sliceForeignKey", "id", });
    rows.add(new String[]{ "VIEW",
        "title", "UserTypes",
        "description", "Types of users.",
        "other:endpoint", "api/v1/meta/types/user;api/v1/meta/types/user/{id}",
        "other:repeatpath", "/json", });
  }
}
