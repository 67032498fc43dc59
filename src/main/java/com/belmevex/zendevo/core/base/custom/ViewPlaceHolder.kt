/*
 * A ConstraintLayout that inflates a placeholder layout into itself and switches between a looping
 * Lottie loading animation and a static placeholder built from an image, a title, a description
 * and an action button. Callers build a State.PlaceHolder with one of the create* factories, which
 * fill in string and drawable resources, and pass it or State.Loading to setupView. setupView
 * sends a PlaceHolder to setupPlaceHolderView and Loading to showLoading. Each of those two paths
 * hides the views the other one shows, so they can be called in any order.
 */
package com.belmevex.zendevo.core.base.custom

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.raw as RawRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.databinding.ViewPlaceHolderBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.invisible
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.show

class ViewPlaceHolder @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * PlaceHolder's fields are vars, so a factory result can be changed before it is passed to
     * setupView, as createPlaceHolder does with the description.
     */
    sealed class State {
        object Loading : State()
        data class PlaceHolder(
            var title: String,
            var description: String? = null,
            var imageRes: Int? = null,
            var button: String? = null,
            var onClickButtonListener: (() -> Unit)? = null
        ) : State()
    }

    private val binding = ViewPlaceHolderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // runCatching swallows any failure while loading or configuring the animation, so
        // construction goes on and the view just lacks it.
        runCatching {
            binding.loadingView.apply {
                setAnimation(RawRes.loadingAnimation)
                imageAssetsFolder = "zendevo_motor/"
                // The animation loops until the view is hidden; playback starts only in
                // showLoading.
                repeatCount = ValueAnimator.INFINITE
            }
        }
    }

    /**
     * These getters expose the child views to callers that need to style them beyond what State
     * covers.
     */
    fun getImageView(): ImageView = binding.imageView

    fun getLoadingView(): LottieAnimationView = binding.loadingView

    fun getTvButton(): CustomTextView = binding.btnCreate

    fun getTvDescription(): CustomTextView = binding.tvDesc

    fun getTvTitle(): CustomTextView = binding.tvTitle

    /** Shows the title alone (the caller sets the image). */
    fun setTitle(title: String) = setupPlaceHolderView(State.PlaceHolder(title))


    /**
     * A null imageRes leaves the previously set image in place, and a null listener leaves any
     * earlier button listener attached. For example, setTitle("x") keeps the old image and hides
     * the description and the button.
     */
    private fun setupPlaceHolderView(t: State.PlaceHolder) {
        binding.loadingView.hide()
        binding.imageView.show()

        t.imageRes?.run { binding.imageView.setImageResource(this) }
        binding.tvTitle setTextOrHide t.title
        binding.tvDesc setTextOrHide t.description
        binding.btnCreate setTextOrHide t.button
        t.onClickButtonListener?.let { listener -> binding.btnCreate.setOnClick { invokeButtonCallback(listener) } }
    }

    /**
     * The button text is set only when btnTxtOnClick is non-null, while the listener is always
     * attached and does nothing on a null callback. A null or empty description stays null and its
     * view is hidden, so createPlaceHolder("", null) shows only the title and the default image.
     */
    fun createPlaceHolder(
        description: String? = null,
        btnTxtOnClick: (() -> Unit)? = null
    ): State.PlaceHolder {
        return State.PlaceHolder(
            context.getString(StringRes.placeholderTitle),
            imageRes = DrawableRes.placeholderDefault,
            button = btnTxtOnClick?.run { context.getString(StringRes.retry) },
            onClickButtonListener = { invokeNullableCallback(btnTxtOnClick) }
        ).apply { if (!description.isNullOrEmpty()) this.description = description }
    }

    fun createRetryPlaceHolder(onRetry: () -> Unit): State.PlaceHolder {
        // The positional arguments are title, description, imageRes and button text, and the
        // trailing lambda becomes onClickButtonListener.
        return State.PlaceHolder(
            context.getString(StringRes.errorTitle),
            context.getString(StringRes.errorDescription),
            DrawableRes.placeholder,
            context.getString(StringRes.retry)
        ) { invokeRetryCallback(onRetry) }
    }

    fun createLoginPlaceHolder(onLogin: () -> Unit): State.PlaceHolder {
        return State.PlaceHolder(
            context.getString(StringRes.loginTitle),
            context.getString(StringRes.loginDescription),
            DrawableRes.placeholder,
            context.getString(StringRes.login)
        ) { invokeLoginCallback(onLogin) }
    }

    fun createEmptyPlaceHolder(): State.PlaceHolder {
        // With no button text the button is hidden, but a listener left from an earlier state is
        // not cleared.
        return State.PlaceHolder(
            context.getString(StringRes.emptyTitle),
            imageRes = DrawableRes.placeholder,
        )
    }

    fun createNoResultPlaceHolder(word: String): State.PlaceHolder {
        // The search word is formatted into the title string resource.
        return State.PlaceHolder(
            context.getString(StringRes.noResultTitle, word),
            imageRes = DrawableRes.placeholder,
        )
    }

    fun showLoading() {
        binding.apply {
            // Using invisible rather than hide keeps the image's space in the layout while the
            // spinner runs, whereas the button and the description are removed.
            imageView.invisible()
            btnCreate.hide()
            tvDesc.hide()
            tvTitle setTextOrHide context.getString(StringRes.loading)
            loadingView.show()
            loadingView.playAnimation()
        }
    }

    /**
     * This is a member extension, so it can only be called inside this class. It re-centres the
     * text each time it shows the view.
     */
    infix fun TextView.setTextOrHide(text: String?) {
        if (text.isNullOrEmpty()) {
            hide()
        } else {
            show()
            this.text = text
            this.gravity = Gravity.CENTER
        }
    }

    fun setupView(type: State) {
        when (type) {
            is State.PlaceHolder -> setupPlaceHolderView(type)
            State.Loading -> showLoading()
        }
    }

    private fun invokeButtonCallback(onClick: () -> Unit) {
        onClick.invoke()
    }

    private fun invokeRetryCallback(onRetry: () -> Unit) {
        onRetry.invoke()
    }

    private fun invokeLoginCallback(onLogin: () -> Unit) {
        onLogin.invoke()
    }

    /**
     * Does nothing when onClick is null, which lets createPlaceHolder always attach a listener.
     */
    private fun invokeNullableCallback(onClick: (() -> Unit)?) {
        onClick?.invoke()
    }

    companion object

}
