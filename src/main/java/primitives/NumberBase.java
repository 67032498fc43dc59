package primitives;

/**
 * {@link Floats} 的空基类。
 */
public abstract class NumberBase {}
