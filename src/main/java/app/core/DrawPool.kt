package app.core

/** One-shot event channel of [WordGame]: each sent event goes to the current subscribers. */
class DrawPool {
    private val listeners = ArrayList<(TypingEvent) -> Unit>(2)

    fun send(event: TypingEvent) {
        for (listener in listeners.toList()) listener(event)
    }

    fun subscribe(listener: (TypingEvent) -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }
}
