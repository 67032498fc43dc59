/*
 * Maps a zone's id to a localised name string. Five ids have their own resources, and any other id
 * falls back to a default name.
 */
package app.ui

import android.content.Context
import app.game.catalog.Zone
import com.belmevex.zendevo.R.string as StringRes

/**
 * Resolves a human-readable zone name from a [Zone].
 */
object ZoneNameResolver {
    fun zoneName(context: Context, zone: Zone): String {
        val resId = when (zone.id) {
            "plum_forest" -> StringRes.zone_name_plum_forest
            "forbidden_city" -> StringRes.zone_name_forbidden_city
            "snow_pass" -> StringRes.zone_name_snow_pass
            "lantern_inn" -> StringRes.zone_name_lantern_inn
            "ice_river" -> StringRes.zone_name_ice_river
            else -> StringRes.zone_name_default
        }
        return context.getString(resId)
    }
}
