package app.core

/** Small observable holder. */
class Observable<T>(initial: T) {
    private var value: T = initial
    private val listeners = ArrayList<(T) -> Unit>(2)

    fun getValue(): T = value

    fun subscribe(listener: (T) -> Unit): () -> Unit {
        listeners.add(listener)
        // Calling the returned function removes one registration of this listener.
        return { listeners.remove(listener) }
    }

    fun setValue(newValue: T) {
        // The values are compared with equals, so setting an equal value notifies no listener.
        if (value != newValue) {
            value = newValue
            for (i in 0 until listeners.size) listeners[i](value)
        }
    }

    fun transformValue(transform: (T) -> T) = setValue(transform(value))
}
