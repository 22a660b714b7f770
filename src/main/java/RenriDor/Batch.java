package RenriDor;

import java.util.ArrayList;

/**
 * An ordered list of values; duplicates and nulls are allowed.
 */
public class Batch extends ArrayList<Value> {
}
