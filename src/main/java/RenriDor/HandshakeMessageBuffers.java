package RenriDor;

import java.io.ByteArrayOutputStream;

/**
 * Holds the handshake data buffers and copies their content into a HandshakeMessage.
 */
public class HandshakeMessageBuffers extends via {

  private ByteArrayOutputStream sessionIdBuffer;
  private ByteArrayOutputStream ticketBuffer;
  private ByteArrayOutputStream signatureBuffer;
  private ByteArrayOutputStream certificateBuffer;
  private ByteArrayOutputStream keyExchangeBuffer;
  private ByteArrayOutputStream finishedBuffer;
  private ByteArrayOutputStream supplementalBuffer;
  private ByteArrayOutputStream extensionBuffer;
  private ByteArrayOutputStream alpnBuffer;
  private ByteArrayOutputStream pskBuffer;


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

  /**
   * Every buffer starts empty and the message length at 0.
   */
  public HandshakeMessageBuffers() {
    sessionIdBuffer = new ByteArrayOutputStream();
    ticketBuffer = new ByteArrayOutputStream();
    signatureBuffer = new ByteArrayOutputStream();
    certificateBuffer = new ByteArrayOutputStream();
    keyExchangeBuffer = new ByteArrayOutputStream();
    finishedBuffer = new ByteArrayOutputStream();
    supplementalBuffer = new ByteArrayOutputStream();
    extensionBuffer = new ByteArrayOutputStream();
    alpnBuffer = new ByteArrayOutputStream();
    pskBuffer = new ByteArrayOutputStream();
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

  /**
   * Returns a fresh copy of the extension buffer, empty if nothing was written.
   */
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
   * Copies all non-empty buffers into a HandshakeMessage.
   * @param message - The HandshakeMessage.
   */
  public void copyInto(HandshakeMessage message) {
    copyInto(message, true);
  }


  /**
   * Copies the non-empty buffers into a HandshakeMessage.
   * @param message - The HandshakeMessage.
   * @param createDependencies - Indicates whether the buffers beyond the session id and
   * the ticket are copied as well.
   */
  public void copyInto(HandshakeMessage message, boolean createDependencies) {
    // Only non-empty buffers are copied, so a field already set on the message is kept when its
    // buffer is empty. The session id and ticket are copied whatever createDependencies says.
    if (sessionIdBuffer.size() > 0) {
      message.sessionId = getSessionIdBytes();
    }

    if (ticketBuffer.size() > 0) {
      message.ticket = getTicketBytes();
    }

    // The remaining buffers are copied only when createDependencies is true; the one-argument
    // overload always passes true.
    if (createDependencies) {
      if (extensionBuffer.size() > 0) {
        message.extensions = getExtensionBytes();
      }
      if (signatureBuffer.size() > 0) {
        message.signature = getSignatureBytes();
      }
      if (certificateBuffer.size() > 0) {
        message.certificate = getCertificateBytes();
      }
      if (keyExchangeBuffer.size() > 0) {
        message.keyExchange = getKeyExchangeBytes();
      }
      if (finishedBuffer.size() > 0) {
        message.finished = getFinishedBytes();
      }
      if (supplementalBuffer.size() > 0) {
        message.supplemental = getSupplementalBytes();
      }
    }
    // The message is recorded even when no buffer held any data.
    CurrentHandshake.record(message);
  }


  /**
   * Resets all buffers and clears all saved data.
   */
  public void resetBuffers() {
    sessionIdBuffer.reset();
    ticketBuffer.reset();
    signatureBuffer.reset();
    certificateBuffer.reset();
    keyExchangeBuffer.reset();
    finishedBuffer.reset();
    supplementalBuffer.reset();
    extensionBuffer.reset();
    alpnBuffer.reset();
    pskBuffer.reset();
  }


  /**
   * Returns a boolean which indicates whether the data buffers are
   * empty or not.
   * @return Returns true if all buffers are empty, otherwise false.
   */
  public boolean isEmpty() {
    // The alpn and psk buffers are not consulted, matching copyInto, which never copies them.
    if (ticketBuffer.size() > 0 ||
        sessionIdBuffer.size() > 0 ||
        signatureBuffer.size() > 0 ||
        certificateBuffer.size() > 0 ||
        keyExchangeBuffer.size() > 0 ||
        finishedBuffer.size() > 0 ||
        supplementalBuffer.size() > 0 ||
        extensionBuffer.size() > 0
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
  private byte[] readBuffer(ByteArrayOutputStream buffer) {
    // toByteArray returns a new array on every call, so callers may change the result without
    // touching the buffer; an empty buffer gives a zero-length array.
    return buffer.toByteArray();
  }
}
