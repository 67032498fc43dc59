/*
 * Shows handwriting word suggestions in a RecyclerView and turns the drawn strokes and the
 * suggestions into JSON. Suggestions live in one mutable string list. setNewData and clearData
 * change that list, then ask for a full redraw. Each bound row sends taps to the callback with the
 * word and its position. getInput builds a nested array from the ink strokes, and getOutput writes
 * the suggestion list with Gson.
 */
package com.belmevex.zendevo.adapter

import android.util.JsonWriter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.handwrite.Ink
import com.belmevex.zendevo.listener.StringIntCallback
import com.google.gson.Gson

import java.io.IOException
import java.io.StringWriter
import java.util.ConcurrentModificationException

class WordPaintSuggestAdapter : RecyclerView.Adapter<WordPaintSuggestAdapter.ViewHolder> {
    private val itemClick: StringIntCallback?
    var items: MutableList<String>? = null
    /**
     * Returns null when there is no list or the position is at or past its size.
     */
    fun getItem(position: Int): String? {
        return if (items != null && position < items!!.size) {
            items!![position]
        } else null
    }

    /**
     * getInput reads these strokes; a null value makes it return an empty string.
     */
    var inks: List<Ink>? = null

    constructor(inks: List<Ink>?, items: MutableList<String>?, itemClick: StringIntCallback?) : super() {
        this.inks = inks
        this.items = items
        this.itemClick = itemClick
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_word_handwrite, parent, false))
    }

    /**
     * The click listener checks the list again when tapped, because the list may have been cleared
     * or refilled since the row was bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < items!!.size) {
            holder.wordTv.text = items!![position]
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (items != null && position < items!!.size && itemClick != null)
                        itemClick.execute(items!![position], position)
                }
            })
        }
    }

    /**
     * If a list already exists, its contents are replaced in place, so the adapter keeps the same
     * list object. Otherwise the caller's list is adopted, so later clearData or setNewData calls
     * change that caller's list.
     */
    fun setNewData(datas: MutableList<String>) {
        if (items != null) {
            items!!.clear()
            items!!.addAll(datas)
        } else {
            items = datas
        }
        notifyDataSetChanged()
    }

    /**
     * Either way, items ends up non-null and empty.
     */
    fun clearData() {
        if (items != null)
            items!!.clear()
        else
            items = ArrayList()
        notifyDataSetChanged()
    }

    // Each stroke becomes [xs, ys, times]; the inner arrays are written as strings and unquoted afterwards.
    fun getInput(): String {
        if (inks == null)
            return ""
        val output = StringWriter()
        val writer = JsonWriter(output)
        try {
            writer.beginArray()
            for (ink in inks!!) {
                writer.beginArray()
                val xArrayJson = StringWriter()
                val xArray = JsonWriter(xArrayJson)
                val yArrayJson = StringWriter()
                val yArray = JsonWriter(yArrayJson)
                val tArrayJson = StringWriter()
                val tArray = JsonWriter(tArrayJson)
                xArray.beginArray()
                yArray.beginArray()
                tArray.beginArray()
                val points = ink.points
                val times = ink.times
                // The points drive the loop. A time is written only where times has an entry at
                // that index. For example, 3 points with 2 times give x and y arrays of 3 values
                // and a t array of 2.
                for (i in points!!.indices) {
                    xArray.value(points[i].x)
                    yArray.value(points[i].y)
                    if (i < times!!.size)
                        tArray.value(times[i])
                }
                xArray.endArray()
                yArray.endArray()
                tArray.endArray()
                // Here a stroke with xs x1,x2, ys y1,y2 and times t1,t2 is written as
                // ["[x1,x2]","[y1,y2]","[t1,t2]"]. The regex replacements below remove each quote
                // next to a bracket, giving [[x1,x2],[y1,y2],[t1,t2]].
                writer.value(xArrayJson.toString())
                writer.value(yArrayJson.toString())
                writer.value(tArrayJson.toString())

                xArray.flush()
                yArray.flush()
                tArray.flush()

                xArray.close()
                yArray.close()
                tArray.close()
                writer.endArray()
            }

            writer.endArray()
            writer.flush()
            writer.close()
            // The first pattern removes a quote that comes before "[", and the second removes a
            // quote that comes after "]".
            return output.toString().replace("\"\\[".toRegex(), "[").replace("]\"".toRegex(), "]")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (cm: ConcurrentModificationException) {
            cm.printStackTrace()
        }

        // Reached after an IOException or a ConcurrentModificationException; the caller gets the
        // same empty string as for null inks.
        return ""
    }

    /**
     * Gson writes a null list as the text null, and an empty list as [].
     */
    fun getOutput(): String {
        return Gson().toJson(items)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var wordTv: TextView

        init {
            wordTv = itemView.findViewById<View>(R.id.word_tv) as TextView
        }

    }
}
