/*
 * Keeps a newest-first list of distinct, non-empty strings. Each row shows the text returned by
 * StringHelper.convertTraditionalAndSimplified for that string, given a PrefHelper over the
 * "PREF_ZENDEVO" preferences. Tapping a row animates it and passes the stored, unconverted string
 * to onItemClickListener.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.PrefHelper

class SpeechRecognizerAdapter(private val context: Context) : RecyclerView.Adapter<SpeechRecognizerAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSearch: TextView = itemView.findViewById(R.id.tvSearch)
    }

    /**
     * Defaults to an empty lambda, so taps do nothing until a caller assigns one.
     */
    var onItemClickListener: (text: String) -> Unit = {}

    var pref: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")


    private val dataList: ArrayList<String> = arrayListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.item_speech_recognizer, parent, false)
    )


    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvSearch.text = StringHelper.convertTraditionalAndSimplified(item, pref)
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it,object : VoidCallback{
                override fun execute() {
                    onItemClickListener.invoke(item)
                }
            },0.96f)
        }
    }


    /**
     * Exact duplicates and empty strings are ignored: adding "a" then "b" gives ["b", "a"], and
     * adding "a" again leaves it unchanged. notifyDataSetChanged redraws every row, not just the
     * new one.
     */
    fun addItem(data: String){
        if (!dataList.contains(data) && data.isNotEmpty()) {
            dataList.add(0, data)
            notifyDataSetChanged()
        }
    }

    fun clearData() {
        dataList.clear()
        notifyDataSetChanged()
    }


}
