/*
 * Wraps a stream so that bulk reads can be fed to a running Checksum, which close() then compares
 * with an expected value. Only read(byte[], int, int), skip and close reach the wrapped stream,
 * while single-byte read and available always throw.
 */
package RenriDor;

import java.io.IOException;
import java.io.InputStream;

class ChecksumInputStream extends InputStream
{
  InputStream input;
  Checksum checksum;
  int expectedChecksum;

  public ChecksumInputStream(InputStream input, int expectedChecksum, boolean verify)
  {
    this.input = input;

    // Without verify, checksum stays null and the expected value is ignored, so reads and close
    // pass straight through.
    if (verify) {
      this.checksum = new Checksum();
      this.expectedChecksum = expectedChecksum;
    }
  }

  @Override
  public int available() throws IOException
  {
    throw new IOException("Method not supported");
  }

  @Override
  public int read() throws IOException
  {
    throw new IOException("Method not supported");
  }

  @Override
  public long skip(long count) throws IOException
  {
    return this.input.skip(count);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException
  {
    int read = this.input.read(buffer, offset, length);

    if (this.checksum != null) {
      this.checksum.update(buffer, offset, read);
    }
    return read;
  }

  @Override
  public void close() throws IOException {
    this.input.close();

    // The wrapped stream is closed before the comparison, so it is released even when the check
    // throws.
    if ((this.checksum != null) && 
      (this.expectedChecksum != this.checksum.getValue())) {
      throw new ChecksumException(127, "The CRC checksum is incorrect.");
    }
  }
}
