/*
 * Backs a list of suggested words for handwriting input: each row shows one string from items, and
 * a tap reports that string and its position through itemClick. The same object also turns the
 * strokes in inks into a nested JSON array with getInput, and turns the word list into JSON with
 * getOutput. items is read with !! in getItemCount and onBindViewHolder, so it must be set before
 * the list is shown. setNewData and clearData refill it and then redraw every row.
 */
package com.belmevex.zendevo.adapter.dictionary.word_old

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

class WordPaintSuggestAdapter(
    var inks: List<Ink>?,
    var items: MutableList<String>?,
    private val itemClick: StringIntCallback?
) : RecyclerView.Adapter<WordPaintSuggestAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var wordTv: TextView = itemView.findViewById(R.id.word_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // A null inks picks the bordered row layout. Any non-null list, even an empty one, picks
        // the plain layout.
        val view = inflater.inflate(
            if (inks == null) R.layout.item_word_handwrite_border else R.layout.item_word_handwrite,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < items!!.size) {
            holder.wordTv.text = items!![position]
            // The listener keeps the position from bind time, so it checks the list again on tap
            // in case clearData or setNewData shrank it before the row was rebound.
            holder.itemView.setOnClickListener {
                if (items != null && position < items!!.size) {
                    itemClick?.execute(
                        items!![position],
                        position
                    )
                }
            }
        }
    }

    fun setNewData(datas: MutableList<String>) {
        // When a list already exists, that same list object is emptied and refilled rather than
        // replaced, so any other holder of the reference sees the new words too.
        if (items != null) {
            items!!.clear()
            items!!.addAll(datas)
        } else {
            items = datas
        }
        notifyDataSetChanged()
    }

    fun clearData() {
        if (items != null) {
            items!!.clear()
        } else {
            items = ArrayList()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    fun getInput(): String {
        if (inks == null) {
            return ""
        }
        val stringWriter = StringWriter()
        val json = JsonWriter(stringWriter)
        // Each ink becomes [xs, ys, times]. The three inner arrays go to their own writers and are
        // stored as string values, and the regex replaces at the end strip the quotes around them.
        // Two points and two times give [[[x1,x2],[y1,y2],[t1,t2]]]. Extra times past the point
        // count are dropped, and fewer times than points give a shorter time array.
        try {
            json.beginArray()
            val inkData = inks!!
            for (ink in inkData) {
                json.beginArray()
                val xTmp = StringWriter()
                val xWrite = JsonWriter(xTmp)

                val yTmp = StringWriter()
                val yWrite = JsonWriter(yTmp)

                val timeTmp = StringWriter()
                val timeWrite = JsonWriter(timeTmp)

                xWrite.beginArray()
                yWrite.beginArray()
                timeWrite.beginArray()

                val points = ink.points
                val times = ink.times

                for (i in 0 until points!!.size) {
                    xWrite.value(points[i].x)
                    yWrite.value(points[i].y)
                    if (i < times!!.size) {
                        timeWrite.value(times[i])
                    }
                }
                xWrite.endArray()
                yWrite.endArray()
                timeWrite.endArray()

                json.value(xTmp.toString())
                json.value(yTmp.toString())
                json.value(timeTmp.toString())

                xWrite.flush()
                yWrite.flush()
                timeWrite.flush()

                xWrite.close()
                yWrite.close()
                timeWrite.close()

                json.endArray()
            }
            json.endArray()
            json.flush()
            json.close()

            return stringWriter.toString()
                .replace("\"\\[".toRegex(), "[")
                .replace("]\"".toRegex(), "]")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        // An IOException or ConcurrentModificationException ends up here, so callers get an empty
        // string.
        return ""
    }

    fun getOutput(): String {
        return Gson().toJson(items)
    }

}
