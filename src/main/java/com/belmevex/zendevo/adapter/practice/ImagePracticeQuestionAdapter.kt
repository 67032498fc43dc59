/*
 * Binds a practice question's answers as selectable cards that pair the answer text with a picture
 * of the answer's word. The picture comes from a database link if one is stored, and otherwise
 * from a thumbnail URL built from the word. A failed Glide load records the word in
 * mapLoadImageZendevo and retries with the BING_THUMB_URL template, and later binds read that map
 * to use that template directly. The chosen row is held in practiceQuestion.chosenPosition, and a
 * tap updates it, redraws all rows and calls onAnswered.
 */
package com.belmevex.zendevo.adapter.practice

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.custom.furigana.NewFuriganaView
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

class ImagePracticeQuestionAdapter(
    context: Context,
    var practiceQuestion: PracticeQuestion?
) :
    NewBaseAdapter<ImagePracticeQuestionAdapter.ViewHolder, PracticeQuestion.Answer>(context) {


    var onAnswered: ((Boolean) -> Unit)? = null
    var dbHelper = TopTrendOfflineDatabase(context)

    // Words whose zendevo thumbnail failed to load; these fall back to the Bing thumbnail
    var mapLoadImageZendevo = hashMapOf<String, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_image_paractice))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frameParent: FrameLayout = itemView.findViewById(R.id.frameParent)
        val tvBorder: TextView = itemView.findViewById(R.id.tvBorder)
        val imgAnswer: ImageView = itemView.findViewById(R.id.imgAnswer)
        val tvAnswer: NewFuriganaView = itemView.findViewById(R.id.tvAnswer)
        val tvAnswerNormal: TextView = itemView.findViewById(R.id.tvAnswerNormal)
        /**
         * Holds the word this holder was last bound to, which the asynchronous failure callback
         * compares so that a recycled holder is not given another row's picture.
         */
        var boundWord: String? = null
    }

    override fun ViewHolder.bindView(
        data: PracticeQuestion.Answer, position: Int, holder: ViewHolder?
    ) {
        val furigana =
            StringHelper.createFuriganaTextNormal(pref, " ${data.content} ", data.pinyin)
        // Only one of the two text views is visible per row, and both visibilities are set on
        // every bind because holders are reused.
        if (furigana.contains("<ruby")) {
            tvAnswer.visibility = View.VISIBLE
            tvAnswerNormal.visibility = View.GONE

            tvAnswer.setText(furigana)
        } else {
            tvAnswerNormal.setText(furigana)

            tvAnswerNormal.visibility = View.VISIBLE
            tvAnswer.visibility = View.GONE

        }
        if (pref.isShowHideImage) {
            imgAnswer.visibility = View.VISIBLE
        } else {
            imgAnswer.visibility = View.GONE
        }
        tvBorder.apply {
            isActivated = practiceQuestion?.chosenPosition == position
        }
        // Selection is shown twice, through tvBorder's activated state and through a background
        // colour chosen by the same chosenPosition comparison.
        frameParent.apply {
            setBackgroundColor(
                getColor(
                    if (practiceQuestion?.chosenPosition == position) R.color.colorBackgroundSelectImagePractice
                    else R.color.bgViewPager
                )
            )
        }
        // This word keys the database lookup, the map and both URLs, and it becomes an empty
        // string when both word and content are null.
        val word = data.word ?: data.content ?: ""
        boundWord = word
        val imageUrlTopTrend = dbHelper.getTopTrendHelper.getWordImageLink(word)
        // Once a load for the word has failed, containsKey is true and the BING_THUMB_URL template
        // is filled with the word, 720 and 406. Before that, ZENDEVO_THUMB_URL is filled with
        // StringHelper.md5(word).
        val imageUrlZendevo = if (mapLoadImageZendevo.containsKey(word)) {
            String.format(GlobalHelper.BING_THUMB_URL, word, 720, 406)
        } else {
            String.format(GlobalHelper.ZENDEVO_THUMB_URL, StringHelper.md5(word))
        }
        // A stored top-trend link wins, so the zendevo/Bing choice applies only when the database
        // has no link for the word.
        val urlImage = imageUrlTopTrend ?: imageUrlZendevo
        Glide.with(context)
            .load(urlImage)
            .placeholder(R.drawable.ic_picture)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean
                ): Boolean {
                    // Only the key matters here, because selection uses containsKey and never
                    // reads the stored false.
                    mapLoadImageZendevo[word] = false
                    // Posting defers the retry until Glide has finished reporting this failure,
                    // and the boundWord check drops the retry if the holder now shows a different
                    // word.
                    imgAnswer.post {
                        if (boundWord != word) return@post
                        Glide.with(context).load(String.format(GlobalHelper.BING_THUMB_URL, word, 720, 406))
                            .error(R.drawable.ic_picture).into(imgAnswer)
                    }
                    // Returning false lets Glide carry on with its own failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(imgAnswer)

        itemView.setOnClickListener {
            pref.setChooseAnswer(true)
            practiceQuestion?.chosenPosition = position
            notifyDataSetChanged()
            onAnswered?.invoke(true)
        }
    }
}
