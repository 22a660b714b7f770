package RenriDor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class to calculate the median in a list using the median of medians 
 * algorithm.
 */
public class MedianCalculator  {
	/**
	 * Inner class used to compare values to sort a list of values.
	 */
	public class ValueComparator implements Comparator  {
		/** Holds the expression context used to compare values. */
		private ExprContext context;
		
		public ValueComparator(ExprContext c){
			context = c;
		}
				
		public int compareValues(ExprValue a, ExprValue b) {
			return a.compareWith(b, context);
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareValues((ExprValue)o1, (ExprValue)o2);
		}
	}
	
	/** Holds the chunk size used both for recursion and loop calculatons. */
	private static int chunkSize = 9;
	
	/** Holds the comparator used to compare values while sorting. */
	private ValueComparator valueComparator;
	
	/** Holds the expression context used for calculations. */
	private ExprContext context;
	
	public MedianCalculator(ExprContext c)  {
		valueComparator = new ValueComparator(c);
		context = c;
	}
	
	/**
	 * Calculates a median using a naive algorithm with sorting for small 
	 * set sizes.
	 */
	private ExprValue sortedMedian(List<ExprValue> vals) throws Exception {
		// Sorts the caller's list in place. For an even size the two middle values are averaged,
		// e.g. size 4 uses indices 1 and 2. An empty list throws from get.
		int size = vals.size();
		
		// Sort the set
		Collections.sort(vals, valueComparator);
		
		// Get the median
		ExprValue median = vals.get(size / 2);
		
		// Force average for even-length
		if (size % 2 == 1) {
			return median;
		}
		else {
			return ExprMath.divide(ExprMath.add(vals.get((size / 2) - 1), median, context), 2L);
		}
	}
	
	/**
	 * Finds the pivot for the median of medians algorithm. This picks a set of 
	 * chunks, sorts them and finds their median. Then those medians are used 
	 * recursively until a single value is found.
	 */
	private ExprValue pivot(List<ExprValue> values) throws Exception {
		// Fewer than nine values are sorted directly; larger lists are split into chunks of nine,
		// and their medians are reduced again by selection.
		if (values.size() < chunkSize) {
			return sortedMedian(values);
		}
		else {
			//STEP1: Split the list into chunks
			List<List<ExprValue>> sublists = partition(values, chunkSize);
			
			//STEP2: Get the median from the chunks
			List<ExprValue> medians = new ArrayList<ExprValue>();
			
			for (List<ExprValue> subset : sublists)  {
				medians.add(sortedMedian(subset));
			}
			//STEP3 Get median of medians
			return selectMedian(medians);
		}
	}
	
	/**
	 * Partitions and returns the partitions given a set of values and a 
	 * partition size.
	 */
	private List<List<ExprValue>> partition(List<ExprValue> vals, int partitionSize)  {
		List<List<ExprValue>> subsets = new ArrayList<List<ExprValue>>();

		// Iterate over the values and add to the appropriate subset
		for (int index = 0; index < vals.size(); index += partitionSize)  {
			List<ExprValue> subset = new ArrayList<ExprValue>();
			
			for (int subindex = 0; subindex < partitionSize; subindex++)  {
				int idx = index + subindex;
				if (idx < vals.size())  {
					subset.add(vals.get(idx));
				}
			}
			
			subsets.add(subset);
		}
		
		// Return the split sets
		return subsets;
	}
	
	/**
	 * Finds the kth value in a set.
	 */
	private ExprValue selectKth(
			List<ExprValue> vals, 
			int k) throws Exception  {
		
		// If the set has a single value, that's the k'th...
		if (vals.size() == 1)  {
			// k is zero-based; a single value is returned whatever k is.
			return vals.get(0);
		}
		
		// Get the pivot value
		ExprValue pivot = pivot(vals);
		
		// Split into sets storing the number less or greater than pivot
		List<ExprValue> lowVals = new ArrayList<ExprValue>();
		List<ExprValue> highVals = new ArrayList<ExprValue>();
		List<ExprValue> pivVals = new ArrayList<ExprValue>();
		// Values equal to the pivot are kept apart, so duplicates end the search without more
		// recursion.
		for (ExprValue val : vals)  {
			int comp = val.compareWith(pivot, context);
			
			if (comp < 0)  {
				lowVals.add(val);
			}
			else if (comp > 0)  {
				highVals.add(val);
			}
			else  {
				pivVals.add(val);
			}
		}
		
		// Get the resulting sizes
		int lowSize = lowVals.size();
		int pivSize = pivVals.size();
		
		// Iterate until we converge on the result
		if (k < lowSize)  {
			return selectKth(lowVals, k);
		}
		else if (k < (lowSize + pivSize))  {
			// Any of the values are acceptable
			return pivVals.get(0);
		} 
		else  {
			// The high side is searched with k shifted, e.g. k = 7 with 3 lower and 2 equal values
			// becomes k = 2.
			return selectKth(highVals, k - lowSize - pivSize);
		}
	}
	
	/**
	 * Adds a zero of the given numeric type to the value: type 3 uses a
	 * BigDecimal zero, any other type a double zero.
	 */
	private ExprValue plusZero(ExprValue value, int dateType) throws Exception {
		NumericValue zero = new NumericValue(dateType == 3 ? new BigDecimal(0) : Double.valueOf(0.0));
		return ExprMath.add(zero, value, context);
	}

	/**
	 * Selects the median value from a set. This performs no sorting.
	 */
	private ExprValue selectMedian(List<ExprValue> vals) throws Exception  {
		int size = vals.size();
		
		// Get the median
		ExprValue median = selectKth(vals, size / 2);
		
		// Force average for even-length
		if (size % 2 == 1)  {
			return median;
		}
		else  {
			return ExprMath.divide(ExprMath.add(selectKth(vals, (size / 2) - 1), median, context), 2L);
		}
	}
	
	/**
	 * Selects the median and uses the numeric type of the values to override 
	 * the numeric type of the first value if necessary.
	 */
	public ExprValue scaledMedian(List<ExprValue> vals, int dateType) throws Exception  {
		// For [1, 2, 3, 4] this selects 3 at index 2 and 2 at index 1 and averages them, passing
		// each part and the result through plusZero with dateType. An empty list throws.
		int size = vals.size();
		
		// Get the median
		ExprValue median = plusZero(selectKth(vals, size / 2), dateType);
		
		// Force average for even-length
		if (size % 2 == 1)  {
			return median;
		}
		else  {
			return plusZero(ExprMath.divide(
					ExprMath.add(
							plusZero(selectKth(vals, (size / 2) - 1), dateType), 
							median, 
							context), 
					2L), 
					dateType);
		}
	}
}
