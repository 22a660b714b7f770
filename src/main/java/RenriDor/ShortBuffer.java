/*
 * BufferBase subclass whose constructor sets type code 14.
 */
package RenriDor;

class ShortBuffer
    extends BufferBase
	{
	public ShortBuffer()
		{
		setTypeCode(14);
		}
	}
