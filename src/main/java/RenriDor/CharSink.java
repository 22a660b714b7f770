package RenriDor;

/**
 * Receivers should read only buf[offset, offset + length), not the whole array.
 */
public interface CharSink
	{
	/**
	 * <p>Receives a portion of text
	 *
	 * @param buf The buffer containing text
	 * @param offset The offset of the first character in the buffer to process
	 * @param length The number of characters following {@code offset} in the buffer to process
	 * @throws Exception if the text cannot be handled
	 */
	void write(char[] buf, int offset, int length) throws Exception;
	}
