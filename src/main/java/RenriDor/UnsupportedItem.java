package RenriDor;

import java.util.HashMap;
import java.util.Vector;

class UnsupportedItem extends Item
{
	/**
	 * Appears in every error message this class throws.
	 */
	public String itemName = "_dyntemp";
	
	/**
	 * Gets the value at the given index; only index 1 exists.
	 */
	@Override
	public String getAttrAt(String entry, boolean attr, int index) throws MetadataException
	{
		// Index 1 is the only valid index; it defers to getAttr, which as defined here throws.
		if (index == 1) return (getAttr(entry, attr));
		else throw new MetadataException("rsb:item",
				"Invalid index, there is only a single value for the attribute " + entry + " in item " + itemName);
	}
	
	
	/**
	 * Get the count.
	 */
	@Override
	public int getAttrCount(String entry, boolean attr) throws MetadataException
	{
		// With getAttr as defined here, this throws instead of returning a count.
		return (getAttr(entry, attr) == null) ? 0 : 1;
	}
	
	/**
	 * Gets the value.
	 */
	@Override
	public String getAttr(String entry, boolean attr) throws MetadataException
	{
		throw new MetadataException("rsb:item",
				"getAttr operation is not supported by " + itemName);
	}
	
	/**
	 * Gets the value as a vector.
	 */
	@Override
	public Vector getAttrValues(String entry, boolean attr)
	{
		Vector vr = new Vector();
		String s = null;
		try
		{
			// The exception from getAttr is swallowed, so a missing or unsupported value yields
			// null, not an empty vector.
			s = getAttr(entry, attr);
		}
		catch (Exception e)
		{
		}
		if (s != null)
			vr.add(s);
		else
			vr = null;
		return (vr);
	}
	
	/**
	 * Sets a value from the first element of the vector.
	 */
	@Override
	public void setAttrValues(String entry, Vector vec)
	{
		if ((vec != null) && (vec.size() > 0))
		{
			try
			{
				// Only the first element is used and errors are ignored.
				setAttr(entry, (String) vec.elementAt(0));
			}
			catch (Exception e)
			{
			}
		}
	}
	
	
	/**
	 * Sets a value, ignoring errors.
	 */
	@Override
	public void setAttrQuietly(String entry, String s) {
		try
		{
			setAttr(entry, s);
		}
		catch (Exception e)
		{
		}
	}
	
	
	/**
	 * Returns an empty vector.
	 */
	@Override
	public Vector getAttrList(String a, boolean b) {
		return new Vector();
	}
	
	@Override
	public void addAttrValue(String entry, String s) {
	}
	
	
	@Override
	public void putAttrValue(String entry, String s) {
	}


	/**
	 * Tries to set a value and reports whether it succeeded.
	 */
	@Override
	public boolean trySetAttr(String entry, String s) {
		try
		{
			// With setAttr as defined here, this returns false.
			setAttr(entry, s);
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
	
	/**
	 * set the item.
	 */
	@Override
	public void setAttr(String entry, String s) throws MetadataException
	{
		throw new MetadataException("rsb:item",
				"setAttr operation is not supported by " + itemName);
	}
	
	
	/**
	 * Appends a value.
	 */
	@Override
	public void appendAttr(String entry, String s) throws MetadataException
	{
		throw new MetadataException("rsb:item",
				"AppendAttr operation is not supported by " + itemName);
	}
	
	@Override
	public String getAttrType(String name)
	{
		return null;
	}
	
	/**
	 * Clears the values.
	 */
	@Override
	public void clearAttr(String attrName) throws MetadataException
	{
		throw new MetadataException("rsb:item",
				"ClearAttr operation is not supported by " + itemName);
	}
	
	/**
	 * Gets the attributes.
	 */
	@Override
	public HashMap getAttributes()
	{
		return (new HashMap());
	}
	
}
