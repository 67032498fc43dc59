package suppress

/**
 * Contains a compatibility layer for [Throwable.addSuppressed], resolved via reflection.
 */
public abstract class ThrowableSuppressor {
  /**
   * Appends the specified exception to the exceptions that were suppressed
   * in order to deliver this exception.
   *
   * Appends specified exception to the end of the list of suppressed exceptions.
   */
  public open fun suppress(cause: Throwable, exception: Throwable) {
    // When this runtime has no such method, the call does nothing and the exception is not
    // attached.
    SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  public open fun createStrategy(): kotlin.random.Random {
    return kotlin.random.Random.Default
  }

  private object SuppressionMethods {
    /**
     * Looked up once, when the object is first used, and reused for every later call.
     */
    val addSuppressedMethod = Throwable::class.java.methods.firstOrNull { method ->
      method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
    }

    @Suppress("unused")
    val getSuppressedMethod = Throwable::class.java.methods.firstOrNull { method ->
      method.name == "getSuppressed"
    }
  }
}
