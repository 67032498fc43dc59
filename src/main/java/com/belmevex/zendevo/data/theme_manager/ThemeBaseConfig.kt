/*
 * Holds theme choices that Gson parses from the color, mascot, pattern and event keys, and turns
 * them into lookups by id. Gson fills the four lists, and the four transient maps stay null until
 * initialize() copies each list into a HashMap keyed by id. getPreset() then searches patternMap
 * and eventMap and returns the ItemDisplay stored on the match through setDisplay(). It returns
 * null until initialize() has run and a display has been set.
 */
package com.belmevex.zendevo.data.theme_manager

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ThemeBaseConfig(
    @SerializedName("color")
    val color: List<Color>,
    @SerializedName("mascot")
    val mascot: List<Mascot>,
    @SerializedName("pattern")
    val pattern: List<Mascot>,
    @SerializedName("event")
    val event: List<Mascot>
) {
    /**
     * Equality and hash cover only the four constructor fields, so two colors with different
     * display values still compare equal.
     */
    data class Color(
        @SerializedName("id")
        var id: Int,
        @SerializedName("color")
        var color: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("premium")
        var premium: Int?
    ) {
        /**
         * Not part of equals or hashCode, so changing it never moves a Color that is already used
         * as a hash key.
         */
        var display: ItemDisplay? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Color) return false

            if (id != other.id) return false
            if (color != other.color) return false
            if (name != other.name) return false
            if (premium != other.premium) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + color.hashCode()
            result = 31 * result + name.hashCode()
            // A null premium hashes the same as 0, while equals still tells null and 0 apart, so
            // equal objects still get equal hashes.
            result = 31 * result + (premium ?: 0)
            return result
        }
    }
    data class Mascot(
        @SerializedName("id")
        var id: Int,
        @SerializedName("thumb")
        var thumb: String?,
        @SerializedName("drawable")
        var drawable: String?,
        @SerializedName("name")
        var name: String,
        @SerializedName("premium")
        var premium: Int?,
        @SerializedName("scale_type")
        var scaleType: Int = 0,
        @SerializedName("color")
        var color: Int? = null
    ) {
        /**
         * Read by getPreset through getDisplay(). It is null until setDisplay() is called and is
         * excluded from equality.
         */
        private var display: ItemDisplay? = null
        fun getDisplay(): ItemDisplay? {
            return display
        }
        fun setDisplay(display: ItemDisplay?) {
            this.display = display
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mascot) return false

            if (id != other.id) return false
            if (thumb != other.thumb) return false
            if (drawable != other.drawable) return false
            if (name != other.name) return false
            if (premium != other.premium) return false
            if (scaleType != other.scaleType) return false
            if (color != other.color) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + (thumb?.hashCode() ?: 0)
            result = 31 * result + (drawable?.hashCode() ?: 0)
            result = 31 * result + name.hashCode()
            result = 31 * result + (premium ?: 0)
            result = 31 * result + scaleType
            result = 31 * result + (color ?: 0)
            return result
        }
    }

    /**
     * Must run before getPreset. Each call replaces all four maps with fresh ones. When an id
     * repeats within a list, the later entry wins: [id 1 "a", id 1 "b"] leaves 1 mapped to "b".
     * Empty lists give empty maps.
     */
    fun initialize() {
        colorMap = HashMap()
        mascotMap = HashMap()
        patternMap = HashMap()
        eventMap = HashMap()

        colorMap?.putAll(color.map { it.id to it })
        mascotMap?.putAll(mascot.map { it.id to it })
        patternMap?.putAll(pattern.map { it.id to it })
        eventMap?.putAll(event.map { it.id to it })
    }

    /**
     * Patterns are searched first, and events only when no pattern has this id. If id 5 is in
     * both, the pattern's display is returned even when it is null, because the fallback applies
     * to the Mascot lookup and not to its display.
     */
    fun getPreset(id: Int): ItemDisplay? {
        return (patternMap?.get(id) ?: eventMap?.get(id))?.getDisplay()
    }

    data class ItemDisplay(
        val id: Int,
        val name: Int,
        val color: Int? = null,
        val thumb: Int? = null,
        val image: Int? = null,
        val scaleType: Int = 0,
        val premium: Int = 0
    ) {
        companion object {}

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemDisplay) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (color != other.color) return false
            if (thumb != other.thumb) return false
            if (image != other.image) return false
            if (scaleType != other.scaleType) return false
            if (premium != other.premium) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + name
            result = 31 * result + (color ?: 0)
            result = 31 * result + (thumb ?: 0)
            result = 31 * result + (image ?: 0)
            result = 31 * result + scaleType
            result = 31 * result + premium
            return result
        }
    }

    @Transient
    var eventMap: HashMap<Int, Mascot>? = null

    @Transient
    var patternMap: HashMap<Int, Mascot>? = null

    @Transient
    var mascotMap: HashMap<Int, Mascot>? = null

    @Transient
    var colorMap: HashMap<Int, Color>? = null
}
