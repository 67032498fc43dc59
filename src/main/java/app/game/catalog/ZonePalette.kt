/*
 * Eight color strings for a zone: three sky bands, two prop shades, two snow layers and an accent.
 */
package app.game.catalog

data class ZonePalette(
    val skyTop: String,
    val skyMid: String,
    val skyBottom: String,
    val prop: String,
    val propDark: String,
    val snowBack: String,
    val snowFront: String,
    val accent: String,
)
