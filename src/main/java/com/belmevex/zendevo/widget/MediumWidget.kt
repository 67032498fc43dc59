/*
 * Renders the medium home-screen widget and also owns the click PendingIntent that all three
 * widget sizes share. updateWidget reads widget data from AppPreferences, and createViews fills
 * the word, pinyin, level and up to two kind/meaning rows or falls back to the empty view.
 * AppWidgetManager then receives the result. bindKindMeans routes each row to fixed view ids and
 * toggles its kind layout through the setTextWithVisibility callback. The companion's
 * createClickIntent picks the target activity from the session token at the moment the views are
 * built.
 */
package com.belmevex.zendevo.widget

import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.WidgetWorker
import session.UserSession
import extensions.setPinyin
import extensions.setText
import extensions.setTextWithVisibility

class MediumWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (widgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // A null context leaves the worker unscheduled.
        context?.let {
            WidgetWorker.enqueue(it)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    private fun RemoteViews.setKindOneVisibility(visible: Boolean) {
        if (visible) {
            setViewVisibility(IdRes.kindLayout1, View.VISIBLE)
        } else {
            setViewVisibility(IdRes.kindLayout1, View.GONE)
        }
    }

    private fun RemoteViews.setKindTwoVisibility(visible: Boolean) {
        if (visible) {
            setViewVisibility(IdRes.kindLayout2, View.VISIBLE)
        } else {
            setViewVisibility(IdRes.kindLayout2, View.GONE)
        }
    }

    fun createViews(context: Context, data: WidgetWorker.WidgetData?, widgetId: Int): RemoteViews {
        val views = RemoteViews(context.packageName, LayoutId.mediumWidget)

        if (data != null) {
            views.setViewVisibility(IdRes.emptyView, View.GONE)
            views.setText(
                IdRes.wordText,
                data.word
            )
            views.setPinyin(IdRes.pinyinText, data.pinyin)
            // Unlike the large widget, the level goes through plain setText, with no API-level
            // branch and no margin adjustment.
            views.setText(IdRes.levelText, data.level)

            // Only two rows are bound. An index past the end of kindMeans still calls
            // bindKindMeans with null, since let runs on the null too.
            for (i in 0..1) {
                data.kindMeans.getOrNull(i).let { means ->
                    views.bindKindMeans(i, means)
                }
            }

            views.setOnClickPendingIntent(
                IdRes.widgetRoot, createClickIntent(
                    context,
                    MediumWidget::class.simpleName.toString(),
                    data.word,
                    widgetId
                )
            )
        } else {
            // With no data, only the empty view stays visible; both row layouts and their meaning
            // texts are hidden.
            views.setViewVisibility(IdRes.emptyView, View.VISIBLE)
            views.setViewVisibility(IdRes.wordText, View.GONE)
            views.setViewVisibility(IdRes.pinyinText, View.GONE)
            views.setViewVisibility(IdRes.levelText, View.GONE)
            views.setViewVisibility(IdRes.kindLayout1, View.GONE)
            views.setViewVisibility(IdRes.kindLayout2, View.GONE)
            views.setViewVisibility(IdRes.mediumMeansText1, View.GONE)
            views.setViewVisibility(IdRes.mediumMeansText2, View.GONE)
        }

        return views
    }

    /**
     * Row indexes other than 0 and 1 match no branch and bind nothing. Unlike the large version,
     * no explanation text is bound here.
     */
    fun RemoteViews.bindKindMeans(index: Int, means: WidgetWorker.KindMeans?) {
        val kindText = means?.kind
        val meansText = means?.means

        when (index) {
            0 -> {
                this.setTextWithVisibility(IdRes.kindText1, kindText) { isVisible ->
                    setKindOneVisibility(isVisible)
                }
                this.setText(IdRes.mediumMeansText1, meansText)
            }

            1 -> {
                this.setTextWithVisibility(IdRes.kindText2, kindText) { isVisible ->
                    setKindTwoVisibility(isVisible)
                }
                this.setText(IdRes.mediumMeansText2, meansText)
            }
        }
    }

    fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
        val prefs = AppPreferences(context, "PREF_ZENDEVO")
        val data = prefs.getWidgetData()
        val views = createViews(context, data, widgetId)
        manager.updateAppWidget(widgetId, views)
    }

    companion object ClickIntentFactory {
        // Opens the detail screen when a session token is present, otherwise the main screen
        fun createClickIntent(
            context: Context,
            actionType: String,
            word: String,
            requestCode: Int
        ): PendingIntent {
            // The token is read when the views are built, not when the user taps. A sign-in or
            // sign-out therefore changes the target only after the next widget update.
            val activityClass = if (UserSession.token == null) {
                MainActivity::class.java
            } else {
                DetailSearchActivity::class.java
            }

            // The action embeds the caller's tag, so actionType SmallWidget yields
            // widget_click_SmallWidget. NEW_TASK lets the activity start from outside an activity
            // context, and SINGLE_TOP reuses an instance already on top. MainActivity gets the
            // word under WIDGET_WORD_TEXT, while DetailSearchActivity gets it under QUERY.
            val intent = Intent(context, activityClass).apply {
                action = "widget_click_$actionType"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                if (UserSession.token == null) {
                    putExtra("WIDGET_WORD_TEXT", word)
                } else {
                    putExtra("QUERY", word)
                }
            }

            // requestCode is the widget id, so each instance gets a distinct PendingIntent.
            // FLAG_CANCEL_CURRENT discards any matching earlier one so the new word extra takes
            // effect. An explicit mutability flag such as FLAG_IMMUTABLE is required from Android
            // 12.
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
