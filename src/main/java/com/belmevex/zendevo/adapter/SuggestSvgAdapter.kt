/*
 * Shows the word of each Svg in a single-character cell and reports each tap to the optional
 * itemClickCallback, with the tapped Svg and its position.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Svg

/**
 * listCharacters is the caller's own list object, so replaceData changes that list too. Edits made
 * to it elsewhere only appear after a notify call.
 */
class SuggestSvgAdapter(
    var context: Context,
    var listCharacters: MutableList<Svg>,
    var itemClickCallback: ((Svg, Int) -> Unit)?
) :
    RecyclerView.Adapter<SuggestSvgAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_single_character, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listCharacters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null word is shown as an empty cell.
        val word: String = listCharacters[position].word.orEmpty()
        holder.tvCharacter.text = word
        holder.itemView.setOnClickListener {
            if (itemClickCallback != null)
                itemClickCallback!!.invoke(listCharacters[position], position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCharacter: TextView = itemView.findViewById(R.id.tv_character)
    }

    /**
     * The list is cleared before copying, so the argument must not be listCharacters itself, or it
     * would already be empty when addAll runs.
     */
    fun replaceData(listCharacters: List<Svg>) {
        this.listCharacters.clear()
        this.listCharacters.addAll(listCharacters)
        notifyDataSetChanged()
    }
}
