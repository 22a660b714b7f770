/*
 * Buffer subclass whose constructor sets the inherited capacity to 128.
 */
package RenriDor;

class Buffer128
    extends Buffer
	{
	public Buffer128()
		{
		capacity = 128;
		}
	}
