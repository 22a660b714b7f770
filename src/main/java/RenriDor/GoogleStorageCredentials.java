package RenriDor;

class GoogleStorageCredentials extends CloudCredentialsBase
{
	public GoogleStorageCredentials(ConnectionBase connection, String attributes) throws Exception
	{
		super(connection, attributes, CloudCredentialsBase.CredentialKind.COMPUTE_METADATA);
	}
	
	
	@Override
	protected void loadCredentials() throws Exception
	{
		settings.setProvider("GOOGLE_STORAGE");
		
		GoogleMetadataFetcher feeder = new GoogleMetadataFetcher(connection);
		feeder.fetch();
		
		settings.addSetting("OAuthAuthorization" + "=" + feeder.getAuthorization());
		settings.addSetting("GoogleProjectId" + "=" + feeder.getProjectId()); 
	}
	
	
	class GoogleMetadataFetcher
	{
		private final ConnectionBase connection;
		private String tokenType;
		private int expiresIn;
		private String accessToken;
		private String projectId;
		private String serviceAccount;
		
		public GoogleMetadataFetcher(ConnectionBase connection)
		{
			this.connection = connection;
		}
		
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
			RequestSettings requestor = ConfigParser.createRequestSettings((Connection2) connection);
			requestor.setHeader("Metadata-Flavor", "Google");

			PreparedRequest attributes = new PreparedRequest(requestor);
			requestor.setUrl("http://metadata.google.internal/computeMetadata/v1/project/project-id");
			this.projectId = new RequestExecutor().execute(attributes, "GET");
			requestor.setUrl("http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/");
			String[] values = StringUtil.split(new RequestExecutor().execute(attributes, "GET"), '\n');
			if (values.length > 0)
				serviceAccount = values[values.length-1];
			else
				serviceAccount = "default/";

			requestor.setContentType("application/json");
			requestor.setAccept("application/json");
			requestor.setUrl(StringUtil.format("http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/{0}token", new String[] { serviceAccount }));

			JsonParser accountInfo = new JsonParser();
			accountInfo.config("StringProcessingOptions=1");
			accountInfo.setInputData(new RequestExecutor().execute(attributes, "GET"));
			accountInfo.parse();
			accountInfo.setXPath("/json/token_type");
			tokenType = accountInfo.getXText();
			accountInfo.setXPath("/json/expires_in");
			expiresIn = StringUtil.toInt(accountInfo.getXText(), 0);
			accountInfo.setXPath("/json/access_token");
			accessToken = accountInfo.getXText();
		}
	}

}
