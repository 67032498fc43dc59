/*
 * Renders one discount plan tile in one of two looks: a large hero card for type 0, and a compact
 * banner for types 1 and 2. Callers fill in its title, price, old price and percent badge. setType
 * records the type, runs applyHeroStyle or applyBannerStyle, and sets the title. Both styles read
 * the premium type from a shared PremiumViewModel. A value of 2 picks the triple backgrounds, the
 * three-color border and titles shifted one step along; any other value uses the saved preset for
 * images and colors.
 */
package com.belmevex.zendevo.view.premium

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import com.belmevex.zendevo.base.BaseCustomView
import contextutil.color
import contextutil.dp
import databinding.ViewDiscountPremiumBinding
import com.belmevex.zendevo.di.AppComponent
import display.DensityUtils
import inject.ComponentAccessor
import preset.PresetResolver
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.R.styleable as StyleableRes
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.invisible
import viewext.strikeThrough
import com.belmevex.zendevo.extensions.visible
import viewmodel.PremiumViewModel

class ViewDiscountPremium(context: Context, attrs: AttributeSet?) : BaseCustomView(context, attrs) {
    private val binding = ViewDiscountPremiumBinding.inflate(LayoutInflater.from(context), this, true)
    private var viewModel: PremiumViewModel? = null


    /**
     * Last values passed to the setters; the getters below read the views, not these fields.
     */
    private var title: String = String()
    private var price: String = String()
    private var oldPrice: String = String()
    private var salePercent: String? = null
    /**
     * Replaced during init by the layout's type attribute, or 2 when the attribute is absent. A
     * value other than 0, 1 or 2 is stored but changes no styling.
     */
    private var type: Int = -1

    private val normalColor = ContextCompat.getColor(context, ColorRes.textNormal)
    private val accentColor = ContextCompat.getColor(context, ColorRes.textHighlight)
    private val percentColor = ContextCompat.getColor(context, ColorRes.percentHero)

    /**
     * presetId is read from the preferences on first use and then kept for the view's lifetime.
     */
    private val pref by lazy { ComponentAccessor.get(context, AppComponent::class.java).appPreferences() }
    private val presetId by lazy { pref.getPresetId() }

    val progressBar by lazy { binding.progressBar }

    /**
     * Hero cards use the accent color and a 20sp price; banners use the normal color and an 18sp
     * price.
     */
    private fun setTextOtherStyle(isHero: Boolean){
        if (isHero) {
            binding.tvTitle.setTextColor(accentColor)
            binding.tvPrice.setTextColor(accentColor)
            binding.tvOldPrice.setTextColor(accentColor)
            binding.tvPrice.textSize = 20f
        }
        else {
            binding.tvTitle.setTextColor(normalColor)
            binding.tvPrice.setTextColor(normalColor)
            binding.tvOldPrice.setTextColor(normalColor)
            binding.tvPrice.textSize = 18f
        }
    }

    /**
     * On a banner, the badge background depends on the premium type: the triple drawable for 2,
     * the normal one otherwise.
     */
    private fun setTextPercentStyle(isHero: Boolean) {
        val premiumType = viewModel?.premiumType()?.value
        binding.tvPercent.apply {
            if (isHero){
                setTextColor(percentColor)
                setBackgroundResource(DrawableRes.bgPercentHero)
            }
            else {
                setTextColor(accentColor)
                val bg = if (premiumType != 2) DrawableRes.bgPercentNormal else DrawableRes.bgPercentTriple
                setBackgroundResource(bg)
            }
        }
    }

    override fun setupViewModel() {
        // Without a ViewModelStoreOwner in the view tree, no view model is attached and every
        // style keeps the non-triple resources.
        val owner = ViewTreeViewModelStoreOwner.get(this) ?: return
        val viewModel = ViewModelProvider(owner)[PremiumViewModel::class.java]
        this.viewModel = viewModel
        // Earlier observers are removed first, so repeated calls do not stack observers that would
        // each rerun setType.
        this.viewModel?.premiumType()?.removeObservers(this)
        // Re-apply the current type whenever the premium type changes
        this.viewModel?.premiumType()?.observe(this) { _ ->
            setType(this.type)
        }
    }

    init {
        applyAttributes(attrs)
    }

    fun getOldPrice(): String = binding.tvOldPrice.text.toString()

    fun getPrice(): String = binding.tvPrice.text.toString()

    /**
     * Returns null rather than an empty string when the badge text is blank.
     */
    fun getSalePercent(): String? {
        return binding.tvPercent.text.toString().let { text -> text.takeIf { it.isNotBlank() } }
    }

    fun getTitle(): String = binding.tvTitle.text.toString()

    fun getType(): Int = type

    /**
     * An exception while reading or applying the type is printed and swallowed. The finally block
     * recycles the TypedArray in every case.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, StyleableRes.ViewDiscountPremium)
        try {
            setType(typedArray.getInt(StyleableRes.ViewDiscountPremium_type, 2))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Shows the forever image and the gradient border with a 22dp radius and raises the minimum
     * height to 75dp.
     */
    private fun applyHeroStyle() {
        setTextOtherStyle(true)
        setTextPercentStyle(true)
        val premiumType = viewModel?.premiumType()?.value
        binding.foreverBackground.visible()
        binding.gradientBorderView.visible()
        binding.gradientBorderView.setRadius(context.dp(22f))
        binding.foreverBackground.setImageResource(
            if (premiumType == 2)
                DrawableRes.bgForeverTriple else PresetResolver.backgroundRes(presetId)
        )

        if (premiumType == 2){
            binding.gradientBorderView.setGradientColors(intArrayOf(
                context.color(ColorRes.gradientStart)
                , context.color(ColorRes.gradientCenter)
                , context.color(ColorRes.gradientEnd)
            ))

        }
        else {
            // A single preset color is passed twice, which makes the border one flat color rather
            // than a gradient. borderDefault is used when the preset has no color.
            val mainColor = PresetResolver.gradientColor(presetId)?.let { context.color(it) } ?: context.color(ColorRes.borderDefault)
            binding.gradientBorderView.setGradientColors(mainColor, mainColor)
        }
        binding.root.minHeight = DensityUtils.dpToPx(75.0f, context)

    }

    /**
     * Hides the hero-only image and border and lowers the minimum height to 68dp.
     */
    private fun applyBannerStyle() {
        val premiumType = viewModel?.premiumType()?.value
        setTextOtherStyle(false)
        setTextPercentStyle(false)

        binding.foreverBackground.gone()
        binding.root.minHeight = DensityUtils.dpToPx(68.0f, context)
        binding.gradientBorderView.gone()

        // Premium users get their own background, whatever the premium type.
        if (pref.isPremium()) binding.root.setBackgroundResource(DrawableRes.bgPremiumUser)
        else binding.root.setBackgroundResource(if (premiumType != 2) DrawableRes.bgDiscountNormal else DrawableRes.bgDiscountTriple)

        binding.gradientBorderView.setRadius(context.dp(16f))
        // Only non-triple plans get preset decoration. A preset image fills the card when one
        // exists; otherwise the root drawable is tinted with the preset fill and a 1dp stroke.
        if (premiumType != 2) {
            val bgRes = PresetResolver.imageRes(presetId)
            if (bgRes != null) {
                binding.fullParentBackground.visible()
                binding.fullParentBackground.setImageResource(bgRes)
            } else {
                binding.fullParentBackground.gone()
                val background = binding.root.background
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views built from the same resource.
                background.mutate()
                if (background is GradientDrawable) {
                    val fillColor = PresetResolver.fillColor(presetId)
                    if (fillColor != null) background.setColor(context.color(fillColor))
                    val strokeColor = PresetResolver.strokeColor(presetId)
                    if (strokeColor != null) {
                        val strokeWidth = DensityUtils.dpToPx(1.0f, context)
                        background.setStroke(strokeWidth, context.color(strokeColor))
                    }
                }
            }
        }
    }

    /**
     * Empty hides the view and frees its space. Text without "%" such as "$9.99" keeps its space
     * but stays invisible. Text containing "%" is shown struck through.
     */
    fun setOldPrice(value: String) {
        oldPrice = value
        binding.tvOldPrice.text = value
        if (value.isEmpty()) binding.tvOldPrice.gone()
        else {
            binding.tvOldPrice.visible()
            if (!value.contains("%")) binding.tvOldPrice.invisible() else binding.tvOldPrice.strikeThrough()
        }
    }

    fun setPrice(value: String) {
        price = value
        binding.tvPrice.text = value
    }

    /**
     * A null or blank value hides the badge without clearing its previous text.
     */
    fun setSalePercent(salePercent: String?) {
        this.salePercent = salePercent
        if (salePercent.isNullOrBlank()) binding.tvPercent.gone()
        else {
            binding.tvPercent.text = salePercent
            binding.tvPercent.visible()
        }
    }

    fun setTitle(value: String) {
        title = value
        binding.tvTitle.text = value
    }

    /**
     * The title follows both the type and the premium type. For example, type 1 shows
     * planTitleSecond normally and planTitleThird when the premium type is 2.
     */
    fun setType(type: Int) {
        this.type = type
        val premiumType = viewModel?.premiumType()?.value
        when (type) {
            0 -> {
                applyHeroStyle()
                binding.tvTitle.text = context.getString(if (premiumType != 2)
                    StringRes.planTitleHero else StringRes.planTitleSecond)
            }
            1 -> {
                applyBannerStyle()
                binding.tvTitle.text = context.getString(if (premiumType != 2)
                    StringRes.planTitleSecond else StringRes.planTitleThird)
            }
            2 -> {
                applyBannerStyle()
                binding.tvTitle.text = context.getString(if (premiumType != 2)
                    StringRes.planTitleThird else StringRes.planTitleFourth)
            }
        }
    }

    companion object
}
