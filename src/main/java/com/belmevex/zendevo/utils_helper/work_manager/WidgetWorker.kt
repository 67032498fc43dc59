/*
 * Keeps home-screen widgets showing a random dictionary word. doWork cancels its own schedule once
 * no widget of the three sizes is placed. Otherwise it fetches a random word and re-enqueues
 * itself five seconds later, which forms a loop until no widgets remain. A found word's senses are
 * flattened into kind/meaning rows and saved to preferences as WidgetData. An update broadcast
 * then goes to each widget class.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.widget.LargeWidget
import com.belmevex.zendevo.widget.MediumWidget
import com.belmevex.zendevo.widget.SmallWidget
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import java.util.concurrent.TimeUnit

class WidgetWorker(
  context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {

  private val appContext = context
  private val prefs =
    AppPreferences(
      context,
      "PREF_ZENDEVO"
    )
  /**
   * Read once at construction, whereas localizeLabels and resolveLevel read the language again on
   * each call.
   */
  private val languageCode = prefs.language ?: "en"

  override fun doWork(): Result {
    if (!hasActiveWidgets(appContext)) {
      WidgetScheduler.cancel(appContext)
      return Result.success()
    }

    // listOfNotNull yields either zero words or one, so random() below can only pick that single
    // word.
    val words = listOfNotNull(TopicRepository.initDB(appContext, GlobalHelper.getDbName(languageCode)).getWordHelper.getWordRandom(appContext))
    // The next run is enqueued before the update, so the loop continues even if updating fails.
    WidgetScheduler.enqueue(appContext)

    if (words.isNotEmpty()) {
      val word = words.random()
      updateWidgets(word)
    }
    return Result.success()
  }

  private fun updateWidgets(word: Word) {
    val kindMeans = arrayListOf<KindMeans>()

    if (word.contents.isNotEmpty()) {
      // A sense without meanings yields one row with empty meaning and explanation, and otherwise
      // one row per meaning. A sense with two meanings plus one with none gives three rows.
      word.contents.forEach { sense ->
        val kind = localizeLabels(sense.kind ?: "")
        if (sense.means.isNullOrEmpty()) {
          kindMeans.add(KindMeans(kind, "", ""))
        } else {
          sense.means?.forEach { mean ->
            kindMeans.add(
              KindMeans(
                kind,
                mean.mean.orEmpty(),
                mean.explain.orEmpty()
              )
            )
          }
        }
      }
    }

    // The first levelWords entry is used only when it exists and is non-empty; otherwise the level
    // is computed from the word text.
    val level = word.levelWords.getOrNull(0)?.ifEmpty {
      resolveLevel(word.word)
    } ?: resolveLevel(word.word)

    val data = WidgetData(
      word.word,
      word.pinyin.orEmpty(),
      level,
      kindMeans
    )

    prefs.saveWidgetData(data)
    broadcastWidgetUpdate(appContext, SmallWidget::class.java)
    broadcastWidgetUpdate(appContext, MediumWidget::class.java)
    broadcastWidgetUpdate(appContext, LargeWidget::class.java)
  }

  private fun broadcastWidgetUpdate(context: Context, widget: Class<*>) {
    val intent = Intent(context, widget).apply {
      action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      val ids = AppWidgetManager.getInstance(context)
        .getAppWidgetIds(ComponentName(context, widget))
      putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
      // Restricts the broadcast to this app's own package.
      setPackage(context.packageName)
    }
    context.sendBroadcast(intent)
  }

  @Keep
  data class KindMeans(val kind: String, val means: String, val explain: String)

  @Keep
  data class WidgetData(
    var word: String, var pinyin: String, var level: String, var kindMeans: List<KindMeans>
  )

  /**
   * Keeps only the first non-null result from WordLevelHelper and turns any commas in it into
   * spaces. With no result, it returns an empty string.
   */
  private fun resolveLevel(simple: String): String {
    val prefs = AppPreferences(appContext, "PREF_ZENDEVO")
    val lang = prefs.language ?: "en"
    val repo = TopicRepository.initDB(appContext, GlobalHelper.getDbName(lang))
    return WordLevelHelper(repo.getWordHelper, appContext)
      .getResult(Word(-1, simple, null)).take(1).filterNotNull()
      .joinToString(", ")
      .replace(',', ' ')
  }

  /**
   * Semicolons are treated like commas, and each trimmed tag is swapped for its kindsMap entry in
   * the current language when one exists. With no mapping, "n; v" becomes "n  v", with two spaces,
   * because the ", " join is then turned into spaces.
   */
  private fun localizeLabels(labels: String): String {
    val cleanString = if (labels.contains(";")) labels.replace(";", ",") else labels
    val listLabels = arrayListOf<String>()
    cleanString.split(",").forEach { label ->
      val tag = label.trim()
      val tags = GlobalHelper.kindsMap[tag]
      val language = prefs.language
      if (tags != null && tags.containsKey(language)) {
        listLabels.add(tags[language] ?: "")
      } else {
        listLabels.add(tag)
      }
    }
    return listLabels.joinToString(", ").replace(',', ' ')
  }

  private fun hasActiveWidgets(context: Context): Boolean {
    val manager = AppWidgetManager.getInstance(context)
    val components = listOf(
      ComponentName(context, SmallWidget::class.java),
      ComponentName(context, MediumWidget::class.java),
      ComponentName(context, LargeWidget::class.java)
    )
    if (components.isEmpty()) return false
    // Returns true as soon as any of the three widget classes has a placed instance.
    for (size in components) {
      val widgetIds = manager.getAppWidgetIds(size)
      if (widgetIds.isNotEmpty()) {
        return true
      }
    }
    return false
  }

  companion object WidgetScheduler {
    /**
     * REPLACE means each call resets the five-second delay rather than queuing a second run. An
     * IllegalStateException from enqueueing is silently ignored.
     */
    fun enqueue(context: Context) {
      val request = OneTimeWorkRequestBuilder<WidgetWorker>()
        .setInitialDelay(5, TimeUnit.SECONDS)
        .addTag("Widget Worker")
        .build()

      try {
        WorkManager.getInstance(context).enqueueUniqueWork(
          "Widget Worker",
          ExistingWorkPolicy.REPLACE,
          request
        )
      } catch (e: IllegalStateException) {
      }
    }

    fun cancel(context: Context) {
      WorkManager.getInstance(context).cancelUniqueWork("Widget Worker")
    }
  }
}
