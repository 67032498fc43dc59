package primitives;

/** {@code float} 工具方法。 */
public abstract class Floats extends NumberBase {
  /**
   * Returns a hash code for {@code value}; equal to the result of invoking {@code ((Float) value).hashCode()}. {@link Float#hashCode()}
   */
  public static int hash(float value) {
    // Matches Float.hashCode, so 0.0f and -0.0f hash differently.
    return Float.valueOf(value).hashCode();
  }
}
