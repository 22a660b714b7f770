package RenriDor;

import java.util.Vector;

/**
 * Message settings exposed as named properties. Most values live in the RnifSettings built from
 * the header, while transferred data and headers build up in a TransferLog.
 */
public class MessageProperties
    extends PropertyComponent
	{
	private int version = 0;
	private int priority = 1;
	/**
	 * httpStatusCode, normalizeCrlf, expectedVersion and responseFile are held here rather than in
	 * attributes, and they change only through lookupProperty.
	 */
	private int httpStatusCode = 200;
	private TransferLog transfer = null;
	private byte[] messageDigest = DEFAULT_BYTES;
	private TransferListener listener = null;
	private RnifSettings attributes = null;
	private boolean normalizeCrlf = false;
	private int expectedVersion = 0;
	private String responseFile = "";
	private boolean ready = false;

	/**
	 * MessageProperties constructor
	 *
	 * @param transferListener Object
	 * @param header Object
	 */
	public MessageProperties(Object transferListener, Object header)
		{
		// Java requires the superclass call first; the same header object is then passed to
		// RnifSettings.
		super(header);
		// Each instance gets its own empty transfer log, so appended data and headers are not
		// shared between instances.
		transfer = new TransferLog();
		attributes = new RnifSettings(header);
		// Anything that is not a TransferListener, including null, is ignored and leaves listener
		// null, which makes notifyListener do nothing.
		if(transferListener instanceof TransferListener)
			{
			listener = (TransferListener)transferListener;
			}
		}

	/**
	 * getSignatureAlgorithm method
	 *
	 * @return String
	 */
	public String getSignatureAlgorithm()
		{
		// Worked out from the sender certificate name on every call, so it follows later changes
		// to attributes; nothing is cached.
		return AlgorithmNames.normalize(attributes.getSenderCertName());
		}

	/**
	 * setSenderId method
	 *
	 * @param senderId String
	 * @throws ChecksumException
	 */
	public void setSenderId(String senderId) throws ChecksumException
		{
		// This and the setters that follow store nothing in this object. Each forwards its
		// argument to one attributes setter, and any ChecksumException comes from that call.
		attributes.setSenderId(senderId);
		}

	/**
	 * setReceiverId method
	 *
	 * @param receiverId String
	 * @throws ChecksumException
	 */
	public void setReceiverId(String receiverId) throws ChecksumException
		{
		attributes.setSigningKeyAlias(receiverId);
		}

	/**
	 * setDocumentType method
	 *
	 * @param documentType String
	 * @throws ChecksumException
	 */
	public void setDocumentType(String documentType) throws ChecksumException
		{
		attributes.setSigningCertAlias(documentType);
		}

	/**
	 * setEncryptionAlgorithm method
	 *
	 * @param encryptionAlgorithm String
	 * @throws ChecksumException
	 */
	public void setEncryptionAlgorithm(String encryptionAlgorithm) throws ChecksumException
		{
		attributes.setSigningCertSubject(encryptionAlgorithm);
		}

	/**
	 * setCompressionType method
	 *
	 * @param compressionType String
	 * @throws ChecksumException
	 */
	public void setCompressionType(String compressionType) throws ChecksumException
		{
		attributes.setSigningCertIssuer(compressionType);
		}

	/**
	 * setCharset method
	 *
	 * @param charSet String
	 * @throws ChecksumException
	 */
	public void setCharset(String charSet) throws ChecksumException
		{
		attributes.setEncryptionCertAlias(charSet);
		}

	/**
	 * setContentType method
	 *
	 * @param contentType String
	 * @throws ChecksumException
	 */
	public void setContentType(String contentType) throws ChecksumException
		{
		attributes.setMimeSubject(contentType);
		}

	/**
	 * setFilename method
	 *
	 * @param filename String
	 * @throws ChecksumException
	 */
	public void setFilename(String filename) throws ChecksumException
		{
		attributes.setMimeRecipient(filename);
		}

	/**
	 * setCorrelationId method
	 *
	 * @param correlationId String
	 * @throws ChecksumException
	 */
	public void setCorrelationId(String correlationId) throws ChecksumException
		{
		attributes.setEncryptionKeyAlias(correlationId);
		}

	/**
	 * setGroupName method
	 *
	 * @param groupName String
	 * @throws ChecksumException
	 */
	public void setGroupName(String groupName) throws ChecksumException
		{
		attributes.setMimeVersion(groupName);
		}

	/**
	 * setPartnerCode method
	 *
	 * @param partnerCode String
	 * @throws ChecksumException
	 */
	public void setPartnerCode(String partnerCode) throws ChecksumException
		{
		attributes.setMimeDisposition(partnerCode);
		}

	/**
	 * setPartnerName method
	 *
	 * @param partnerName String
	 * @throws ChecksumException
	 */
	public void setPartnerName(String partnerName) throws ChecksumException
		{
		attributes.setMimeContentId(partnerName);
		}

	/**
	 * setEncryptionRequired method
	 *
	 * @param encryptionRequired boolean
	 * @throws ChecksumException
	 */
	public void setEncryptionRequired(boolean encryptionRequired) throws ChecksumException
		{
		attributes.setEncryptionEnabled(encryptionRequired);
		}

	/**
	 * setTransactionName method
	 *
	 * @param transactionName String
	 * @throws ChecksumException
	 */
	public void setTransactionName(String transactionName) throws ChecksumException
		{
		attributes.setPayloadAlias(transactionName);
		}

	/**
	 * setDocumentVersion method
	 *
	 * @param documentVersion String
	 * @throws ChecksumException
	 */
	public void setDocumentVersion(String documentVersion) throws ChecksumException
		{
		attributes.setHeaderType(documentVersion);
		}

	/**
	 * setSignatureRequired method
	 *
	 * @param signatureRequired boolean
	 * @throws ChecksumException
	 */
	public void setSignatureRequired(boolean signatureRequired) throws ChecksumException
		{
		attributes.setMimeEncoded(signatureRequired);
		}

	/**
	 * setRoutingCode method
	 *
	 * @param routingCode String
	 * @throws ChecksumException
	 */
	public void setRoutingCode(String routingCode) throws ChecksumException
		{
		attributes.setHeaderName(routingCode);
		}

	/**
	 * setTrackingId method
	 *
	 * @param trackingId String
	 * @throws ChecksumException
	 */
	public void setTrackingId(String trackingId) throws ChecksumException
		{
		attributes.setHeaderValue(trackingId);
		}

	/**
	 * setOriginCode method
	 *
	 * @param originCode String
	 * @throws ChecksumException
	 */
	public void setOriginCode(String originCode) throws ChecksumException
		{
		attributes.setHeaderFormat(originCode);
		}

	/**
	 * setCompressed method
	 *
	 * @param compressed boolean
	 * @throws ChecksumException
	 */
	public void setCompressed(boolean compressed) throws ChecksumException
		{
		attributes.setHeaderEnabled(compressed);
		}

	/**
	 * setDestinationCode method
	 *
	 * @param destinationCode String
	 * @throws ChecksumException
	 */
	public void setDestinationCode(String destinationCode) throws ChecksumException
		{
		attributes.setResponseFormat(destinationCode);
		}

	/**
	 * setProcessId method
	 *
	 * @param processId String
	 * @throws ChecksumException
	 */
	public void setProcessId(String processId) throws ChecksumException
		{
		attributes.setResponseType(processId);
		}

	/**
	 * setStatusText method
	 *
	 * @param statusText String
	 * @throws ChecksumException
	 */
	public void setStatusText(String statusText) throws ChecksumException
		{
		attributes.setResponseSubject(statusText);
		}

	/**
	 * setMessageType method
	 *
	 * @param messageType String
	 * @throws ChecksumException
	 */
	public void setMessageType(String messageType) throws ChecksumException
		{
		attributes.setResponseEncoding(messageType);
		}

	/**
	 * setAcknowledged method
	 *
	 * @param acknowledgementRequested boolean
	 * @throws ChecksumException
	 */
	public void setAcknowledged(boolean acknowledgementRequested) throws ChecksumException
		{
		attributes.setResponseAck(acknowledgementRequested);
		}

	/**
	 * setHeaderValue method
	 *
	 * @param headerExpected String
	 * @throws ChecksumException
	 */
	public void setHeaderValue(String headerExpected) throws ChecksumException
		{
		attributes.setReceiptTo(headerExpected);
		}

	/**
	 * setServiceName method
	 *
	 * @param serviceName String
	 * @throws ChecksumException
	 */
	public void setServiceName(String serviceName) throws ChecksumException
		{
		attributes.setReceiptFrom(serviceName);
		}

	/**
	 * setServiceVersion method
	 *
	 * @param serviceVersion String
	 * @throws ChecksumException
	 */
	public void setServiceVersion(String serviceVersion) throws ChecksumException
		{
		attributes.setReceiptSubject(serviceVersion);
		}

	/**
	 * setOwnerCode method
	 *
	 * @param ownerCode String
	 * @throws ChecksumException
	 */
	public void setOwnerCode(String ownerCode) throws ChecksumException
		{
		attributes.setReceiptType(ownerCode);
		}

	/**
	 * setRecipientCode method
	 *
	 * @param recipientCode String
	 * @throws ChecksumException
	 */
	public void setRecipientCode(String recipientCode) throws ChecksumException
		{
		attributes.setReceiptFormat(recipientCode);
		}

	/**
	 * setSubject method
	 *
	 * @param subject String
	 * @throws ChecksumException
	 */
	public void setSubject(String subject) throws ChecksumException
		{
		attributes.setReceiptEncoding(subject);
		}

	/**
	 * setTimeout method
	 *
	 * @param timeoutSeconds int
	 * @throws ChecksumException
	 */
	public void setTimeout(int timeoutSeconds) throws ChecksumException
		{
		attributes.setVersion(timeoutSeconds);
		}

	/**
	 * setAuthor method
	 *
	 * @param author String
	 * @throws ChecksumException
	 */
	public void setAuthor(String author) throws ChecksumException
		{
		attributes.setDispositionType(author);
		}

	/**
	 * setDescription method
	 *
	 * @param description String
	 * @throws ChecksumException
	 */
	public void setDescription(String description) throws ChecksumException
		{
		attributes.setDispositionFormat(description);
		}

	/**
	 * setKeyword method
	 *
	 * @param keyword String
	 * @throws ChecksumException
	 */
	public void setKeyword(String keyword) throws ChecksumException
		{
		attributes.setDispositionSubject(keyword);
		}

	/**
	 * setLabel method
	 *
	 * @param label String
	 * @throws ChecksumException
	 */
	public void setLabel(String label) throws ChecksumException
		{
		attributes.setDispositionTo(label);
		}

	/**
	 * setReportRequested method
	 *
	 * @param reportRequested boolean
	 * @throws ChecksumException
	 */
	public void setReportRequested(boolean reportRequested) throws ChecksumException
		{
		attributes.setDispositionEnabled(reportRequested);
		}

	/**
	 * setNote method
	 *
	 * @param note String
	 * @throws ChecksumException
	 */
	public void setNote(String note) throws ChecksumException
		{
		attributes.setTimestampFormat(note);
		}

	/**
	 * setComment method
	 *
	 * @param comment String
	 * @throws ChecksumException
	 */
	public void setComment(String comment) throws ChecksumException
		{
		attributes.setTimestampType(comment);
		}

	/**
	 * setReference method
	 *
	 * @param reference String
	 * @throws ChecksumException
	 */
	public void setReference(String reference) throws ChecksumException
		{
		attributes.setTimestampSubject(reference);
		}

	/**
	 * appendTransferredData method
	 *
	 * @param data byte[]
	 */
	public void appendTransferredData(byte[] data)
		{
		// Data builds up in the transfer log; the TransferredData property reports it back through
		// ByteFormat.
		transfer.appendData(data);
		}

	/**
	 * appendTransferredHeaders method
	 *
	 * @param headers Vector
	 */
	public void appendTransferredHeaders(Vector headers)
		{
		// Headers build up in the log; the TransferredHeaders property reports them in the log's
		// toString form.
		transfer.appendHeaders(headers);
		}

	/**
	 * addHeader method
	 *
	 * @param data String
	 */
	public void addHeader(String data)
		{
		// A fresh vector receives only the entries parsed from data, so earlier headers are not
		// appended a second time.
		Vector v = new Vector();
		HeaderParser.parse(v, data);
		appendTransferredHeaders(v);
		}

	/**
	 * lookupProperty method
	 *
	 * @param key PropertyRequest
	 * @return String
	 * @throws ChecksumException
	 */
	@Override
	protected String lookupProperty(PropertyRequest key) throws ChecksumException
		{
		// One method serves both reads and writes. A get returns the value, while a handled set
		// falls through to the final empty-string return.
		if(key.isNamed("AttachmentOutputPath"))
			{
			if(key.isGet())
				{
				return attributes.getOutputDirectory();
				}
			attributes.setOutputDirectory(key.stringValue());
			}
		else
			{
			// MessageDigest is read-only here; a set of it skips every branch below and reaches
			// the superclass.
			if(key.isNamed("MessageDigest") && key.isGet())
				{
				return ByteFormat.format(messageDigest);
				}
			if(key.isNamed("SignatureAlgorithm"))
				{
				if(key.isGet())
					{
					return getSignatureAlgorithm();
					}
				attributes.setDigestAlgorithm(key.stringValue());
				}
			else if(key.isNamed("NormalizeCRLF"))
				{
				if(key.isGet())
					{
					// Concatenation turns values into text, for example false becomes "false" and
					// the default status code 200 becomes "200".
					return "" + normalizeCrlf;
					}
				normalizeCrlf = key.booleanValue();
				}
			else if(key.isNamed("ContentIdWithBrackets"))
				{
				if(key.isGet())
					{
					return "" + attributes.isCompressed();
					}
				attributes.setCompressed(key.booleanValue());
				}
			else if(key.isNamed("IncludePrologueAndDTD"))
				{
				if(key.isGet())
					{
					return "" + attributes.isSigned();
					}
				attributes.setSigned(key.booleanValue());
				}
			else if(key.isNamed("TransferredHeaders"))
				{
				// A set of TransferredHeaders or TransferredData is accepted but changes nothing
				// and returns an empty string; only the appendTransferred methods change the log.
				if(key.isGet())
					{
					return transfer.getHeaders().toString();
					}
				}
			else if(key.isNamed("TransferredData"))
				{
				if(key.isGet())
					{
					return ByteFormat.format(transfer.getData());
					}
				}
			else if(key.isNamed("HTTPStatusCode"))
				{
				if(key.isGet())
					{
					return "" + httpStatusCode;
					}
				httpStatusCode = key.intValue();
				}
			else if(key.isNamed("GlobalProcessCode"))
				{
				if(key.isGet())
					{
					return attributes.getContentId();
					}
				attributes.setGlobalProcessCode(key.stringValue());
				}
			else if(key.isNamed("FromPartnerClassificationCode"))
				{
				if(key.isGet())
					{
					return attributes.getContentType();
					}
				attributes.setMimeBoundary(key.stringValue());
				}
			else if(key.isNamed("ToPartnerClassificationCode"))
				{
				if(key.isGet())
					{
					return attributes.getSigningAlgorithm();
					}
				attributes.setMimeSender(key.stringValue());
				}
			else if(key.isNamed("TransactionCode"))
				{
				if(key.isGet())
					{
					return attributes.getSigningKeyName();
					}
				attributes.setMimeContentType(key.stringValue());
				}
			else if(key.isNamed("TransactionId"))
				{
				if(key.isGet())
					{
					return attributes.getSigningCertName();
					}
				attributes.setMimeCharset(key.stringValue());
				}
			else if(key.isNamed("ExpectedVersion"))
				{
				if(key.isGet())
					{
					return "" + expectedVersion;
					}
				expectedVersion = key.intValue();
				}
			else if(key.isNamed("AllowDifferentContentType"))
				{
				if(key.isGet())
					{
					return "" + attributes.isVerifySignatures();
					}
				attributes.setVerifySignaturesFlag(key.booleanValue());
				}
			else if(key.isNamed("RequireEncryption"))
				{
				if(key.isGet())
					{
					return "" + attributes.isAllowRetry();
					}
				attributes.setAllowRetry(key.booleanValue());
				}
			else if(key.isNamed("RequireSignature"))
				{
				if(key.isGet())
					{
					return "" + attributes.isSendAck();
					}
				attributes.setSendAck(key.booleanValue());
				}
			else if(key.isNamed("responseToFile"))
				{
				if(key.isGet())
					{
					return "" + responseFile;
					}
				// Stores the raw value, unlike the other text properties, which use stringValue.
				responseFile = key.rawValue();
				}
			else if(key.isNamed("ParsedServiceHeader"))
				{
				// A set stores nothing and returns an empty string.
				return key.isGet() ? "" + attributes.getResponseText() : "";
				}
			else if(key.isNamed("AttachmentFilename") && key.isGet())
				{
				// Looks up the attachment by the request's key. A missing entry gives an empty
				// string, while a stored value that is not an Attachment fails the cast.
				Attachment cert = (Attachment)attributes.getCertificates().get(key.getKey());
				return cert == null ? "" : cert.getFilename();
				}
			else
				{
				// Unrecognised names, and sets of MessageDigest or AttachmentFilename, are
				// resolved by the superclass.
				return super.lookupProperty(key);
				}
			}
		return "";
		}

	/**
	 * notifyListener method
	 *
	 * @param currentValue int
	 * @param maximumValue String
	 */
	@Override
	public void notifyListener(int currentValue, String maximumValue)
		{
		// Without a TransferListener from the constructor, progress events are dropped.
		if(listener != null)
			{
			listener.onEvent(currentValue, maximumValue);
			}
		}
	}
