/*
 * An ambient effect kind with an optional count and millisecond period, both null by default.
 */
package app.game.catalog

data class ZoneAmbient(
    val kind: AmbientEffect,
    val count: Int? = null,
    val periodMs: Int? = null,
)
