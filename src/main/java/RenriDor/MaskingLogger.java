/*
 * Wraps another ConnectionLog and scrubs secrets from messages before forwarding them. log blanks
 * the value of known secret keys, whether it appears as a quoted JSON value or between matching
 * XML tags. mask then replaces each occurrence of the configured secret with asterisks. The
 * delegate receives the result with "SSO" prefixed to the item name. Verbosity and the enabled
 * state are copied from the delegate once, at construction.
 */
package RenriDor;

class MaskingLogger extends ConnectionLog
{
	private String secret = "";
	private ConnectionLog delegate = null; 
	
	public MaskingLogger(ConnectionLog logger)
	{
		super(null, new Object());
		delegate = logger;
		if (delegate != null)
		{
			setVerbosity(delegate.getVerbosity());
			setLoggingEnabled(delegate.isLoggingEnabled());
		}
	}
	
	
	public void setSecret(String s)
	{
		secret = s;
	}
	
	
	@Override
	protected String mask(String message)
	{
		// No replacement happens when no secret is set or logging is disabled.
		if (secret.length() > 0 && isLoggingEnabled())
		{
			message = message.replace(secret,  "******");
		}
		return message;
	}
	
	
	@Override
	public void log(int nLogLevel, String sMessage, String sItemName)
	{
		if (isLoggingEnabled())
		{
			// prevent sensitive data from appearing in log
			String[] jsonSecrets =
				new String[]{"clientSecret","accessToken","refreshToken","secretAccessKey","sessionToken","SecretAccessKey","SessionToken"};
			// Only the first occurrence of each key is masked; for example, {"accessToken":"xyz"}
			// becomes {"accessToken":"******"}.
			for (int i = 0; i < jsonSecrets.length; i++)
			{
				// For each key the JSON form is checked first, and the XML form is tried only when
				// the JSON form is absent.
				if (sMessage.contains("\"" + jsonSecrets[i] + "\":"))
				{
					String search = "\"" + jsonSecrets[i] + "\":";
					int idxStart = sMessage.indexOf(search);
					if (idxStart >= 0)
					{
						// Skips past the colon to the value's opening quote, then finds its
						// closing quote; only the text between the two is replaced.
						int idxQuote = sMessage.indexOf("\"", idxStart + search.length());
						if (idxQuote >= 0)
						{
							int idxEnd = sMessage.indexOf("\"", idxQuote + 1);
							if (idxEnd >= 0)
							{
								sMessage = sMessage.substring(0, idxQuote + 1) + "******" + sMessage.substring(idxEnd);
							}
						}
					}	
				}
				else if (sMessage.contains("<" + jsonSecrets[i] + ">"))
				{
					String search = "<" + jsonSecrets[i] + ">";
					int idxStart = sMessage.indexOf(search);
					if (idxStart >= 0)
					{
						// Moves idxStart past the opening tag, so the kept prefix includes that
						// tag and only the element's text is replaced.
						idxStart += search.length();
						
						int idxEnd = sMessage.indexOf("</" + jsonSecrets[i] + ">", idxStart+1);
						if (idxEnd >= 0)
						{
							sMessage = sMessage.substring(0, idxStart) + "******" + sMessage.substring(idxEnd);
						}
					}	
				}
			}
		}

		// Nothing is written when there is no delegate.
		if (delegate != null)
			delegate.log(nLogLevel, mask(sMessage), "SSO"+sItemName);
	}
}
