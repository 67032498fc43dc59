/*
 * Renders a live preview of the screen's layers in the current theme, stacking one inflated layout
 * per layer name in the order the repository lists them. rebuild creates the outer preview binding
 * from a themed context, then bindContent sets the background or mascot image and refills the
 * container. Until rebuild has run, binding is null and bindContent does nothing. The view
 * observes both the repository's layer list and the theme id, so a reorder refills the container
 * and a theme change rebuilds the whole view. Every inflate helper reads the themed context kept
 * in previewContext.
 */
package com.belmevex.zendevo.activity.settings.change_layer.bindable_item.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.extensions.themedContext
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.databinding.LayerAdsBinding
import com.belmevex.zendevo.databinding.LayerAiLessonBinding
import com.belmevex.zendevo.databinding.LayerFeedbackBinding
import com.belmevex.zendevo.databinding.LayerNotebookBinding
import com.belmevex.zendevo.databinding.LayerPersonalBinding
import com.belmevex.zendevo.databinding.LayerQaBinding
import com.belmevex.zendevo.databinding.LayerTestBinding
import com.belmevex.zendevo.databinding.LayerThemeSettingBinding
import com.belmevex.zendevo.databinding.LayerTipBinding
import com.belmevex.zendevo.databinding.LayerUtilityBinding
import com.belmevex.zendevo.databinding.PreviewItemBinding
import com.belmevex.zendevo.di.PreviewEntryPoint
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.repository.LayerManagerRepository
import com.belmevex.zendevo.viewmodel.ChangeThemeViewModel
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.show

class PreviewItemViewWrapper(context: Context, attrs: AttributeSet?) : BaseCustomView(context, attrs) {

    /**
     * The hosting context must be a ViewModelStoreOwner or this cast throws during construction;
     * the view model returned is the one scoped to that owner.
     */
    private val viewModel: ChangeThemeViewModel = (context as ViewModelStoreOwner).let {
        ViewModelProvider(it).get(ChangeThemeViewModel::class.java)
    }
    private val entryPoint: PreviewEntryPoint by lazy {
        EntryPointAccessors.fromApplication(context, PreviewEntryPoint::class.java)
    }
    private val layerManagerRepository: LayerManagerRepository by lazy {
        entryPoint.layerManager()
    }
    /**
     * Maps each layer name to the helper that inflates its layout; bindContent skips names not in
     * the map.
     */
    private val layerMapper: Map<String, () -> Unit> by lazy {
        mapOf(
            "tip" to { inflateTip() },
            "qa" to { inflateQa() },
            "feedback" to { inflateFeedback() },
            "test" to { inflateTest() },
            "notebook" to { inflateNotebook() },
            "personal" to { inflatePersonal() },
            "utility" to { inflateUtility() },
            "ads" to { inflateAds() },
            "ai_lesson" to { inflateAiLesson() },
            "theme_setting" to { inflateThemeSetting() }
        )
    }

    private var binding: PreviewItemBinding? = null
    private var previewContext: Context? = null
    /**
     * Last flip flag passed to rebuild, reused when a theme change rebuilds the view.
     */
    private var flipped: Boolean = false

    override fun observeData() {
        layerManagerRepository.layers().observe(this) { layers ->
            bindContent()
        }
        viewModel.themeId().observe(this) {
            bindContent()
            // A theme change needs a full rebuild because the outer layout was inflated from a
            // context tied to the old theme.
            rebuild(flipped)
        }
    }

    fun rebuild(flipped: Boolean) {
        this.flipped = flipped
        removeAllViews()
        // Must come before the inflate below, which uses previewContext; the flip flag is stored
        // first so the themed context sees the new value.
        updateThemedContext()
        updateThemedContext()
        binding = PreviewItemBinding.inflate(LayoutInflater.from(previewContext), this, true).apply {
            // Keeps an enclosing RecyclerView from intercepting touches on the preview
            root.setOnTouchListener { view, event ->
                var parent = view.parent
                // The loop moves up one level before each check, so it stops at the first
                // RecyclerView above the direct parent and lets the touch go on unconsumed; if
                // none is found, the view handles the event itself.
                while (parent != null) {
                    parent = parent.parent
                    if (parent is RecyclerView) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener false
                    }
                }
                view.onTouchEvent(event)
            }
        }
        bindContent()
    }

    private fun updateThemedContext() {
        val baseContext = themedContext(context, flipped)
        val theme = viewModel.themeStyleRes()
        // Wraps the flip-aware base context with the style resource from the view model, so
        // inflated layouts resolve attributes from the selected theme.
        previewContext = ContextThemeWrapper(baseContext, theme)
    }

    private fun bindContent() {
        val binding = binding ?: return
        val display = viewModel.selectedDisplay()

        display?.let {
            // scaleType 1 puts the image into imgBackground and hides imgMascot; any other value
            // puts it into imgMascot and hides imgBackground. A null image leaves the target view
            // as it was but still hides the other one, and a null display skips both.
            when (it.scaleType) {
                1 -> {
                    it.image?.let { image ->
                        binding.imgBackground.setImageResource(image)
                        binding.imgBackground.show()
                    }
                    binding.imgMascot.hide()
                }

                else -> {
                    it.image?.let { image ->
                        binding.imgMascot.setImageResource(image)
                        binding.imgMascot.show()
                    }
                    binding.imgBackground.hide()
                }
            }
        }

        // Cleared first so each call replaces the stack; for example, a list of tip then qa yields
        // exactly those two layouts in that order, and a repeated name is inflated twice.
        binding.container.removeAllViews()
        layerManagerRepository.layers().value?.forEach { layerName ->
            layerMapper[layerName]?.invoke()
        }
    }

    private fun inflateTip() {
        // Does nothing until rebuild has set previewContext; every inflate helper below follows
        // the same pattern.
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerTipBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateQa() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerQaBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateFeedback() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerFeedbackBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateTest() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerTestBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateNotebook() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerNotebookBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflatePersonal() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerPersonalBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateUtility() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerUtilityBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateAds() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerAdsBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateAiLesson() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerAiLessonBinding.inflate(inflater, binding?.container, true)
            }
        }
    }

    private fun inflateThemeSetting() {
        previewContext?.let { context ->
            layoutInflater(context)?.let { inflater ->
                LayerThemeSettingBinding.inflate(inflater, binding?.container, true)
            }
        }
    }
}
