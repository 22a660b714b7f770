package RenriDor;

import java.util.Hashtable;
import java.util.Vector;

// Option holder of RnifSettings (its MIME, signing and encryption instances). Each config key's
// setter and getter share one slot although their names differ (see RnifSettings' callers).
public class MimeOptions {
  private Hashtable<String, Object> slots = new Hashtable<>();
  private Vector certificates = new Vector();

  /**
   * The parent is not kept.
   */
  public MimeOptions(Object parent) {
  }

  /**
   * A null value clears the slot, so the getter falls back to empty text.
   */
  private void put(String slot, Object v) {
    if (v == null) {
      slots.remove(slot);
    } else {
      slots.put(slot, v);
    }
  }

  /**
   * An unset slot reads as empty text, never null. A non-String value in the slot would throw
   * ClassCastException.
   */
  private String str(String slot) {
    Object v = slots.get(slot);
    return v == null ? "" : (String) v;
  }

  /**
   * Clears every slot. The certificate list is kept.
   */
  public void reset() { slots.clear(); }
  /**
   * Returns the live list, so changes the caller makes are seen here.
   */
  public Vector getCertificates() { return certificates; }

  // GlobalProcessCode, FromPartnerClassificationCode, ToPartnerClassificationCode, TransactionCode,
  // TransactionId, IncludePrologueAndDTD
  public void setGlobalProcessCode(String v) { put("gpc", v); }
  /**
   * Reads the slot that setGlobalProcessCode fills, not the one setContentId fills.
   */
  public String getContentId() { return str("gpc"); }
  public void setBoundary(String v) { put("fromPartner", v); }
  /**
   * Reads the slot that setBoundary fills.
   */
  public String getContentType() { return str("fromPartner"); }
  public void setSender(String v) { put("toPartner", v); }
  /**
   * Reads the slot that setSender fills.
   */
  public String getSigningAlgorithm() { return str("toPartner"); }
  public void setContentType(String v) { put("txCode", v); }
  /**
   * Reads the slot that setContentType fills.
   */
  public String getSigningKeyName() { return str("txCode"); }
  public void setCharset(String v) { put("txId", v); }
  /**
   * Reads the slot that setCharset fills.
   */
  public String getSigningCertName() { return str("txId"); }
  public void setSigned(boolean v) { put("signed", v); }
  /**
   * True only when the last setSigned call passed true; unset reads as false.
   */
  public boolean isSigned() { return Boolean.TRUE.equals(slots.get("signed")); }

  public String getEncryptionAlgorithm() { return str("encryptionAlgorithm"); }
  public String getEncryptionKeyName() { return str("encryptionKeyName"); }
  public String getMimeType() { return str("mimeType"); }

  public void setRecipient(String v) { put("recipient", v); }
  public void setSubject(String v) { put("subject", v); }
  public void setMimeVersion(String v) { put("mimeVersion", v); }
  public void setKeyAlias(String v) { put("keyAlias", v); }
  public void setDisposition(String v) { put("disposition", v); }
  public void setContentId(String v) { put("contentId", v); }
  public void setCertSubject(String v) { put("certSubject", v); }
  public void setCertIssuer(String v) { put("certIssuer", v); }
  public void setSenderCertName(String v) { put("senderCertName", v); }
  public void setHeaderName(String v) { put("headerName", v); }
  public void setHeaderValue(String v) { put("headerValue", v); }
  public void setHeaderFormat(String v) { put("headerFormat", v); }
  public void setHeaderType(String v) { put("headerType", v); }
  public void setResponseFormat(String v) { put("responseFormat", v); }
  public void setResponseType(String v) { put("responseType", v); }
  public void setResponseSubject(String v) { put("responseSubject", v); }
  public void setResponseEncoding(String v) { put("responseEncoding", v); }
  public void setReceiptTo(String v) { put("receiptTo", v); }
  public void setReceiptFrom(String v) { put("receiptFrom", v); }
  public void setReceiptSubject(String v) { put("receiptSubject", v); }
  public void setReceiptType(String v) { put("receiptType", v); }
  public void setReceiptFormat(String v) { put("receiptFormat", v); }
  public void setReceiptEncoding(String v) { put("receiptEncoding", v); }
  public void setDispositionType(String v) { put("dispositionType", v); }
  public void setDispositionFormat(String v) { put("dispositionFormat", v); }
  public void setDispositionSubject(String v) { put("dispositionSubject", v); }
  public void setDispositionTo(String v) { put("dispositionTo", v); }
  public void setDispositionFrom(String v) { put("dispositionFrom", v); }
  public void setTimestampFormat(String v) { put("timestampFormat", v); }
  public void setTimestampType(String v) { put("timestampType", v); }
  public void setTimestampSubject(String v) { put("timestampSubject", v); }
  public void setTimestampTo(String v) { put("timestampTo", v); }
  public void setTimestampFrom(String v) { put("timestampFrom", v); }
  public void setTimestampEncoding(String v) { put("timestampEncoding", v); }
  public void setEnabled(boolean v) { put("enabled", v); }
  public void setEncoded(boolean v) { put("encoded", v); }
  public void setHeaderEnabled(boolean v) { put("headerEnabled", v); }
  public void setHeaderEnabledFlag(boolean v) { put("headerEnabledFlag", v); }
  public void setResponseAck(boolean v) { put("responseAck", v); }
  public void setVerifySignatures(boolean v) { put("verifySignatures", v); }
  public void setDispositionEnabled(boolean v) { put("dispositionEnabled", v); }
  /**
   * The boolean argument is ignored.
   */
  public void setCertAlias(String v, boolean unused) { put("certAlias", v); }
  /**
   * The boolean argument is ignored.
   */
  public void setPayloadAlias(String v, boolean unused) { put("payloadAlias", v); }
  /**
   * Stored boxed as an Integer. str() must not read this slot, because the cast to String would
   * fail.
   */
  public void setVersion(int v) { put("version", v); }
}
