package com.belmevex.zendevo.view.home

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.belmevex.zendevo.google.admob.AdsNative

/**
 * The home tab's card of each layer, by its name in layer.DefaultLayerConfig: HomeFragment adds the
 * cards of the shown layers in the layers screen's order. A layer with no card here shows nothing.
 */
object HomeLayerCards {
    val cards: Map<String, (Context) -> View> = mapOf(
        "tip" to { ViewTipsHome(it, null) },
        "qa" to { ViewQAHome(it, null).loadPosts() },
        "notebook" to { ViewNotebookHome(it, null) },
        "personal" to { ViewPersonalHome(it, null) },
        "ads" to { context -> FrameLayout(context).also { AdsNative(context, it, false) } },
        "utility" to { ViewCategoryHome(it, null) },
        "feedback" to { ViewFeedbackHome(it, null).loadReport() },
        "test" to { context ->
            ViewTestHome(context, null).also { card ->
                card.updateRankList(ViewTestHome.defaultRank)
                (context as? LifecycleOwner)?.lifecycleScope?.let { RankingProvider.load(it) { ranking -> card.ranking = ranking } }
            }
        },
    )
}
