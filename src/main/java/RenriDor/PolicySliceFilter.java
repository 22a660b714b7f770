/*
 * Builds slices for an object type from its table's properties, and returns an empty list when
 * neither case below applies.
 */
package RenriDor;

import java.util.ArrayList;

public class PolicySliceFilter
    extends SliceFilter
	{
	/**
	 * PolicySliceFilter constructor
	 *
	 * @param conn Connection
	 * @param table Table
	 */
	public PolicySliceFilter(Connection2 conn, TableMetadata table)
		{
		super(conn, table);
		connection = conn;
		slicingEnabled = true;
		}

	@Override
	public ArrayList<Slice> buildSlices(String objType) throws MetadataException
		{
		ArrayList<Slice> slices = new ArrayList<Slice>();
		TableMetadata config = ConfigParser.getTable(connection, objType, true);
		String col, ext, extCol;
		col = config.getProperty("other:sliceColumn");
		ext = config.getProperty("other:sliceTable");
		extCol = config.getProperty("other:sliceForeignKey");
		// One slice from column, table and foreign key needs all three properties non-empty; a
		// partial set falls through to the next case.
		if(!StringUtil.isEmpty(col) && !StringUtil.isEmpty(ext) && !StringUtil.isEmpty(extCol))
			{
			slices.add(new Slice(col, ext, extCol));
			}
		else if(StringUtil.isEqual(objType, "Policies") && !criteria.containsKey("id"))
			{
			// Policies without an id criterion are sliced on Type, limited by this fixed WHERE
			// clause.
			slices.add(new Slice("Type", "", "",
				"WHERE Type IN ('OKTA_SIGN_ON', 'PASSWORD', 'MFA_ENROLL', 'IDP_DISCOVERY', 'ACCESS_POLICY', 'PROFILE_ENROLLMENT')"));
			}
		return slices;
		}
	}
