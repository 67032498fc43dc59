/*
 * Builds and pushes the large home-screen widget for a stored word entry. Each update reads widget
 * data from AppPreferences, turns it into a RemoteViews tree through createViews, and hands that
 * tree to AppWidgetManager. When data is stored, createViews fills the word, pinyin, level and up
 * to three kind/meaning/explanation rows; otherwise it shows only the empty view. Rows are bound
 * through bindKindMeans, whose helpers show or hide each kind layout from the
 * setTextWithVisibility callback. A tap uses the shared click intent from MediumWidget, tagged
 * with this class name and keyed by the widget id.
 */
package com.belmevex.zendevo.widget

import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.WidgetWorker
import extensions.setLevelText
import extensions.setPinyin
import extensions.setText
import extensions.setTextWithVisibility

class LargeWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id gets its own RemoteViews, but every one is built from the same preference store.
        for (widgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId)
        }
    }

    override fun onEnabled(context: Context?) {
        // Enqueues WidgetWorker when the provider is enabled; a null context skips the enqueue.
        super.onEnabled(context)
        context?.let {
            WidgetWorker.enqueue(it)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    // Adds an end margin to the first meaning when the level label is hidden
    private fun RemoteViews.applyMarginWhenOff(isVisible: Boolean) {
        if (!isVisible) {
            setViewLayoutMargin(IdRes.largeMeansText1, RemoteViews.MARGIN_RIGHT, 121f, TypedValue.COMPLEX_UNIT_DIP)
        }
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

    private fun RemoteViews.setKindThreeVisibility(visible: Boolean) {
        if (visible) {
            setViewVisibility(IdRes.kindLayout3, View.VISIBLE)
        } else {
            setViewVisibility(IdRes.kindLayout3, View.GONE)
        }
    }

    fun createViews(context: Context, data: WidgetWorker.WidgetData?, widgetId: Int): RemoteViews {
        val views = RemoteViews(context.packageName, LayoutId.largeWidget)

        if (data != null) {
            views.setViewVisibility(IdRes.emptyView, View.GONE)
            views.setText(
                IdRes.wordText,
                data.word
            )
            views.setPinyin(IdRes.pinyinText, data.pinyin)
            // RemoteViews.setViewLayoutMargin, which applyMarginWhenOff calls, exists only from
            // API 31 (S). Older devices therefore take setLevelText and get no margin change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setTextWithVisibility(
                    IdRes.levelText,
                    data.level,
                    { isVisible -> views.applyMarginWhenOff(isVisible) }
                )
            } else {
                views.setLevelText(IdRes.levelText, data.level)
            }

            // Exactly three rows are bound, indexes 0, 1 and 2. getOrNull gives null past the end
            // of kindMeans, and because let is not null-safe that null still reaches
            // bindKindMeans. For example, with two entries, row 2 is bound with a null kind,
            // meaning and explanation.
            for (i in 0..2) {
                data.kindMeans.getOrNull(i).let { means ->
                    views.bindKindMeans(i, means)
                }
            }

            // The widget id doubles as the PendingIntent request code, so each instance keeps its
            // own intent. Here the action becomes widget_click_LargeWidget.
            views.setOnClickPendingIntent(
                IdRes.widgetRoot, MediumWidget.createClickIntent(
                    context,
                    LargeWidget::class.simpleName.toString(),
                    data.word,
                    widgetId
                )
            )
        } else {
            // With no stored data, only the empty view stays visible; every text and all three row
            // layouts are hidden.
            views.setViewVisibility(IdRes.emptyView, View.VISIBLE)
            views.setViewVisibility(IdRes.wordText, View.GONE)
            views.setViewVisibility(IdRes.pinyinText, View.GONE)
            views.setViewVisibility(IdRes.levelText, View.GONE)
            views.setViewVisibility(IdRes.kindLayout1, View.GONE)
            views.setViewVisibility(IdRes.kindLayout2, View.GONE)
            views.setViewVisibility(IdRes.kindLayout3, View.GONE)
            views.setViewVisibility(IdRes.largeMeansText1, View.GONE)
            views.setViewVisibility(IdRes.largeMeansText2, View.GONE)
            views.setViewVisibility(IdRes.largeMeansText3, View.GONE)
            views.setViewVisibility(IdRes.explainText1, View.GONE)
            views.setViewVisibility(IdRes.explainText2, View.GONE)
            views.setViewVisibility(IdRes.explainText3, View.GONE)
        }

        return views
    }

    /**
     * Maps a row index to its fixed view ids, and an index other than 0, 1 or 2 matches no branch
     * and binds nothing. A null means yields null for the kind, meaning and explanation alike.
     */
    fun RemoteViews.bindKindMeans(index: Int, means: WidgetWorker.KindMeans?) {
        val kindText = means?.kind
        val meansText = means?.means
        val explainText = means?.explain

        when (index) {
            0 -> {
                this.setTextWithVisibility(IdRes.kindText1, kindText) { isVisible ->
                    setKindOneVisibility(isVisible)
                }
                this.setText(IdRes.largeMeansText1, meansText)
                this.setText(IdRes.explainText1, explainText)
            }

            1 -> {
                this.setTextWithVisibility(IdRes.kindText2, kindText) { isVisible ->
                    setKindTwoVisibility(isVisible)
                }
                this.setText(IdRes.largeMeansText2, meansText)
                this.setText(IdRes.explainText2, explainText)
            }

            2 -> {
                this.setTextWithVisibility(IdRes.kindText3, kindText) { isVisible ->
                    setKindThreeVisibility(isVisible)
                }
                this.setText(IdRes.largeMeansText3, meansText)
                this.setText(IdRes.explainText3, explainText)
            }
        }
    }

    fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
        // The data is reread on every update rather than cached, so each redraw reflects what is
        // currently saved under PREF_ZENDEVO.
        val prefs = AppPreferences(context, "PREF_ZENDEVO")
        val data = prefs.getWidgetData()
        val views = createViews(context, data, widgetId)
        manager.updateAppWidget(widgetId, views)
    }
}
