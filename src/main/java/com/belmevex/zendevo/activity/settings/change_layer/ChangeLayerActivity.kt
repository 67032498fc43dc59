/*
 * Shows the layers in a RecyclerView where each row can be toggled and dragged into a new order. A
 * toggle sends a single enable or disable call for that layer to the view model. A drag hands the
 * whole reordered list to saveLayers. The layers LiveData then feeds the current list back into
 * the adapter through submitList.
 */
package com.belmevex.zendevo.activity.settings.change_layer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerAdapter
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerItemTouchCallback
import com.belmevex.zendevo.databinding.ActivityChangeLayerBinding
import com.belmevex.zendevo.viewmodel.ChangeLayerViewModel

class ChangeLayerActivity : BaseActivity<ActivityChangeLayerBinding>() {

    override fun getViewBinding() = ActivityChangeLayerBinding.inflate(layoutInflater)
    private val viewModel by viewModels<ChangeLayerViewModel>()
    /**
     * Lazy, so the RecyclerView, the drag callback and the observer all share one adapter
     * instance, built on first use.
     */
    private val adapter by lazy { adapterProvider() }

    private fun adapterProvider() = LayerAdapter(
        onToggle = { layer, isEnabled ->
            when (isEnabled) {
                true  -> viewModel.enableLayer(layer)
                false -> viewModel.disableLayer(layer)
            }
        },
        onItemMovement = { layers ->
            viewModel.saveLayers(layers)
        }
    )

    override fun ActivityChangeLayerBinding.initConfig(savedInstanceState: Bundle?) {
        setupRecycler()
    }

    private fun ActivityChangeLayerBinding.setupRecycler() {
        recyclerView.adapter = adapter
        // Drag gestures are handled by LayerItemTouchCallback, which wraps the same adapter that
        // owns the rows.
        ItemTouchHelper(LayerItemTouchCallback(adapter)).attachToRecyclerView(recyclerView)
    }

    private fun ActivityChangeLayerBinding.setupListeners() {
        // Both toolbar controls only close the screen; every change was already passed to the view
        // model when it happened.
        toolbar.setOnActionClickListener { finish() }
        toolbar.setToolbarIconOnClickListener { finish() }
    }

    override fun ActivityChangeLayerBinding.initListener() {
        setupListeners()
    }

    override fun initObservers() {
        viewModel.layers.observe(this) {
            adapter.submitList(it)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeLayerActivity::class.java)
        }
    }
}
