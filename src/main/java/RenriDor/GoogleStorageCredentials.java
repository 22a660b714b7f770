/*
 * Builds storage credentials from the compute metadata server. loadCredentials runs a
 * GoogleMetadataFetcher, then writes its authorization value and project ID into settings as
 * name=value entries. fetch must run before the fetcher's getters, because they only read fields
 * that fetch fills. fetch sends three GET requests in order: project ID, the service-account list,
 * then a token for the last listed account.
 */
package RenriDor;

class GoogleStorageCredentials extends CloudCredentialsBase
{
	public GoogleStorageCredentials(Connection2 connection, String attributes) throws Exception
	{
		super(connection, attributes, CloudCredentialsBase.CredentialKind.COMPUTE_METADATA);
	}
	
	
	@Override
	protected void loadCredentials() throws Exception
	{
		settings.setProvider("GOOGLE_STORAGE");
		
		GoogleMetadataFetcher feeder = new GoogleMetadataFetcher(connection);
		feeder.fetch();
		
		// The value is the token type and access token joined by a space, for example "Bearer
		// abc".
		settings.addSetting("OAuthAuthorization" + "=" + feeder.getAuthorization());
		settings.addSetting("GoogleProjectId" + "=" + feeder.getProjectId()); 
	}
	
	
	class GoogleMetadataFetcher
	{
		private final Connection2 connection;
		private String tokenType;
		private int expiresIn;
		private String accessToken;
		private String projectId;
		private String serviceAccount;
		
		public GoogleMetadataFetcher(Connection2 connection)
		{
			this.connection = connection;
		}
		
		/**
		 * The GCE_METADATA_HOST connection property can override the host; the scheme is always
		 * plain http.
		 */
		private String metadataBase() { return "http://" + connection.getProperties().getProperty("GCE_METADATA_HOST", "metadata.google.internal"); }

		public String getAuthorization()
		{
			return tokenType + " " + accessToken; 
		}
		
		public String getProjectId()
		{
			return projectId;
		}
		
		
		public void fetch() throws Exception
		{
			// A single requestor is reused for all three requests, and each setUrl is made just
			// before the execute that needs it.
			RequestSettings requestor = ConfigParser.createRequestSettings(connection);
			// The metadata server requires this header on every request.
			requestor.setHeader("Metadata-Flavor", "Google");

			PreparedRequest attributes = new PreparedRequest(requestor);
			requestor.setUrl(metadataBase() + "/computeMetadata/v1/project/project-id");
			this.projectId = new RequestExecutor().execute(attributes, "GET");
			requestor.setUrl(metadataBase() + "/computeMetadata/v1/instance/service-accounts/");
			// Each listed account ends with a slash, so the last entry, or the "default/"
			// fallback, gives a token path such as ".../service-accounts/default/token".
			String[] values = StringUtil.split(new RequestExecutor().execute(attributes, "GET"), '\n');
			if (values.length > 0)
				serviceAccount = values[values.length-1];
			else
				serviceAccount = "default/";

			requestor.setContentType("application/json");
			requestor.setAccept("application/json");
			// The {0} placeholder is replaced by serviceAccount, whose trailing slash separates it
			// from "token".
			requestor.setUrl(StringUtil.format(metadataBase() + "/computeMetadata/v1/instance/service-accounts/{0}token", new String[] { serviceAccount }));

			JsonParser accountInfo = new JsonParser();
			accountInfo.config("StringProcessingOptions=1");
			accountInfo.setInputData(new RequestExecutor().execute(attributes, "GET"));
			accountInfo.parse();
			accountInfo.setXPath("/json/token_type");
			tokenType = accountInfo.getXText();
			accountInfo.setXPath("/json/expires_in");
			// Falls back to 0 when the field is missing or not numeric.
			expiresIn = StringUtil.toInt(accountInfo.getXText(), 0);
			accountInfo.setXPath("/json/access_token");
			accessToken = accountInfo.getXText();
		}
	}

}
