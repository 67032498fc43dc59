package primitives;

import com.google.common.base.Preconditions;

/**
 * Static utility methods for {@code byte} arrays.
 */
public abstract class ByteArrays {
  /**
   * Returns the array of {@code byte} values corresponding to the concatenation of the values in the elements of {@code arrayOfArrays}.
   * Throws {@code IllegalArgumentException} if the total length does not fit in an {@code int}.
   */
  public static byte[] concat(byte[]... arrayOfArrays) {
    // The sum is kept in a long so a total above Integer.MAX_VALUE is caught rather than wrapping.
    // A null element throws NullPointerException here.
    long length = 0;
    for (byte[] array : arrayOfArrays) {
      length += array.length;
    }
    byte[] result = new byte[checkedInt(length)];
    int next = 0;
    for (byte[] array : arrayOfArrays) {
      System.arraycopy(array, 0, result, next, array.length);
      next += array.length;
    }
    return result;
  }

  /**
   * The cast drops the high bits, so a mismatch means overflow. For example, 2^31 casts to -2^31
   * and is rejected.
   */
  public static int checkedInt(long value) {
	  int intValue= (int) value;
    Preconditions.checkArgument(intValue == value, "the total number of elements (%s) in the arrays must fit in an int", value);
    return intValue;
  }
}
