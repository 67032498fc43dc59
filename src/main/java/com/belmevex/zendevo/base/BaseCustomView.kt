package com.belmevex.zendevo.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.greenrobot.eventbus.EventBus

/**
 * Base of the self-contained views: a FrameLayout with its own lifecycle, started while the view
 * is attached to a window, so that it can observe LiveData. On attach it runs its setup hooks and,
 * when useEventBus, registers on the EventBus until detached.
 */
abstract class BaseCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    open val useEventBus: Boolean
        get() = false

    open fun setupViewModel() {}

    open fun observeViewModel() {}

    open fun setupObservers() {}

    open fun observeData() {}

    open fun refresh() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        setupViewModel()
        observeViewModel()
        setupObservers()
        observeData()
        if (useEventBus && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onDetachedFromWindow()
    }
}
