package primitives;

import com.google.common.base.Preconditions;

/**
 * Static utility methods for {@code int} values treated as unsigned.
 */
public abstract class Ints {
  /**
   * Returns the {@code int} value that, if treated as unsigned, is equal to {@code value}.
   * Throws {@code IllegalArgumentException} if {@code value} is negative or greater than 2<sup>32</sup> - 1.
   */
  public static int checkedInt(long value) {
    // Accepts 0..4294967295 only. Negative values shift to -1 and are rejected. 4294967295 returns
    // -1.
    Preconditions.checkArgument((value >> Integer.SIZE) == 0, "out of range: %s", value);
    return (int) value;
  }
  
  
}
