/*
 * A layout that shows an image, title, description and button for empty, error, login-required,
 * loading and word-not-found states, or a loading animation. The build methods only create
 * PlaceHolderType.PlaceHolder values from string and drawable resources. Nothing appears until
 * setupView receives one of them, which fills the views, or receives Empty, which shows the
 * loading state. bindText hides any text view whose content is null or empty, so fields left out
 * collapse.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewPlaceHolderBinding
import com.belmevex.zendevo.R.drawable as Drawables
import com.belmevex.zendevo.R.string as Strings
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.invisible
import views.onClickSetup
import com.belmevex.zendevo.extensions.visible

class ViewPlaceHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout at construction, so the child accessors below work
     * right away.
     */
    private val binding: ViewPlaceHolderBinding = ViewPlaceHolderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    val imageView get() = binding.imageView

    val loadingView get() = binding.loadingView

    val tvTitle get() = binding.tvTitle

    val tvDescription get() = binding.tvDesc

    val tvButton get() = binding.btnCreate

    /**
     * The button gets the retry label only when a listener is given; otherwise button stays null
     * and bindText hides it. The click lambda is always set but does nothing without a listener.
     */
    fun buildContent(
        description: String? = null,
        buttonListener: (() -> Unit)? = null
    ): PlaceHolderType.PlaceHolder {
        val content = PlaceHolderType.PlaceHolder(
            title = context.getString(Strings.placeholder_empty_title),
            imageRes = Drawables.img_placeholder_empty,
            button = if (buttonListener != null)
                context.getString(Strings.retry) else null,
            onClickButtonListener = {
                buttonListener?.invoke()
            }
        )
        // An empty description is left unset
        if (!description.isNullOrEmpty()) content.description = description
        return content
    }

    fun buildRetryContent(onRetry: () -> Unit) = PlaceHolderType.PlaceHolder(
        title = context.getString(Strings.error_title),
        imageRes = Drawables.img_placeholder,
        description = context.getString(Strings.error_description),
        button = context.getString(Strings.retry),
        onClickButtonListener = {
            onRetry.invoke()
        }
    )

    fun buildLoginContent(onLogin: () -> Unit) = PlaceHolderType.PlaceHolder(
        title = context.getString(Strings.login_required_title),
        imageRes = Drawables.img_placeholder,
        description = context.getString(Strings.login_required_description),
        button = context.getString(Strings.login),
        onClickButtonListener = {
            onLogin.invoke()
        }
    )

    fun buildLoadingContent() = PlaceHolderType.PlaceHolder(
        title = context.getString(Strings.loading_content_title),
        imageRes = Drawables.img_placeholder
    )

    fun buildWordContent(word: String) = PlaceHolderType.PlaceHolder(
        title = context.getString(Strings.word_not_found, word),
        imageRes = Drawables.img_placeholder
    )

    fun setupView(type: PlaceHolderType) {
        when (type) {
            is PlaceHolderType.Empty -> showLoading()
            is PlaceHolderType.PlaceHolder -> {
                setupPlaceHolderView(type)
            }
        }
    }

    /**
     * Hides the loading view and shows the image again, reversing showLoading. When imageRes is
     * null, the image from the previous call stays.
     */
    private fun setupPlaceHolderView(content: PlaceHolderType.PlaceHolder) {
        loadingView.gone()
        imageView.visible()
        content.imageRes?.let { imageView.setImageResource(it) }
        bindText(tvTitle, content.title)
        bindText(tvDescription, content.description)
        bindText(tvButton, content.button)
        // A null listener leaves whatever click handler the button already had.
        content.onClickButtonListener?.let { listener ->
            tvButton.onClickSetup { listener.invoke() }
        }
    }

    /**
     * The title stays visible with the loading text while the description and button are hidden.
     * setupPlaceHolderView shows them again when the content provides them.
     */
    fun showLoading() {
        imageView.invisible()
        tvButton.gone()
        tvDescription.gone()
        bindText(tvTitle, context.getString(Strings.loading))
        loadingView.visible()
        loadingView.playAnimation()
    }

    // Hides the view when there is no text to show
    fun bindText(view: TextView, content: String?) {
        if (content.isNullOrEmpty())
            view.gone()
        else {
            view.visible()
            view.text = content
            // Gravity is reset on each bind, so any centring applied elsewhere is overridden.
            view.gravity = Gravity.CENTER
        }
    }

    sealed class PlaceHolderType {
        /**
         * description is a var so that buildContent can set it after construction.
         */
        data class PlaceHolder(
            val title: String,
            var description: String? = null,
            val imageRes: Int? = null,
            val button: String? = null,
            val onClickButtonListener: (() -> Unit)? = null
        ) : PlaceHolderType()

        /**
         * Passed to setupView to show the loading state instead of content.
         */
        object Empty : PlaceHolderType()
    }

    companion object
}
