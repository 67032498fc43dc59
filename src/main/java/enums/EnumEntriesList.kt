/*
 * Presents an array of enum constants as a read-only list whose lookups use each element's ordinal
 * as its index instead of scanning. Serialization swaps in an EnumEntriesSerialized proxy, and
 * reading this class directly from a stream throws.
 */
package enums

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : EnumEntries<E>, AbstractList<E>(), Serializable {
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    private fun readObject(stream: ObjectInputStream): Unit =
        throw InvalidObjectException("Deserialization is supported via proxy only")

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean = containsEntry(element)

    override fun indexOf(element: E): Int = indexOfEntry(element)

    override fun lastIndexOf(element: E): Int = lastIndexOfEntry(element)

    /**
     * Checks the slot at the element's ordinal by identity; an ordinal past the end gives null and
     * so false, e.g. ordinal 3 in a 3-element array.
     */
    private fun containsEntry(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    private fun indexOfEntry(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    private fun lastIndexOfEntry(element: E): Int {
        // Enum entries are unique in the list,
        // so the last occurrence is the same as the first one
        return indexOfEntry(element)
    }
}
