/*
 * Parses each of a zone's eight theme colour strings once, at construction, through parseHex, and
 * exposes each result as a plain int through its own getter. Because parsing happens in the
 * initialisers, any failure in parseHex surfaces when the object is created, not on later reads.
 */
package ambient

import app.game.catalog.Zone

/**
 * Resolved colour ints for the theme colours of a [Zone].
 */
class ZoneColors(zone: Zone) {
    private val secondaryColor = parseHex(zone.colors.secondaryColor)
    private val primaryColor = parseHex(zone.colors.primaryColor)
    private val cardColor = parseHex(zone.colors.cardColor)
    private val backgroundColor = parseHex(zone.colors.backgroundColor)
    private val borderColor = parseHex(zone.colors.borderColor)
    private val tagColor = parseHex(zone.colors.tagColor)
    private val tagTextColor = parseHex(zone.colors.tagTextColor)
    private val accentColor = parseHex(zone.colors.accentColor)

    fun accent(): Int = accentColor
    fun background(): Int = backgroundColor
    fun border(): Int = borderColor
    fun card(): Int = cardColor
    fun primary(): Int = primaryColor
    fun secondary(): Int = secondaryColor
    fun tag(): Int = tagColor
    fun tagText(): Int = tagTextColor
}
