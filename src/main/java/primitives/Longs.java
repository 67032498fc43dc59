package primitives;

import com.google.common.base.Preconditions;

import java.util.Arrays;

/** Static utility methods for {@code long} values. */
public abstract class Longs {

	/** Returns a hash code for {@code value}; equal to the result of invoking {@code ((Long) value).hashCode()}. {@link Long#hashCode()} */
	public static int hashCode(long value) {
		// XORs the high and low 32-bit halves. For example, 1L << 32 hashes to 1.
		return (int) (value ^ (value >>> 32));
	}

	/**
	 * Returns the array of {@code long} values corresponding to the concatenation of the values in the elements of {@code arrayOfArrays}.
	 * Throws {@code IllegalArgumentException} if the total length does not fit in an {@code int}.
	 */
	public static long[] concat(long[]... arrayOfArrays) {
		// Summed as a long so an oversized total fails in checkedInt before allocation. A null
		// element throws NullPointerException.
		long length = 0;
		for (long[] array : arrayOfArrays) {
			length += array.length;
		}
		long[] result = new long[checkedInt(length)];
		int next = 0;
		for (long[] array : arrayOfArrays) {
			System.arraycopy(array, 0, result, next, array.length);
			next += array.length;
		}
		return result;
	}

	public static int checkedInt(long luz) {
		int intValue = (int) luz;
		Preconditions.checkArgument(intValue == luz, "the total number of elements (%s) in the arrays must fit in an int", luz);
		return intValue;
	}

	/** Returns the greatest of the specified values */
	public static long max(long... array) {
		// An empty argument list throws IllegalArgumentException.
		Preconditions.checkArgument(array.length > 0);
		long max = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}

	/** Returns the least of the specified values */
	public static long min(long... array) {
		// An empty argument list throws IllegalArgumentException.
		Preconditions.checkArgument(array.length > 0);
		long min = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] < min) {
				min = array[i];
			}
		}
		return min;
	}

	/**
	 * Parses the specified string as a signed long in the specified radix. Only ASCII digits and an optional leading
	 * {@code '-'} are accepted. Returns {@code null} if the string is empty, is only a {@code '-'}, contains a character
	 * that is not a digit in the radix, or if the value does not fit in a {@code long}.
	 * Throws {@code IllegalArgumentException} if the radix is outside 2..36 and {@code NullPointerException} if the
	 * string is {@code null}.
	 */
	public static Long tryParse(String string, int radix) {
		// An empty string returns null before the radix is checked, so an invalid radix does not
		// throw for "".
		if (Preconditions.checkNotNull(string).isEmpty()) {
			return null;
		}
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("radix must be between MIN_RADIX and MAX_RADIX but was " + radix);
		}
		boolean positive = true;
		int index = 0;
		int length = string.length();

		char firstChar = string.charAt(index);
		if (firstChar == '-') {
			positive = false;
			index++;
		}

		if (index == length) {
			// a lone "-" sign with no digits
			return null;
		}
		// 'a' maps to 10, so letters beyond the radix fail the digit >= radix test.
		int digit = Digits.digit(string.charAt(index++));
		if (digit < 0 || digit >= radix) {
			return null;
		}
		// Digits are accumulated as a negative number because Long.MIN_VALUE has no positive
		// counterpart. This lets "-9223372036854775808" parse.
		long accum = -digit;

		// If accum is already below cap, multiplying by radix would overflow.
		long cap = Long.MIN_VALUE / radix;

		while (index < length) {
			digit = Digits.digit(string.charAt(index++));
			if (digit < 0 || digit >= radix || accum < cap) {
				return null;
			}
			accum *= radix;
			// Subtracting digit from a value below MIN_VALUE + digit would wrap past
			// Long.MIN_VALUE.
			if (accum < Long.MIN_VALUE + digit) {
				return null;
			}
			accum -= digit;
		}

		if (!positive) {
			// the value was accumulated as a negative number
			return accum;
		} else if (accum == Long.MIN_VALUE) {
			return null;
		} else {
			return -accum;
		}
	}

	public abstract static class Digits {
		/**
		 * Covers ASCII only. Entries not set below stay -1.
		 */
		public static final byte[] digitValues = new byte[128];
		

		static {
			Arrays.fill(digitValues, (byte) -1);
			for (int i = 0; i < 10; i++) {
				digitValues['0' + i] = (byte) i;
			}
			for (int i = 0; i < 26; i++) {
				// Upper and lower case letters both map to 10..35.
				digitValues['A' + i] = digitValues['a' + i] = (byte) (10 + i);
			}
		}

		public static int digit(char c) {
			// Characters at or above 128 are never digits.
			return (c < 128) ? digitValues[c] : -1;

		}
	}

}
