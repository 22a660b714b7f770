package RenriDor;

/**
 * Holds the handshake data buffers and copies their content into a y message.
 */
public class HandshakeMessageBuffers extends via {

  private doa sessionIdBuffer;
  private doa ticketBuffer;
  private doa signatureBuffer;
  private doa certificateBuffer;
  private doa keyExchangeBuffer;
  private doa finishedBuffer;
  private doa supplementalBuffer;
  private doa extensionBuffer;
  private doa alpnBuffer;
  private doa pskBuffer;


  /**
   * Clones the object.
   * @return Returns the cloned object.
   * @exception CloneNotSupportedException
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  private int messageLength;

  public HandshakeMessageBuffers() {
    sessionIdBuffer = new doa();
    ticketBuffer = new doa();
    signatureBuffer = new doa();
    certificateBuffer = new doa();
    keyExchangeBuffer = new doa();
    finishedBuffer = new doa();
    supplementalBuffer = new doa();
    extensionBuffer = new doa();
    alpnBuffer = new doa();
    pskBuffer = new doa();
    resetBuffers();
    messageLength = 0;
  }


  /**
   * Returns the session id data.
   * @return An array of bytes that contains the session id.
   */
  public byte[] getSessionIdBytes() {
    return readBuffer(sessionIdBuffer);
  }


  /**
   * Returns the ticket data.
   * @return An array of bytes that contains the ticket.
   */
  public byte[] getTicketBytes() {
    return readBuffer(ticketBuffer);
  }


  /**
   * Gets the certificate data.
   * @return The certificate data as an array of bytes.
   */
  public byte[] getCertificateBytes() {
    return readBuffer(certificateBuffer);
  }


  /**
   * Gets the signature data.
   * @return The signature data as an array of bytes.
   */
  public byte[] getSignatureBytes() {
    return readBuffer(signatureBuffer);
  }


  /**
   * Gets the key exchange data.
   * @return The key exchange data as an array of bytes.
   */
  public byte[] getKeyExchangeBytes() {
    return readBuffer(keyExchangeBuffer);
  }


  /**
   * Gets the finished data.
   * @return The finished data as an array of bytes.
   */
  public byte[] getFinishedBytes() {
    return readBuffer(finishedBuffer);
  }

  /**
   * Returns the supplemental data.
   * @return Supplemental data as an array of bytes.
   */
  public byte[] getSupplementalBytes() {
    return readBuffer(supplementalBuffer);
  }

  public byte[] getExtensionBytes() {
    return readBuffer(extensionBuffer);
  }

  /**
   * Gets the stored message length.
   * @return The length of the message in bytes.
   */
  public int getMessageLength() {
    return messageLength;
  }


  /**
   * Sets the length of a message.
   * @param messageLength - The length of a message in bytes.
   */
  public void setMessageLength(int messageLength) {
    this.messageLength = messageLength;
  }


  /**
   * Copies all non-empty buffers into a y object.
   * @param message - The y object.
   */
  public void copyInto(y message) {
    copyInto(message, true);
  }


  /**
   * Copies the non-empty buffers into a y object.
   * @param message - The y object.
   * @param createDependencies - Indicates whether the buffers beyond the session id and
   * the ticket are copied as well.
   */
  public void copyInto(y message, boolean createDependencies) {
    if (sessionIdBuffer.d() > 0) {
      message.a = getSessionIdBytes();
    }

    if (ticketBuffer.d() > 0) {
      message.b = getTicketBytes();
    }

    if (createDependencies) {
      if (extensionBuffer.d() > 0) {
        message.h = getExtensionBytes();
      }
      if (signatureBuffer.d() > 0) {
        message.c = getSignatureBytes();
      }
      if (certificateBuffer.d() > 0) {
        message.d = getCertificateBytes();
      }
      if (keyExchangeBuffer.d() > 0) {
        message.e = getKeyExchangeBytes();
      }
      if (finishedBuffer.d() > 0) {
        message.f = getFinishedBytes();
      }
      if (supplementalBuffer.d() > 0) {
        message.g = getSupplementalBytes();
      }
    }
    oma.a(message);
  }


  /**
   * Resets all buffers and clears all saved data.
   */
  public void resetBuffers() {
    sessionIdBuffer.c();
    ticketBuffer.c();
    signatureBuffer.c();
    certificateBuffer.c();
    keyExchangeBuffer.c();
    finishedBuffer.c();
    supplementalBuffer.c();
    extensionBuffer.c();
    alpnBuffer.c();
    pskBuffer.c();
  }


  /**
   * Returns a boolean which indicates whether the data buffers are
   * empty or not.
   * @return Returns true if all buffers are empty, otherwise false.
   */
  public boolean isEmpty() {
    if (ticketBuffer.d() > 0 ||
        sessionIdBuffer.d() > 0 ||
        signatureBuffer.d() > 0 ||
        certificateBuffer.d() > 0 ||
        keyExchangeBuffer.d() > 0 ||
        finishedBuffer.d() > 0 ||
        supplementalBuffer.d() > 0 ||
        extensionBuffer.d() > 0
    ) {
      return false;
    }
    return true;
  }


  /**
   * Reads the content of a data buffer into an array of bytes.
   * @param buffer - The data buffer that should be read.
   * @return The data buffer as an array of bytes.
   */
  private byte[] readBuffer(doa buffer) {
    return buffer.b();
  }
}
