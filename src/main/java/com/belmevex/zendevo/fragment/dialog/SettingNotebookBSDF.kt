/*
 * A bottom-sheet dialog lets the user choose which notebook fields (word, pinyin, meaning) are
 * shown and how notebook entries are sorted, writing each choice straight into `pref`. Callers
 * must go through showSetting, which stores the two callbacks and the notebook type before showing
 * the sheet. initView then reads those fields when the view is built. Every switch change fires
 * the `onDone` callback, and every spinner selection fires the sort callback. The notebook type
 * decides which of two sort preferences is read and written.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databinding.BsdfSettingNotebookBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class SettingNotebookBSDF : BaseBSDF() {

    /**
     * Cleared in onDestroyView, so the `!!` uses inside listeners assume they only run while the
     * view exists.
     */
    private var binding: BsdfSettingNotebookBinding? = null
    private var onSwitchChange: (() -> Unit)? = null

    private var onSortChange: (() -> Unit)? = null
    private var typeNotebook = Category.TYPE_USER_OWNER

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfSettingNotebookBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding!!.run {
            swSettingWord.isChecked = pref?.isShowWordNotebook == true
            swSettingPinyin.isChecked = pref?.isShowPinyinNotebook == true
            swSettingMean.isChecked = pref?.isShowMeanNotebook == true

            // Turning off the last visible field re-checks the meaning switch instead
            swSettingWord.setOnCheckedChangeListener { _, isCheck ->
                if (!isCheck && pref?.isShowPinyinNotebook != true && pref?.isShowMeanNotebook != true) {
                    binding!!.swSettingMean.isChecked = true
                }
                // The word flag is stored even when the meaning switch was forced on.
                pref?.isShowWordNotebook = isCheck
                onSwitchChange?.invoke()
            }

            swSettingPinyin.setOnCheckedChangeListener { _, isCheck ->
                if (!isCheck && pref?.isShowWordNotebook != true && pref?.isShowMeanNotebook != true) {
                    // In this branch the pinyin flag is not written; only the meaning switch's own
                    // listener updates preferences.
                    binding!!.swSettingMean.isChecked = true
                } else pref?.isShowPinyinNotebook = isCheck
                onSwitchChange?.invoke()
            }

            swSettingMean.setOnCheckedChangeListener { _, isCheck ->
                if (!isCheck && pref?.isShowPinyinNotebook != true && pref?.isShowWordNotebook != true) {
                    // Re-checking this same switch re-enters this listener with isCheck true, so
                    // the else branch stores true and onSwitchChange runs a second time.
                    binding!!.swSettingMean.isChecked = true
                } else pref?.isShowMeanNotebook = isCheck
                onSwitchChange?.invoke()
            }

            tvDone.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        dismiss()
                    }
                }, 0.96f)
            }

            // The spinner position is what gets persisted, so this order (0 new→old, 1 old→new, 2
            // A→Z, 3 Z→A) must match how the stored value is read elsewhere.
            val dataSort = mutableListOf(
                "${getString(R.string.time)}: ${getString(R.string.new_old)}",
                "${getString(R.string.time)}: ${getString(R.string.old_new)}",
                "${getString(R.string.pinyin)}: A -> Z",
                "${getString(R.string.pinyin)}: Z -> A",
            )

            // Without a context the spinner gets no adapter or listener, and the sort settings are
            // left unchanged.
            val ctx = context ?: return@run

            val hiraganaAdapter = ArrayAdapter(ctx, R.layout.item_spn_custom, dataSort)
            hiraganaAdapter.setDropDownViewResource(R.layout.item_spn_custom)
            binding!!.spnSortNotebook.adapter = hiraganaAdapter

            binding!!.spnSortNotebook.setSelection(
                if (typeNotebook == Category.TYPE_USER_OWNER) pref?.sortingModeNotebookOwner ?: 2
                else pref?.sortingModeNotebook ?: 2
            )
            binding!!.spnSortNotebook.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        p2: Int,
                        p3: Long
                    ) {
                        if (typeNotebook == Category.TYPE_USER_OWNER) {
                            pref?.sortingModeNotebookOwner = p2
                        } else {
                            pref?.sortingModeNotebook = p2
                        }
                        onSortChange?.invoke()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }
        }
    }

    /**
     * typeNotebook must be set here, before show, because initView reads it when the view is
     * created.
     */
    fun showSetting(
        fm: FragmentManager,
        type: Int,
        onDone: (() -> Unit),
        onSortChange: (() -> Unit)
    ) {
        this.onSwitchChange = onDone
        this.onSortChange = onSortChange
        this.typeNotebook = type
        this.show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
