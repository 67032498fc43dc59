/*
 * Builds a home-screen card that shows a snapping carousel of learning tips loaded from a JSON
 * asset. The constructor reads the language from preferences, parses the matching asset with Gson
 * into TipsLearning items, shuffles them and hands them to TipsAdapter. Any read or parse failure
 * leaves the list empty, and the whole card is then gone. The more button runs OpenTipsAction,
 * which starts HomeTipsActivity from the view's context.
 */
package com.belmevex.zendevo.view.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.MalformedJsonException
import java.io.IOException
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.belmevex.zendevo.adapter.TipsAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.HomeTipsActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.model.TipsLearning
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.SpaceItemDecoration
import com.belmevex.zendevo.utils_helper.app.AppPreferences

class ViewTipsHome(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    private val moreButton: ImageButton?
    private val tipsList: RecyclerView?

    init {
        val pref = AppPreferences(context, "PREF_ZENDEVO")
        inflate(context, R.layout.view_tips_home, this)
        findViewById<CustomTextView>(R.id.tv_title)
        moreButton = findViewById(R.id.ib_more)
        tipsList = findViewById(R.id.rv_tips)
        val items = arrayListOf<TipsLearning>()
        val language = pref.getLanguage()
        // The tips file is chosen by the language stored in the "PREF_ZENDEVO" preferences, so each
        // language needs its own tips/tip_learning_<language>.json asset.
        try {
            val jsonStr = context.assets?.open("tips/tip_learning_${language}.json")
                ?.bufferedReader()?.use { it.readText() }
            val list = Gson()
                .fromJson(jsonStr ?: "", Array<TipsLearning>::class.java) ?: emptyArray()
            items.addAll(list)

            // Shuffling happens once per view creation, so each new instance shows the tips in a
            // different order.
            items.shuffle()
        } catch (e: JsonSyntaxException) {
            // Unparseable tips leave the list empty
        } catch (e: MalformedJsonException) {
            // Unparseable tips leave the list empty
        } catch (e: IOException) {
            // A missing or unreadable tips file leaves the list empty
        }
        tipsList?.adapter = TipsAdapter(context, items)
        tipsList?.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, context)))
        // The snap helper makes a fling settle on one tip at a time instead of stopping between
        // items.
        PagerSnapHelper().attachToRecyclerView(tipsList)
        moreButton?.setOnClickListener {
            OpenTipsAction(this).execute()
        }
        // An empty list hides the whole card, including the title and more button, so a failed
        // load leaves no blank carousel.
        isGone = items.isEmpty()
    }

    /**
     * The action keeps a reference to the card only to borrow its context when the click fires.
     */
    class OpenTipsAction(private val home: ViewTipsHome) : VoidCallback {
        override fun execute() {
            val context = home.context
            val intent = Intent(context, HomeTipsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
