/*
 * Renders one word's popularity entry in a list row: an HTML line with its rank and counts, plus
 * an image area for the word with a way to change its thumbnail. bindView builds the text and sets
 * visibility, starts a lookup of a user-saved image link on an IO coroutine scope, and wires the
 * click handlers. loadThumbImageView loads that link or a hash-derived thumbnail URL, and on
 * failure falls back to a second URL. Tapping the rank calls showListWordRanking, which requires
 * the premium profile flag and pages the trending words into a word adapter inside a bottom sheet.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.api.model.Popularity
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.fragment.dialog.ViewImageListBSDF
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PopularityViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvKind: TextView = itemView.findViewById(R.id.tv_kind)
    val tvImage: TextView = itemView.findViewById(R.id.tv_image)
    val tvChange: TextView = itemView.findViewById(R.id.tv_change)
    val imgGallery: ImageView = itemView.findViewById(R.id.iv_gallery)
    /**
     * Each holder creates its own database helper from the holder's context; both image lookups
     * and image saves go through it.
     */
    var dbHelper = TopTrendOfflineDatabase(context)
    /**
     * Image-link lookups from bindView are launched on this scope, so their callbacks can run
     * after the row has been rebound.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the word from the latest bindView. The lookup callback compares against it, so a
     * result that arrives after the row was recycled for another word is dropped.
     */
    private var boundWord: String? = null

    @SuppressLint("SetTextI18n")
    fun bindView(
        content: Popularity,
        searchViewModel: SearchViewModel,
        coroutineHelper: CoroutineHelper?,
        wordLevelHelper: WordLevelHelper?,
        historyDatabase: HistorySQLiteDatabase?
    ) {
        // A null rank gives an empty fragment; rank 3 gives a red, bold, enlarged "#3" after the
        // label.
        val rank = if (content.rank != null) " <b><big><font color=red>#${content.rank}</font></big></b>" else ""
        var text = "<u>${context.getString(R.string.popularity)}:</u>$rank"
        // The font tag opened here is closed by the line that appends "</font><br>", so the
        // optional lines between them inherit this text color.
        text += "<font color=\"${StringHelper.getColorHexa(context, R.color.colorTextBlack)}\">"
        // Counts of zero or less are left out, so a word with neither count shows only the label
        // and rank.
        if (content.search > 0) {
            val desc = String.format(context.getString(R.string.popular_search), "<b>${content.search}</b>")
            // The leading escape is a UTF-16 surrogate pair that renders as one emoji before the
            // description.
            text += "<br>\uD83D\uDC40 $desc"
        }
        if (content.notebook > 0) {
            val desc = String.format(context.getString(R.string.popular_notebook), "<b>${content.notebook}</b>")
            text += "<br>\uD83D\uDDD2\uFE0F $desc"
        }
        text += "</font><br>"

        // When there is no rank the whole popularity text is hidden, even if the search or
        // notebook counts are positive.
        tvKind.visibility = if (content.rank != null) View.VISIBLE else View.GONE
        tvKind.text = StringHelper.formatSpanned(text)
        tvKind.setBackgroundColor(context.resources.getColor(R.color.mColorTransparent))
        tvKind.setTextIsSelectable(false)
        tvKind.setOnClickListener {
            AnimationHelper.scaleAnimation(tvKind, object : VoidCallback {
                override fun execute() {
                    // Repeats the rank check so a tap can never open the ranking sheet for an
                    // unranked item.
                    if (content.rank == null) return
                    showListWordRanking(searchViewModel, coroutineHelper, wordLevelHelper, historyDatabase)
                }
            }, 0.96f)
        }
        val word = content.word
        boundWord = word
        // A null or empty word hides the image label, the change link and the thumbnail together.
        val isWord = !word.isNullOrEmpty()
        tvChange.visibility = if (isWord) View.VISIBLE else View.GONE
        tvImage.visibility = if (isWord) View.VISIBLE else View.GONE
        imgGallery.visibility = if (isWord) View.VISIBLE else View.GONE

        if (!word.isNullOrEmpty()) {
            tvImage.text = StringHelper.formatSpanned("<u>${context.getString(R.string.tab_hinh_anh)}:</u>")
            // The change-image link color depends on the night-mode preference.
            val color = if (pref.isNightMode) "#F39C12" else "#2835C4"
            tvChange.text =
                StringHelper.formatSpanned("<font color='$color'><u>${context.getString(R.string.change_image)}</u></font>")
            imgGallery.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        if (context is AppCompatActivity) {
                            ViewImageListBSDF.show(word, (context as AppCompatActivity).supportFragmentManager)
                        }
                    }
                }, 0.96f)
            }
            // The lookup result may be null, in which case loadThumbImageView builds a default URL
            // from the word.
            dbHelper.getTopTrendHelper.getUserImageLink(scope, word) { link ->
                if (boundWord != word) return@getUserImageLink
                loadThumbImageView(word, link)
            }
        }
        tvChange.setTextIsSelectable(false)
        // This listener is set even when the word is empty. The check inside the dialog callback
        // then stops the link from being loaded or saved.
        tvChange.setOnClickListener {
            AnimationHelper.scaleAnimation(tvChange, object : VoidCallback {
                override fun execute() {
                    SimpleAlert.showChangeLinkImageAlert(context, null) { link: String ->
                        if (!word.isNullOrEmpty()) {
                            // The new link is shown right away and then stored, so the next bind
                            // of this word finds it through getUserImageLink.
                            loadThumbImageView(word, link)
                            dbHelper.getTopTrendHelper.insertUserImage(word, link)
                        }
                    }
                }
            }, 0.96f)
        }
    }

    private fun loadThumbImageView(word: String, link: String?) {
        // Glide cannot start a load for a destroyed Activity, so the request is skipped while the
        // hosting activity is finishing or destroyed.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) return

        // With no saved link, the word's MD5 hash is formatted into the thumbnail URL template.
        val url = link ?: String.format(GlobalHelper.ZENDEVO_THUMB_URL, StringHelper.md5(word))
        Glide.with(context)
            .load(url)
            .error(R.drawable.ic_picture)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    // Posted to the view's queue so the fallback request starts after this failure
                    // callback has returned. The word, 720 and 406 fill the template's arguments.
                    imgGallery.post {
                        Glide.with(context)
                            .load(String.format(GlobalHelper.BING_THUMB_URL, word, 720, 406))
                            .error(R.drawable.ic_picture)
                            .into(imgGallery)
                    }
                    // Returning false lets Glide put the error drawable in place while the
                    // fallback loads.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean = false
            }).into(imgGallery)
    }

    private fun showListWordRanking(
        searchViewModel: SearchViewModel,
        coroutineHelper: CoroutineHelper?,
        wordLevelHelper: WordLevelHelper?,
        historyDatabase: HistorySQLiteDatabase?
    ) {
        if (context == null) return
        if (context is AppCompatActivity) {
            // A null profile or a false flag counts as not premium. Those users get an alert whose
            // confirm action opens the premium sheet in full mode, and the ranking is not shown.
            val isSuper = pref.profile?.isSuperr == true
            if (!isSuper) {
                SimpleAlert.showAlert(context, context.getString(R.string.premium_only),
                    context.getString(R.string.update_premium_to_use_this_feature),
                    context.getString(R.string.ok), context.getString(R.string.cancel),
                    null, object : VoidCallback {
                        override fun execute() {
                            val bsdf = PremiumBSDF.newInstance()
                            bsdf.setShowFull(true)
                            bsdf.show(
                                (context as AppCompatActivity).supportFragmentManager,
                                bsdf.tag
                            )
                        }
                    })
                return
            }
            val activity = context as AppCompatActivity
            // Picking a word in the ranking opens the detail search screen with that word as the
            // query, starting on page 0.
            val callback = object : StringCallback {
                override fun execute(str: String) {
                    val intent = Intent(context, DetailSearchActivity::class.java)
                    intent.putExtra("QUERY", str)
                    intent.putExtra("PAGE", 0)
                    context.startActivity(intent)
                }
            }
            val adapter = TuVungAdapter(
                activity,
                callback,
                (context as AppCompatActivity).supportFragmentManager,
                null,
                null,
                searchViewModel,
                coroutineHelper,
                wordLevelHelper,
                historyDatabase,
                null,
                null,
                null,
                null
            )
            // These counters and the list are captured by the sheet's callbacks below, so every
            // callback reads and writes the same state.
            var skip = 0
            var take = 0
            val words = ArrayList<Any>()
            val title = context.getString(R.string.popularity)
            // Callbacks that feed the ranking sheet from the shared word list and paging counters
            @Suppress("UNCHECKED_CAST")
            val bsdf = TempListBSDF(
                title,
                adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
                {
                    // The count callback reloads all trending words from the view model, resets
                    // the offset to 0 and returns the total, which the sheet uses as its item
                    // count.
                    words.clear()
                    words.addAll(searchViewModel.getTopTrendWords())
                    skip = 0
                    take = words.size
                    words.size
                },
                null,
                { title },
                { mutableListOf() },
                null,
                { position -> (words.getOrNull(skip + position) as? Word)?.word ?: "" },
                null
            ) { from, to ->
                skip = from
                // from and to form a half-open range into words, so to must not exceed words.size.
                // For example, from 20 and to 40 give the adapter items 20 to 39, and the title
                // callback adds skip so row 0 maps to words[20]. filterIsInstance drops any entry
                // that is not a Word.
                take = to
                if (words.isNotEmpty()) adapter.replaceData(words.subList(from, to).filterIsInstance<Word>())
            }
            // The sheet is shown on the activity's fragment manager, using the sheet's own tag.
            bsdf.show(
                (context as AppCompatActivity).supportFragmentManager,
                bsdf.tag
            )
        }
    }

}
