/*
 * Stateless function object that inflates the load-more row binding, passing the parent and attach
 * flag straight through, so it can be handed anywhere a binding inflater of this shape is
 * expected.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding

internal object LoadMoreBindingFactory : (LayoutInflater, ViewGroup, Boolean) -> ItemLoadMoreBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup, attachToParent: Boolean): ItemLoadMoreBinding =
        ItemLoadMoreBinding.inflate(layoutInflater, viewGroup, attachToParent)
}
