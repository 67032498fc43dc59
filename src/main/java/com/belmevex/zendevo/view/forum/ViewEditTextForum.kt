/*
 * Wraps a rich HTML input with a formatting toolbar and a nine-column color swatch grid, all
 * inflated into one constraint layout. A toolbar tap first updates that item's checked state and
 * the remembered selection position for its group, then runs the matching editor command. The
 * checked state after that toggle decides whether the color panel opens or closes. The text color
 * and background color lists share one RecyclerView and are swapped in by adapter. Link entry goes
 * through a dialog whose cancel and input callbacks both flip the remembered item back.
 */
package com.belmevex.zendevo.view.forum

import databinding.ViewEditTextForumBinding
import com.belmevex.zendevo.R.string as StringRes
import colors.update
import com.belmevex.zendevo.adapter.forum.post.ItemForumPostColorContent
import com.belmevex.zendevo.adapter.forum.post.ItemForumPostFilterContent
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.custom.RichInput
import dialog.MessageDialog
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.listener.DialogCallback
import callback.InputCallback
import com.belmevex.zendevo.extensions.hideView
import com.belmevex.zendevo.extensions.showView
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

class ViewEditTextForum @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views are children of this view before
     * setup runs in init.
     */
    private val binding = ViewEditTextForumBinding.inflate(LayoutInflater.from(context), this, true)
    private val pref by lazy { AppPreferences(context, "PREF_ZENDEVO") }

    private val filterAdapter by lazy { GroupieAdapter() }
    private var filterDataSource: Section? = null
    /**
     * Section positions of the checked item in each group, where -1 means none. alignSelected
     * starts at 6, so the first align tap unchecks whatever filter item sits at position 6.
     */
    private var bulletSelected = -1
    private var alignSelected = 6
    private var otherSelected = -1

    /**
     * Position of the checked text-color or background-color toolbar item, kept so that at most
     * one of the two stays marked.
     */
    private var colorSelected = -1

    private val textColorAdapter by lazy { GroupieAdapter() }
    private var textColorDataSource: Section? = null
    /**
     * Fed into update on each swatch pick and replaced by its return, so the next pick starts from
     * the last choice.
     */
    private var textColorValue = 52

    private val textBackgroundAdapter by lazy { GroupieAdapter() }
    private var textBackgroundDataSource: Section? = null
    private var textBackgroundValue = 45

    /**
     * Declared above the init block, so it already holds an empty string when setupEditor reads
     * it. Setting hint later pushes the value straight to the editor.
     */
    private var hintText = ""
    var hint: String
        get() = hintText
        set(value) {
            hintText = value
            binding.richInput.setPlaceholder(value)
        }

    /**
     * Reads back HTML markup, not plain text. The setter loads the string as HTML, so angle
     * brackets in plain text are parsed as tags.
     */
    var text: CharSequence
        get() = binding.richInput.getHtml()
        set(value) {
            binding.richInput.setHtml(value.toString())
        }

    /**
     * Only a holder: the editor listener installed once in setupEditor reads this at change time,
     * so a listener set after construction still gets every change.
     */
    private var onTextChangeListener: RichInput.OnTextChangeListener? = null

    init {
        setup()
    }

    fun setOnTextChangeListener(listener: RichInput.OnTextChangeListener) {
        onTextChangeListener = listener
    }

    private fun setup() {
        setupEditor()
        setupFilterList()
        // The color grid gets only its layout manager here. It has no adapter until a color
        // toolbar item is first checked.
        setupColorLayoutManager()
    }

    private fun setupEditor() {
        // Both stylesheets load when the style preference is 1 and night mode is on.
        if (pref.getEditorStyle() == 1) {
            binding.richInput.loadCSS("file:///android_asset/rich_editor/normalize_normal.css")
        }
        if (pref.isNightMode()) {
            binding.richInput.loadCSS("file:///android_asset/rich_editor/style_night.css")
        }
        binding.richInput.setBackgroundColor(Color.TRANSPARENT)
        binding.richInput.setPlaceholder(hintText)
        binding.richInput.setOnTextChangeListener(object : RichInput.OnTextChangeListener {
            override fun onTextChanged(text: String) {
                onTextChangeListener?.onTextChanged(text)
            }
        })
    }

    private fun setupColorLayoutManager() {
        binding.rvColor.layoutManager = object : GridLayoutManager(
            context, 9
        ) {
            override fun B(): Boolean {
                return false
            }
        }
    }

    private fun setupFilterList() {
        val dataSource = Section().apply {
            // Taps come back with the tapped item and its position inside this section, which the
            // selection fields store.
            add(ItemForumPostFilterContent.create(this@ViewEditTextForum::onItemFilterClickListener))
        }
        this.filterDataSource = dataSource
        filterAdapter.add(dataSource)
        binding.rvFilter.adapter = filterAdapter
    }

    private fun onItemFilterClickListener(item: ItemForumPostFilterContent, pos: Int) {
        // State is updated first so that applyStyle sees the toggled isChecked. For example,
        // tapping an unchecked text color item sets it true and opens the text color list, and
        // tapping it again sets it false and hides the panel.
        handleFilterItem(item, pos)
        applyStyle(item.action, item.isChecked)
    }


    private fun showColorPanel(isShow: Boolean, isTextColor: Boolean) {
        val colorLayout = binding.horizontalScrollView
        if (isShow) {
            colorLayout.showView()
            if (isTextColor) {
                // Switching between text and background color only swaps the adapter on the shared
                // grid.
                setupTextColorList()
            } else {
                setupTextBackgroundList()
            }
        } else {
            colorLayout.hideView()
        }
    }

    private fun setupTextColorList() {
        // Built once and kept, so the chosen swatch survives hiding and reopening the panel.
        if (textColorDataSource == null) {
            textColorDataSource = Section().apply {
                add(
                    ItemForumPostColorContent.create(
                        context, true, this@ViewEditTextForum::onTextColorSelectListener
                    )
                )
            }
            textColorAdapter.add(textColorDataSource!!)
        }
        binding.rvColor.adapter = textColorAdapter
    }

    private fun onTextColorSelectListener(item: ItemForumPostColorContent, pos: Int) {
        // Returns the index of the newly selected color
        textColorValue = item.update(pos, textColorValue, textColorDataSource!!)
        // Applies the picked swatch's color through the editor.
        binding.richInput.setTextColor(item.color)
    }

    private fun setupTextBackgroundList() {
        if (textBackgroundDataSource == null) {
            textBackgroundDataSource = Section().apply {
                add(
                    ItemForumPostColorContent.create(
                        context, false, this@ViewEditTextForum::onTextBackgroundSelectListener
                    )
                )
            }
            textBackgroundAdapter.add(textBackgroundDataSource!!)
        }
        binding.rvColor.adapter = textBackgroundAdapter
    }

    private fun onTextBackgroundSelectListener(item: ItemForumPostColorContent, position: Int) {
        textBackgroundValue = item.update(position, textBackgroundValue, textBackgroundDataSource!!)
        binding.richInput.setTextBackgroundColor(item.color)
    }

    private fun handleFilterItem(item: ItemForumPostFilterContent, position: Int) {
        // Without the section no state changes, though applyStyle still runs afterwards with the
        // item's unchanged isChecked.
        if (filterDataSource == null) return
        when (item.selectMode) {
            ItemForumPostFilterContent.SelectMode.BULLET_SINGLE_SELECT -> selectBulletOption(
                item, position
            )

            ItemForumPostFilterContent.SelectMode.ALIGN_SINGLE_SELECT -> selectAlignOption(
                item, position
            )

            ItemForumPostFilterContent.SelectMode.MULTI_SELECT -> selectColorOption(item, position)
            ItemForumPostFilterContent.SelectMode.OTHER_SELECT -> {
                // For the link item, the dialog's callbacks later flip this item again through
                // otherSelected.
                item.isChecked = !item.isChecked
                filterAdapter.u(position)
                otherSelected = position
            }
        }
    }

    private fun applyStyle(action: ItemForumPostFilterContent.FilterAction, isShow: Boolean) {
        when (action) {
            ItemForumPostFilterContent.FilterAction.BOLD -> binding.richInput.setBold()
            ItemForumPostFilterContent.FilterAction.ITALIC -> binding.richInput.setItalic()
            ItemForumPostFilterContent.FilterAction.UNDERLINE -> binding.richInput.setUnderline()
            ItemForumPostFilterContent.FilterAction.CROSSED -> binding.richInput.setStrikeThrough()
            ItemForumPostFilterContent.FilterAction.BULLET_NUMBER -> binding.richInput.setNumbers()
            ItemForumPostFilterContent.FilterAction.BULLET_DOT -> binding.richInput.setBullets()
            ItemForumPostFilterContent.FilterAction.ALIGN_LEFT -> binding.richInput.setAlignLeft()
            ItemForumPostFilterContent.FilterAction.ALIGN_CENTER -> binding.richInput.setAlignCenter()
            ItemForumPostFilterContent.FilterAction.ALIGN_RIGHT -> binding.richInput.setAlignRight()
            ItemForumPostFilterContent.FilterAction.TEXT_COLOR -> showColorPanel(isShow, true)
            ItemForumPostFilterContent.FilterAction.BACKGROUND_COLOR -> showColorPanel(isShow, false)
            ItemForumPostFilterContent.FilterAction.LINK -> showLinkDialog()
        }
    }

    /**
     * The earlier bullet is cleared. Tapping the same bullet again clears it and resets
     * bulletSelected, so no bullet stays selected.
     */
    private fun selectBulletOption(item: ItemForumPostFilterContent, currentPos: Int) {
        if (bulletSelected != -1) {
            filterDataSource!!.getItem(bulletSelected).apply {
                if (this is ItemForumPostFilterContent) {
                    this.isChecked = false
                    filterAdapter.u(bulletSelected)
                }
            }
        }
        if (bulletSelected == currentPos) {
            bulletSelected = -1
            return
        }
        // A different bullet goes from unchecked to checked. For example, with bullet 0 selected,
        // tapping 1 unchecks 0 above and checks 1 here.
        item.isChecked = !item.isChecked
        filterAdapter.u(currentPos)
        bulletSelected = currentPos
    }

    private fun selectAlignOption(item: ItemForumPostFilterContent, currentPos: Int) {
        if (alignSelected != -1) {
            filterDataSource!!.getItem(alignSelected).apply {
                if (this is ItemForumPostFilterContent) {
                    this.isChecked = false
                    filterAdapter.u(alignSelected)
                }
            }
        }
        // Align has no deselect. Tapping the selected align item unchecks it above, and the toggle
        // below checks it again, so it stays checked.
        alignSelected = currentPos
        item.isChecked = !item.isChecked
        filterAdapter.u(currentPos)
    }

    private fun selectColorOption(item: ItemForumPostFilterContent, currentPos: Int) {
        item.isChecked = !item.isChecked
        filterAdapter.u(currentPos)
        // Any other multi-select action only toggles itself and leaves colorSelected alone.
        if (item.action != ItemForumPostFilterContent.FilterAction.TEXT_COLOR && item.action != ItemForumPostFilterContent.FilterAction.BACKGROUND_COLOR) {
            return
        }
        // Checking text color while background color is checked unchecks background. Tapping the
        // same color item twice keeps colorSelected on it even though it is now unchecked.
        if (colorSelected != -1 && colorSelected != currentPos) {
            filterDataSource!!.getItem(colorSelected).apply {
                if (this is ItemForumPostFilterContent) {
                    this.isChecked = false
                    filterAdapter.u(colorSelected)
                }
            }
        }
        colorSelected = currentPos
    }

    private fun showLinkDialog() {
        MessageDialog.Builder(context)
            .setTitle(context.getString(StringRes.linkDialogTitle))
            .setMessage(context.getString(StringRes.linkDialogMessage))
            .setCancelCallback(object : DialogCallback {
                override fun onCancel() {
                    // Cancel restores the item the same way as the input path, so the tap that
                    // opened the dialog does not leave it checked.
                    toggleOtherSelection()
                }
            })
            .setInputCallback(object : InputCallback {
                override fun onInput(data: String) {
                    toggleOtherSelection()
                    // The entered text is passed on as an image source.
                    insertImage(data)
                }
            }).build().show()
    }

    private fun toggleOtherSelection() {
        if (otherSelected != -1) {
            // Toggles rather than clears, relying on the tap having checked the item just before
            // the dialog opened.
            filterDataSource!!.getItem(otherSelected).apply {
                if (this is ItemForumPostFilterContent) {
                    this.isChecked = !this.isChecked
                    filterAdapter.u(otherSelected)
                }
            }
        }
    }

    fun insertImage(link: String) {
        binding.richInput.apply {
            // Appends after the current HTML whatever the cursor position. htmlEncode escapes
            // quotes, ampersands and angle brackets, so the input stays inside the src attribute.
            setHtml(getHtml() + "<img src=\"${TextUtils.htmlEncode(link)}\">")
        }
    }


    companion object

}
