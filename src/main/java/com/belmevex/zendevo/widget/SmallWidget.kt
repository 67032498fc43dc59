/*
 * Renders the small home-screen widget, which shows a word, its pinyin and only the first
 * kind/meaning pair from the stored widget data. Unlike the larger sizes, updateWidget builds the
 * RemoteViews inline: it reads AppPreferences, fills or hides the views, and pushes the result to
 * AppWidgetManager in one pass. Taps go through the shared click intent from MediumWidget, tagged
 * SmallWidget and keyed by the widget id.
 */
package com.belmevex.zendevo.widget

import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.WidgetWorker
import extensions.setPinyin
import extensions.setText
import extensions.setTextWithVisibility

class SmallWidget : AppWidgetProvider() {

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
        context?.let {
            WidgetWorker.enqueue(it)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Toggles the whole kind layout, not just the text, from the flag that setTextWithVisibility
     * passes to its callback.
     */
    private fun RemoteViews.setKindVisibility(visible: Boolean) {
        if (visible) {
            setViewVisibility(IdRes.smallKindLayout, View.VISIBLE)
        } else {
            setViewVisibility(IdRes.smallKindLayout, View.GONE)
        }
    }

    fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
        val prefs = AppPreferences(context, "PREF_ZENDEVO")
        val data = prefs.getWidgetData()

        val views = RemoteViews(context.packageName, LayoutId.smallWidget)

        if (data != null) {
            views.setViewVisibility(IdRes.emptyView, View.GONE)
            views.setText(
                IdRes.wordText,
                data.word
            )
            views.setPinyin(IdRes.pinyinText, data.pinyin)
            // This check guards the direct kindMeans[0] reads below, which would throw on an empty
            // list.
            if (data.kindMeans.isNotEmpty()) {
                views.setTextWithVisibility(
                    IdRes.smallKindText,
                    data.kindMeans[0].kind,
                    { isVisible -> views.setKindVisibility(isVisible) }
                )
                views.setText(
                    IdRes.smallMeansText,
                    data.kindMeans[0].means
                )
            } else {
                // With no kind entries, the kind layout and the meaning text are hidden while the
                // word and pinyin stay visible.
                views.setViewVisibility(IdRes.smallKindLayout, View.GONE)
                views.setViewVisibility(IdRes.smallMeansText, View.GONE)
            }

            // The request code is the widget id, so each small widget keeps its own PendingIntent.
            views.setOnClickPendingIntent(
                IdRes.widgetRoot, MediumWidget.createClickIntent(
                    context,
                    SmallWidget::class.simpleName.toString(),
                    data.word,
                    widgetId
                )
            )
        } else {
            // With no stored data, only the empty view remains; the word, pinyin, kind layout and
            // meaning are hidden.
            views.setViewVisibility(IdRes.emptyView, View.VISIBLE)
            views.setViewVisibility(IdRes.wordText, View.GONE)
            views.setViewVisibility(IdRes.pinyinText, View.GONE)
            views.setViewVisibility(IdRes.smallKindLayout, View.GONE)
            views.setViewVisibility(IdRes.smallMeansText, View.GONE)
        }

        manager.updateAppWidget(widgetId, views)
    }
}
