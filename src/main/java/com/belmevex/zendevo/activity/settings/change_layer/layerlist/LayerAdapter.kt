/*
 * Holds its own copy of the layers and shows each as an ItemLayerToggleView. During a drag,
 * moveItem swaps rows and marks moved. When the drag ends, onMoveFinished hands the new order on
 * once and resets the mark. Switch changes go straight to onToggle with the row's layer.
 */
package com.belmevex.zendevo.activity.settings.change_layer.layerlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.activity.settings.change_layer.bindable_item.layer_toggle.ItemLayerToggleView
import com.belmevex.zendevo.layer.DefaultLayerConfig
import com.belmevex.zendevo.layer.Layer
import java.util.Collections

/**
 * The home screen's layers, one switch row each. A switch is handed to onToggle; a drag (see
 * LayerItemTouchCallback) moves the row, and the order is handed to onItemMovement when the row
 * is dropped.
 */
class LayerAdapter(
    private val onToggle: (Layer, Boolean) -> Unit,
    private val onItemMovement: (List<Layer>) -> Unit
) : RecyclerView.Adapter<LayerAdapter.ViewHolder>() {
    private val layers = mutableListOf<Layer>()
    /**
     * Tells onMoveFinished whether the drag changed anything, so a drag that moves nothing reports
     * no order.
     */
    private var moved = false

    class ViewHolder(val view: ItemLayerToggleView) : RecyclerView.ViewHolder(view)

    fun submitList(list: List<Layer>) {
        layers.clear()
        layers.addAll(list)
        notifyDataSetChanged()
    }

    fun moveItem(from: Int, to: Int) {
        Collections.swap(layers, from, to)
        moved = true
        notifyItemMoved(from, to)
    }

    fun onMoveFinished() {
        // Passes a copy, so later drags do not change the list the receiver holds.
        if (moved) onItemMovement(layers.toList())
        moved = false
    }

    override fun getItemCount(): Int = layers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ItemLayerToggleView(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layer = layers[position]
        // The old listener is replaced by an empty one before checked is set, so a recycled row
        // does not report the new row's state to the previous layer's onToggle.
        holder.view.setOnCheckedChangeListener { }
        // Uses the string resource for a known layer name, and otherwise the raw name.
        holder.view.title = DefaultLayerConfig.titleOf(layer.name)?.let { holder.view.context.getString(it) } ?: layer.name
        holder.view.checked = layer.enabled
        holder.view.premium = layer.premium
        holder.view.setOnCheckedChangeListener { isEnabled -> onToggle(layer, isEnabled) }
    }
}
