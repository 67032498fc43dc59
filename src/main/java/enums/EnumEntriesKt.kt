package enums

/**
 * Returns a new [EnumEntries] instance backed by these enum [entries], representing corresponding *enum entries* in the order
 * of their declaration.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
