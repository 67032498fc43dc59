/*
 * Holds static helpers that map an achievement group to a theme name, load an avatar into a
 * circular image view and judge from physical screen size whether the device counts as a tablet.
 * The avatar path uses the given image when there is one. Otherwise it uses the selected
 * achievement, whose group picks a background color resource and whose id picks a drawable, both
 * found by resource name. The launcher icon is the last fallback.
 */
package com.belmevex.zendevo.utils.app

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.sqrt

class UtilsHelper {
    companion object {
        /**
         * The six listed groups keep their own name, "post" and "comment" share "community", and
         * every other group becomes "others", so a color resource must exist for each of these
         * results.
         */
        fun getGroupAchievementName(group: String): String = when (group) {
            "midnight", "online", "search", "upgrade", "dawn", "login" -> group
            "post", "comment" -> "community"
            else -> "others"
        }

        fun setAvatarImage(context: Context?, image: String?, imageView: CircleImageView) {
            // A null context returns at once and leaves the view unchanged.
            context ?: return
            if (image.isNullOrEmpty()) {
                val achviDb = AchievementDatabase(context)
                val achi = achviDb.handleAchievement.getSelectedAchievement()
                if (achi != null) {
                    val groupName = getGroupAchievementName(achi.group)
                    // The color resource name is built from the mapped group, so group "comment"
                    // looks up "arc_community_bgcolor".
                    imageView.setCircleBackgroundColor(
                        ContextCompat.getColor(
                            context, context.resources.getIdentifier(
                                "arc_${groupName}_bgcolor", "color", context.packageName
                            )
                        )
                    )
                    // The drawable is found by achievement id, so an id of 5 loads "arc_5", and
                    // the launcher icon shows while Glide loads it.
                    val resourceId = context.resources.getIdentifier("arc_${achi.id}", "drawable", context.packageName)
                    Glide.with(context)
                        .load(resourceId)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageView)
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher)
                }
            } else {
                Glide.with(context)
                    .load(image)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView)
            }
        }

        fun isTablet(activity: Activity): Boolean {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Pixels divided by dots per inch on each axis give inches. A 1080x1920 screen at 420
            // dpi gives about 2.57 by 4.57, a diagonal of about 5.24, so it is not a tablet.
            val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
            val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
            val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
            return diagonalInches > 6.5
        }
    }

}
