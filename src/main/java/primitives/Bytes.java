package primitives;

import com.google.common.base.Preconditions;

/**
 * Static utility methods for {@code byte} values treated as unsigned.
 */
public abstract class Bytes {

  /**
   * Returns the unsigned {@code int} value represented by the given {@code byte} value.
   */
  public static int toUnsigned(byte value) {
    // The mask drops sign extension, so (byte) -1 gives 255.
    return value & 0xFF;
  }
  
  /**
   * Returns the {@code byte} value that, if treated as unsigned, is equal to {@code value}.
   * Throws {@code IllegalArgumentException} if {@code value} is negative or greater than 255.
   */
  public static byte checkedByte(long value) {
    // The shift leaves 0 only for 0..255. A negative value shifts to -1 and is rejected. A value
    // of 200 returns (byte) -56.
    Preconditions.checkArgument((value >> Byte.SIZE) == 0, "out of range: %s", value);
    return (byte) value;
  }
}
