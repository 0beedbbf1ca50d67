package app.ints;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import app.base.Checks;

/**
 * Static utility methods pertaining to {@code int} primitives.
 */
public final class Ints {

	/**
	 * Lookup table read only by d; each entry is combined with a key by XOR to produce one char.
	 */
	private static short[] encoded = {9685, 9711, 9710, 9658, 9717, 9724, 9658, 9704, 9723, 9716, 9725, 9727, 9632, 9658, 9663, 9705};
	/**
	 * Returns the chars encoded[b] to encoded[c - 1], each XORed with s, so the result holds c - b
	 * chars. For example, d(0, 16, s) gives 16 chars. b and c must lie within encoded.
	 */
	private static String d(int b,int c,int s){
		char[] out=new char[c-b];
		for(int i=0;i<c-b;i++){
			out[i]=(char)(encoded[b+i]^s);
		}
		return new String(out);
	}

    /**
     * Returns the index of the first appearance of the value {@code target} in
     * {@code array} between {@code start} (inclusive) and {@code end} (exclusive).
     *
     * @param array an array of {@code int} values, possibly empty
     * @param target a primitive {@code int} value
     * @return the least index {@code i} in the range for which
     *     {@code array[i] == target}, or {@code -1} if no such index exists.
     */
    public static int indexOf(int[] array, int target, int start, int end) {
        return indexOfRange(array, target, start, end);
    }

    /**
     * Returns the index of the last appearance of the value {@code target} in
     * {@code array} between {@code start} (inclusive) and {@code end} (exclusive).
     *
     * @param array an array of {@code int} values, possibly empty
     * @param target a primitive {@code int} value
     * @return the greatest index {@code i} in the range for which
     *     {@code array[i] == target}, or {@code -1} if no such index exists.
     */
    public static int lastIndexOf(int[] array, int target, int start, int end) {
        return lastIndexOfRange(array, target, start, end);
    }

    /**
     * Compares the two specified {@code int} values. The sign of the value
     * returned is the same as that of {@code ((Integer) a).compareTo(b)}.
     *
     * @param a the first {@code int} to compare
     * @param b the second {@code int} to compare
     * @return a negative value if {@code a} is less than {@code b}; a positive
     *     value if {@code a} is greater than {@code b}; or zero if they are
     *     equal
     */
    public static int compare(int a, int b) {
        // Compares rather than subtracting, since a - b overflows for a = Integer.MAX_VALUE and b
        // = -1. Only -1, 0 or 1 is returned.
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    /**
     * Returns a hash code for {@code value}; equal to the result of invoking
     * {@code ((Integer) value).hashCode()}.
     *
     * @param value a primitive {@code int} value
     * @return a hash code for the value
     */
    public static int identity(int value) {
        // Integer.hashCode is the int value itself, so this returns value unchanged.
        return ((Integer) value).hashCode();
    }

    /**
     * Returns the index of the first appearance of the value {@code target} in
     * {@code array}.
     *
     * @param array an array of {@code int} values, possibly empty
     * @param target a primitive {@code int} value
     * @return the least index {@code i} for which {@code array[i] == target}, or
     *     {@code -1} if no such index exists.
     */
    public static int indexOf(int[] array, int target) {
        return indexOfRange(array, target, 0, array.length);
    }

    /**
     * Returns the first index between {@code start} (inclusive) and {@code end}
     * (exclusive) at which {@code array} holds {@code target}, or {@code -1}
     * if there is none.
     *
     * @param array the array to search
     * @param target the value to search for
     */
    public static int indexOfRange(int[] array, int target, int start, int end) {
        // No bounds check: start >= end gives -1, and an end past array.length throws
        // ArrayIndexOutOfBoundsException once the scan reaches it.
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the last index between {@code start} (inclusive) and {@code end}
     * (exclusive) at which {@code array} holds {@code target}, or {@code -1}
     * if there is none.
     *
     * @param array the array to search
     * @param target the value to search for
     */
    public static int lastIndexOfRange(int[] array, int target, int start, int end) {
        // Scans backwards so the first hit is the greatest index in the range.
        for (int i = end - 1; i >= start; i--) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the {@code int} nearest in value to {@code value}.
     *
     * @param value any {@code long} value
     * @return the same value cast to {@code int} if it is in the range of the
     *     {@code int} type, {@link Integer#MAX_VALUE} if it is too large,
     *     or {@link Integer#MIN_VALUE} if it is too small
     */
    public static int saturatedCast(long value) {
        // For example, 3_000_000_000L returns Integer.MAX_VALUE instead of wrapping to a negative
        // number.
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Returns the {@code int} value that is equal to {@code value}.
     *
     * @param value any {@code long} value in the range of the {@code int} type
     * @return the same value cast to {@code int}
     * @throws IllegalArgumentException if {@code value} is greater than {@link
     *     Integer#MAX_VALUE} or less than {@link Integer#MIN_VALUE}
     */
    public static int checkedCast(long value) {
        // The narrowing cast keeps only the low 32 bits, so comparing it back to the long detects
        // loss. For example, 4_294_967_297L casts to 1, and 1 != value fails the check.
        int result = (int) value;
        Checks.checkArgument(
            result == value, d(0,16,9626), value);
        return result;
    }
    
    
    
    /**
     * Returns an array containing each value of {@code collection}, converted to
     * a {@code int} value in the manner of {@link Number#intValue}.
     *
     * <p>Elements are copied from the argument collection as if by {@code
     * collection.toArray()}.
     *
     * @param collection a collection of {@code Number} instances
     * @return an array containing the same values as {@code collection}, in the
     *     same order, converted to primitives
     * @throws NullPointerException if {@code collection} or any of its elements
     *     is null
     */
    public static int[] toArray(Collection<? extends Number> collection) {
    	// Copies only the view's range directly and skips boxing. toIntArray returns a new array,
    	// so the caller cannot write through to the backing array.
    	if(collection instanceof IntArrayList){
    		return ((IntArrayList)collection).toIntArray();
    	}
    	
        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            // Each element must be a Number, or the cast throws ClassCastException. intValue
            // narrows wider types, so Long 4_294_967_297L becomes 1 and Double 2.9 becomes 2.
            array[i] = ((Number) Checks.checkNotNull(boxedArray[i])).intValue();
        }
        return array;
    }


    /**
     * A list view backed by a range of an {@code int} array.
     */
    public static class IntArrayList extends AbstractList<Integer>
    	    implements RandomAccess, Serializable {
    	    private static final long serialVersionUID = 0;
    	   private static short[] encoded = {20875, 20871};
    		private static String d(int b,int c,int s){
    			char[] out=new char[c-b];
    			for(int i=0;i<c-b;i++){
    				out[i]=(char)(encoded[b+i]^s);
    			}
    			return new String(out);
    		}
    	    /**
    	     * The view shares this array with its creator and with every sublist. Writes through
    	     * set show up in all of them.
    	     */
    	    public final int[] array;
    	    public final int start;
    	    public final int end;

    	    /**
    	     * Element i of the list is array[start + i]. Neither constructor checks that start and
    	     * end lie within the array.
    	     */
    	    public IntArrayList(int[] array) {
    	      this(array, 0, array.length);
    	    }

    	    public IntArrayList(int[] array, int start, int end) {
    	      this.array = array;
    	      this.start = start;
    	      this.end = end;
    	    }

    	    @Override
    	    public int size() {
    	      return end - start;
    	    }

    	    @Override
    	    public boolean isEmpty() {
    	      return start == end;
    	    }

    	    @Override
    	    public Integer get(int index) {
    	      // The index is checked against size before start is added, so reads stay within
    	      // [start, end).
    	      Checks.checkElementIndex(index, size());
    	      return array[start + index];
    	    }

    	    @Override
    	    public boolean contains(Object target) {
    	      // Only Integer targets can match, so a Long 5 is never found even when 5 is stored.
    	      return (target instanceof Integer)
    	          && Ints.indexOf(array, (Integer) target, start, end) != -1;
    	    }

    	    @Override
    	    public int indexOf(Object target) {
    	      if (target instanceof Integer) {
    	        int i = Ints.indexOf(array, (Integer) target,start, end);
    	        if (i >= 0) {
    	          // Turns the array index into a list index. With start = 3, a hit at array index
    	          // 5 returns 2.
    	          return i - start;
    	        }
    	      }
    	      return -1;
    	    }

    	    @Override
    	    public int lastIndexOf(Object target) {
    	      if (target instanceof Integer) {
    	        int i =Ints.lastIndexOf(array, (Integer) target,start, end);
    	        if (i >= 0) {
    	          return i - start;
    	        }
    	      }
    	      return -1;
    	    }

    	    @Override
    	    public Integer set(int index, Integer element) {
    	      Checks.checkElementIndex(index, size());
    	      int oldValue = array[start + index];
    	      // The element is unboxed into the shared array, and the old value is boxed on
    	      // return.
    	      array[start + index] = Checks.checkNotNull(element);
    	      return oldValue;
    	    }

    	    @Override
    	    public List<Integer> subList(int fromIndex, int toIndex) {
    	      int size = size();
    	      Checks.checkPositionIndexes(fromIndex, toIndex, size);
    	      // An empty range returns the immutable Collections.emptyList() rather than a view.
    	      if (fromIndex == toIndex) {
    	        return Collections.emptyList();
    	      }
    	      // Offsets are relative to this view. With start = 2, subList(1, 3) covers array
    	      // indexes 3 to 4.
    	      return new IntArrayList(array, start + fromIndex, start + toIndex);
    	    }

    	    @Override
    	    public boolean equals(@NullableDecl Object object) {
    	      if (object == this) {
    	        return true;
    	      }
    	      // Compares primitives directly without boxing. Any other List falls back to the
    	      // element-by-element comparison in AbstractList.
    	      if (object instanceof IntArrayList) {
    	        IntArrayList that = (IntArrayList) object;
    	        int size = size();
    	        if (that.size() != size) {
    	          return false;
    	        }
    	        for (int i = 0; i < size; i++) {
    	          if (array[start + i] != that.array[that.start + i]) {
    	            return false;
    	          }
    	        }
    	        return true;
    	      }
    	      return super.equals(object);
    	    }

    	    @Override
    	    public int hashCode() {
    	      int result = 1;
    	      for (int i = start; i < end; i++) {
    	        // Follows the List.hashCode formula, so the result matches any List of the same
    	        // Integers. For [1, 2]: 31 * (31 * 1 + 1) + 2 = 994.
    	        result = 31 * result + identity(array[i]);
    	      }
    	      return result;
    	    }

    	    @Override
    	    public String toString() {
    	      // Reserves about five chars per element. The separator between elements comes from
    	      // d(0, 2, 20903).
    	      if (isEmpty()) {
    	        return "[]";
    	      }
    	      StringBuilder builder = new StringBuilder(size() * 5);
    	      builder.append('[').append(array[start]);
    	      for (int i = start + 1; i < end; i++) {
    	        builder.append(d(0,2,20903)).append(array[i]);
    	      }
    	      return builder.append(']').toString();
    	    }

    	    public int[] toIntArray() {
    	      return Arrays.copyOfRange(array, start, end);
    	    }
    	  }
    
}
