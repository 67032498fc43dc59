/*
 * Holds one value and, whenever an assignment changes it by equals, calls each subscribed listener
 * in subscription order with the new value.
 */
package app.core

/** Small observable holder. */
class Observable<T>(initial: T) {
    private val listeners = ArrayList<(T) -> Unit>(2)

    var value: T = initial
        set(newValue) {
            if (field != newValue) {
                field = newValue
                for (i in 0 until listeners.size) listeners[i](newValue)
            }
        }

    fun subscribe(listener: (T) -> Unit): () -> Unit {
        listeners.add(listener)
        // The returned function removes one matching registration; calling it again removes
        // nothing more.
        return { listeners.remove(listener) }
    }

    fun transformValue(transform: (T) -> T) {
        value = transform(value)
    }
}
