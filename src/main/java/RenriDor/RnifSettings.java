package RenriDor;

import java.util.Vector;

/**
 * Message settings split across signing, encryption and general MIME option sets. Many setters
 * write to more than one set so they stay in step.
 */
public class RnifSettings extends PropertyComponent {

  /* Options */
  private MimeOptions signingOptions = null;
  private MimeOptions encryptionOptions = null;
  private MimeOptions mimeOptions = null;
  private CertificateStore certificateStore = null;
  private ResponseContent responseContent = null;
  private DigestOptions digestOptions = null;
  private DigestOptions verifyOptions = null;
  private byte[] payload = DEFAULT_BYTES;

  /**
   * The constructor calls reset, which sets this to 0, so 0 is the effective default.
   */
  private int encryptionType = 2;
  //default string settings:

  private String senderId = "";
  private String outputDirectory = "";
  private String receiverId = "";
  private boolean compressionEnabled = false;
  private boolean pendingHeader = false;
  private int rnifVersion = 1;
  private byte[] rawContent = DEFAULT_BYTES;
  private boolean verifySignatures = true;
  private boolean allowRetry = false;
  private boolean sendAck = false;
  private String statusText = "";

  /**
   * Creates the settings data structure.
   *
   * @param parent Parent object.
   */
  public RnifSettings(Object parent) {
    super(parent);
    // Every option object must exist before reset is called below, because reset resets each of
    // them.
    mimeOptions = new MimeOptions(parent);
    encryptionOptions = new MimeOptions(parent);
    signingOptions = new MimeOptions(parent);
    certificateStore = new CertificateStore(null, parent);
    certificateStore.setEnabled(true);
    certificateStore.setDigestAlgorithm("sha-256");
    responseContent = new ResponseContent(null, parent);
    responseContent.setEnabled(true);
    digestOptions = new DigestOptions(parent);
    digestOptions.setEnabled(true);

    // Any exception from reset is discarded, so construction always completes.
    try {
      reset();
    } catch (Exception ex) {
    }
  }

  public Vector getCertificates() {
    return mimeOptions.getCertificates();
  }

  public boolean isCompressed() {
    return compressionEnabled;
  }
  public void setCompressed(boolean m) {
    compressionEnabled = m;
  }

  public boolean isSigned() {
    return signingOptions.isSigned();
  }
  /**
   * All three option sets get the flag, but isSigned reads only signingOptions.
   */
  public void setSigned(boolean s) {
    signingOptions.setSigned(s);
    mimeOptions.setSigned(s);
    encryptionOptions.setSigned(s);
  }

  private int getRnifVersion() {
    // The version is checked on every read. Only 0 and 1 pass.
    validateRnifVersion();
    return rnifVersion;
  }

  public boolean isAllowRetry() {
    return allowRetry;
  }
  public void setAllowRetry(boolean r) {
    allowRetry = r;
  }

  public boolean isSendAck() {
    return sendAck;
  }
  public void setSendAck(boolean s) {
    sendAck = s;
  }

  public String getSenderCertName() {
    return certificateStore.getSenderCertName();
  }
  public boolean isSenderCertValid() {
    return certificateStore.isSenderCertValid();
  }
  public void setVerifyCertificates(boolean v) {
    certificateStore.setVerifyCertificates(v);
  }

  public byte[] getPayload() {
    // Never returns null.
    return payload != null ? payload : DEFAULT_BYTES;
  }

  public String getSigningAlgorithm() {
    return mimeOptions.getSigningAlgorithm();
  }
  public String getSigningKeyName() {
    return mimeOptions.getSigningKeyName();
  }
  public String getSigningCertName() {
    return mimeOptions.getSigningCertName();
  }
  public String getEncryptionAlgorithm() {
    return mimeOptions.getEncryptionAlgorithm();
  }
  public String getEncryptionKeyName() {
    return mimeOptions.getEncryptionKeyName();
  }
  public String getMimeType() {
    return mimeOptions.getMimeType();
  }
  public String getContentType() {
    return mimeOptions.getContentType();
  }
  public String getContentId() {
    return mimeOptions.getContentId();
  }

  public void setSenderId(String j) throws ChecksumException {
    senderId = j;
  }

  public void setEncryptionType(int i) throws ChecksumException  {
    // Accepts 0 to 2. Any other value throws error 3004.
    if(i >= 0 && i < 3)
      encryptionType = i;
    else
      throw new ChecksumException(3004, "Invalid encryption type value.");
  }


  public void setSigningKeyAlias(String s) throws ChecksumException  {
    certificateStore.setSigningKeyAlias(s);
  }
  public void setSigningCertificates(Certificate c) throws ChecksumException  {
    // This replaces the list. Null leaves it empty.
    certificateStore.getSigningCertificates().clear();
    if(c != null)
      certificateStore.getSigningCertificates().addElement(c);
  }

  public void setSigningKey(Certificate key) throws ChecksumException  {
    // Null clears the key. A certificate without a private key throws error 10223.
    if(key != null && !key.hasPrivateKey())
      throw new ChecksumException(10223, "Certificate must have a private key.");
    certificateStore.setSigningKey(key);
  }
  public void setEncryptionCertificate(Certificate cert) throws ChecksumException  {
    certificateStore.setEncryptionCertificate(cert);
  }
  public void setDigestAlgorithm(String algo) {
    certificateStore.setDigestAlgorithm(algo);
  }
  public void setSigningCertAlias(String a) throws ChecksumException  {
    // A null or empty alias is ignored and the previous one is kept.
    if(!StringUtil.isNullOrEmpty(a))
    {
      signingOptions.setCertAlias(a, true);
    }
  }
  public void setSigningCertSubject(String s) throws ChecksumException  {
    signingOptions.setCertSubject(s);
  }
  public void setSigningCertIssuer(String i) throws ChecksumException  {
    signingOptions.setCertIssuer(i);
  }
  public void setEncryptionCertAlias(String a) throws ChecksumException  {
    if(!StringUtil.isNullOrEmpty(a))
    {
      encryptionOptions.setCertAlias(a, true);
    }
  }

  public byte[] getUnsignedBytes() throws ChecksumException
  {
    // Version 0 returns the raw content. Version 1 returns the response content bytes.
    if(getRnifVersion() == 0)
      return rawContent;
    else
      return responseContent.getBytes();
  }
  public String getResponseText() {
    // Text exists only for version 1. Other versions get an empty string.
    if(getRnifVersion() == 1)
      return responseContent.getText();
    return "";
  }
  public void setMimeSubject(String s) throws ChecksumException  {
    encryptionOptions.setSubject(s);
    signingOptions.setSubject(s);
  }

  public void setMimeRecipient(String r) throws ChecksumException  {
    encryptionOptions.setRecipient(r);
    mimeOptions.setRecipient(r);
  }

  public void setMimeSender(String s) throws ChecksumException  {
    mimeOptions.setSender(s);
  }
  public void setMimeContentType(String t) throws ChecksumException  {
    mimeOptions.setContentType(t);
  }
  public void setMimeCharset(String c) throws ChecksumException  {
    mimeOptions.setCharset(c);
  }
  public void setEncryptionKeyAlias(String e) throws ChecksumException  {
    encryptionOptions.setKeyAlias(e);
  }
  public void setMimeVersion(String v) throws ChecksumException  {
    encryptionOptions.setMimeVersion(v);
    mimeOptions.setMimeVersion(v);
  }
  public void setMimeBoundary(String b) throws ChecksumException  {
    mimeOptions.setBoundary(b);
  }
  public void setMimeDisposition(String d) throws ChecksumException  {
    encryptionOptions.setDisposition(d);
  }
  public void setMimeContentId(String m) throws ChecksumException {
    encryptionOptions.setContentId(m);
    mimeOptions.setContentId(m);
  }
  public void setEncryptionEnabled(boolean e) throws ChecksumException {
    encryptionOptions.setEnabled(e);
  }
  public void setMimeEncoded(boolean m) throws ChecksumException {
    mimeOptions.setEncoded(m);
  }
  public void setGlobalProcessCode(String g) throws ChecksumException {
    mimeOptions.setGlobalProcessCode(g);
  }
  public void setHeaderEnabled(boolean eh) throws ChecksumException {
    encryptionOptions.setHeaderEnabled(eh);
  }
  public void setPayloadAlias(String alias) throws ChecksumException {
    if(!StringUtil.isNullOrEmpty(alias))
    {
      mimeOptions.setPayloadAlias(alias, true);
    }
  }
  public void setResponseAck(boolean a) throws ChecksumException {
    mimeOptions.setResponseAck(a);
  }
  public void setHeaderName(String n) throws ChecksumException {
    mimeOptions.setHeaderName(n);
  }
  public void setHeaderValue(String alias) throws ChecksumException {
    mimeOptions.setHeaderValue(alias);
  }
  public void setHeaderFormat(String f) throws ChecksumException {
    mimeOptions.setHeaderFormat(f);
  }
  public void setHeaderType(String t) throws ChecksumException {
    mimeOptions.setHeaderType(t);
  }
  public void setVerifySignatures(boolean v) throws ChecksumException {
    // This updates the MIME options and the local flag, while setVerifySignaturesFlag changes only
    // the local flag.
    mimeOptions.setVerifySignatures(v);
    verifySignatures = v;
  }
  public void setResponseFormat(String f) throws ChecksumException {
    mimeOptions.setResponseFormat(f);
  }
  public void setResponseType(String t) throws ChecksumException {
    mimeOptions.setResponseType(t);
  }
  public void setResponseSubject(String s) throws ChecksumException {
    mimeOptions.setResponseSubject(s);
  }
  public void setResponseEncoding(String e) throws ChecksumException {
    mimeOptions.setResponseEncoding(e);
  }
  public void setHeaderEnabledFlag(boolean b) throws ChecksumException {
    mimeOptions.setHeaderEnabledFlag(b);
  }
  public void setReceiptTo(String to) throws ChecksumException {
    mimeOptions.setReceiptTo(to);
  }
  public void setReceiptFrom(String from) throws ChecksumException {
    mimeOptions.setReceiptFrom(from);
  }
  public void setReceiptSubject(String s) throws ChecksumException {
    mimeOptions.setReceiptSubject(s);
  }
  public void setReceiptType(String t) throws ChecksumException {
    mimeOptions.setReceiptType(t);
  }
  public void setReceiptFormat(String f) throws ChecksumException {
    mimeOptions.setReceiptFormat(f);
  }
  public void setReceiptEncoding(String e) throws ChecksumException {
    mimeOptions.setReceiptEncoding(e);
  }
  public void setVersion(int version) throws ChecksumException {
    mimeOptions.setVersion(version);
    signingOptions.setVersion(version);
  }
  public void setDispositionType(String t) throws ChecksumException {
    mimeOptions.setDispositionType(t);
  }
  public void setDispositionFormat(String f) throws ChecksumException {
    mimeOptions.setDispositionFormat(f);
  }
  public void setDispositionSubject(String s) throws ChecksumException {
    mimeOptions.setDispositionSubject(s);
  }
  public void setDispositionTo(String t) throws ChecksumException {
    mimeOptions.setDispositionTo(t);
  }
  public void setDispositionFrom(String f) throws ChecksumException {
    mimeOptions.setDispositionFrom(f);
  }
  public void setDispositionEnabled(boolean e) throws ChecksumException {
    mimeOptions.setDispositionEnabled(e);
  }
  public void setTimestampFormat(String f) throws ChecksumException {
    mimeOptions.setTimestampFormat(f);
  }
  public void setTimestampType(String t) throws ChecksumException {
    mimeOptions.setTimestampType(t);
  }
  public void setTimestampSubject(String s) throws ChecksumException {
    mimeOptions.setTimestampSubject(s);
  }
  public void setTimestampTo(String t) throws ChecksumException {
    mimeOptions.setTimestampTo(t);
  }
  public void setTimestampFrom(String f) throws ChecksumException {
    mimeOptions.setTimestampFrom(f);
  }
  public void setTimestampEncoding(String e) throws ChecksumException {
    mimeOptions.setTimestampEncoding(e);
  }
  public String getDigestAlgorithm() {
    return certificateStore.getSenderCertName();
  }
  public void setSenderCertName(String n) {
    encryptionOptions.setSenderCertName(n);
    mimeOptions.setSenderCertName(n);
  }
  public boolean isVerifySignatures() {
    return verifySignatures;
  }
  public void setVerifySignaturesFlag(boolean q) {
    verifySignatures = q;
  }
  public String getStatusText()
  {
    return statusText;
  }

  /**
   * Checks that the RNIF version is 0 or 1.
   */
  private void validateRnifVersion() throws ChecksumException
  {
    if(rnifVersion >= 0 && rnifVersion < 2)
      return;
    else
      throw new ChecksumException(3004, "Invalid RNIF version value.");
  }

  /**
   * Handles the PrependMessageWithCRLF setting; other settings
   * are passed to the base class.
   * @param isr Setting request
   * @return the setting value when queried, otherwise an empty string
   */
  @Override
  protected String lookupProperty(PropertyRequest isr)
  {
    // A get returns "true" or "false". A set stores the value and returns an empty string.
    if (isr.isNamed("PrependMessageWithCRLF"))
    {
      if (isr.isGet())
        return "" + pendingHeader;
      else
      {
        pendingHeader = isr.booleanValue();
        return "";
      }
    }
    else
      return super.lookupProperty(isr);
  }

  /**
   * Sets the output directory, appending a backslash when it
   * has no trailing separator.
   * @param dir Directory to output files to.
   */
  public void setOutputDirectory(String dir)
  {
    // Example: "out" becomes "out\", "out/" is kept as is, and null is stored as null.
    if(dir != null && !dir.endsWith("/") && !dir.endsWith("\\"))
      outputDirectory = dir + "\\";
    else
      outputDirectory = dir;
  }

  /**
   * Gets the output directory.
   */
  public String getOutputDirectory()
  {
    return outputDirectory;
  }

  /**
   * Resets the RNIF Settings to defaults.
   */
  public void reset() throws ChecksumException
  {
    // senderId, receiverId, outputDirectory and the compression, retry and ack flags are left
    // unchanged by reset.
    setEncryptionType(0);

    responseContent.reset();
    digestOptions.reset();

    certificateStore.reset();

    // Null passes the private-key check in setSigningKey, so clearing cannot throw there.
    setSigningKey(null);
    setEncryptionCertificate(null);
    setSigningCertificates(null);

    signingOptions.reset();
    encryptionOptions.reset();

    mimeOptions.reset();
    mimeOptions.getCertificates().clear();

    statusText = "";
  }
}
