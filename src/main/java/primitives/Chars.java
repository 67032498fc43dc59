package primitives;

import com.google.common.base.Preconditions;

/**
 * {@code char} 工具方法。
 */
public abstract class Chars {
	/**
	 * char is unsigned 16-bit, so any negative value or any value above 65535 fails the round-trip
	 * check.
	 */
	public static char checkedChar(long value) {
		char result = (char) value;
		Preconditions.checkArgument(
				result == value,
				"Out of range: %s",
				value);
		return result;
	}

	/**
	 * Linear scan. An empty array returns false.
	 */
	public static boolean contains(char[] array, char target) {
		for (char value : array) {
			if (value == target) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the {@code char} value whose big-endian representation is stored in the given 2 bytes; equivalent to {@code (char) (((b1 &
	 * 0xFF) << 8) + (b2 & 0xFF))}.
	 */
	public static char fromBytes(byte b1, byte b2) {
		// The char cast keeps only the low 16 bits, so b1's sign extension is discarded. b2 must
		// be masked: (byte) 0x80 would otherwise widen to 0xFFFFFF80 and fill the high byte.
		return (char) ((b1 << 8) | (b2 & 0xFF));
	}

}
