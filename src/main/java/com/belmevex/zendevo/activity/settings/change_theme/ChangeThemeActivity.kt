/*
 * Lets the user pick a theme from groups the view model supplies, all shown through one recycler
 * adapter. The view model's LiveData streams feed the default, color, image and special groups
 * into that adapter, and `toolbarVisible` shows or hides the toolbar action. Each `themeChanged`
 * emission redraws the adapter and recolors the toolbar action from the current theme. Leaving
 * through the action, or through the back icon while the action is shown, goes through
 * `confirmExit`. When there are changes, that step asks first, then saves and restarts the main
 * screen as a fresh task with no animation.
 */
package com.belmevex.zendevo.activity.settings.change_theme

import com.belmevex.zendevo.adapter.ThemeAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databinding.ChangeThemeBinding
import com.belmevex.zendevo.view.dialog.AppDialog
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.viewmodel.ChangeThemeViewModel

class ChangeThemeActivity : BaseActivity<ChangeThemeBinding>() {
    companion object Navigator {
        fun createIntent(context: Context): Intent = Intent(context, ChangeThemeActivity::class.java)
    }

    /**
     * Obtained through `viewModels()`, so the same instance survives configuration changes and its
     * LiveData replays the latest values to the new observers.
     */
    val viewModel: ChangeThemeViewModel by viewModels()
    /**
     * Lazy, so the single adapter is built on first use and shared by the recycler view and every
     * submit method.
     */
    val adapter by lazy { ThemeAdapter() }


    fun configureBinding(binding: ChangeThemeBinding, savedInstanceState: Bundle?) {
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.themeChanged.observe(this) {
            applyTheme(it)
        }

        binding.recyclerView.adapter = adapter
    }

    fun setListeners(binding: ChangeThemeBinding) {
        this.binding.toolbar.setOnActionClickListener { confirmExit() }
        // The back icon only asks for confirmation while the action is visible, and that
        // visibility follows `toolbarVisible`. Otherwise it closes the screen directly without
        // saving.
        this.binding.toolbar.setToolbarIconOnClickListener {
            if (this.binding.toolbar.isActionVisible()) {
                confirmExit()
            } else {
                finish()
            }
        }
    }

    override fun getViewBinding(): ChangeThemeBinding = ChangeThemeBinding.inflate(layoutInflater)

    override fun ChangeThemeBinding.initConfig(savedInstanceState: Bundle?) =
        configureBinding(this, savedInstanceState)

    override fun ChangeThemeBinding.initListener() = setListeners(this)

    override fun initObservers() {
        viewModel.defaultThemes.observe(this) { submitDefaultThemes(it) }
        viewModel.colorThemes.observe(this) { submitColorThemes(it) }
        viewModel.imageThemes.observe(this) { submitImageThemes(it) }
        viewModel.specialThemes.observe(this) { submitSpecialThemes(it) }
        viewModel.toolbarVisible.observe(this) { applyToolbarVisibility(it) }
    }

    /**
     * The emitted id is not read. Selection and items are both refreshed, and the color is then
     * looked up again from `currentTheme()`.
     */
    private fun applyTheme(themeId: Int?) {
        adapter.refreshSelection()
        adapter.refreshItems()
        applyToolbarColor()
    }

    fun applyToolbarColor() {
        // With no current theme, or no color, the toolbar keeps its previous color.
        val config = viewModel.currentTheme() ?: return
        config.color?.let { color -> binding.toolbar.setActionBackgroundColor(color) }
    }

    private fun submitSpecialThemes(items: List<Any>) = adapter.setSpecialThemes(items)
    
    private fun submitDefaultThemes(items: List<Any>) = adapter.setDefaultThemes(items)
    
    private fun submitColorThemes(items: List<Any>) = adapter.setColorThemes(items)

    private fun submitImageThemes(items: List<Any>) = adapter.setImageThemes(items)

    private fun applyToolbarVisibility(visible: Boolean) =
        binding.toolbar.applyActionVisible(visible)

    private fun confirmExit() {
        // Unsaved changes: confirm, then save and reopen the main screen
        if (viewModel.hasChanges()) {
            AppDialog.Builder(this)
                .setTitle(getString(StringRes.themeDialogTitle))
                .setMessage(getString(StringRes.themeDialogMessage))
                .setNegativeText(getString(StringRes.themeDialogNegative))
                .setCancelable(true)
                .setPositiveText(getString(StringRes.themeDialogPositive))
                .setCallback(object : DialogCallback {
                    override fun onConfirm() {
                        viewModel.save()
                        openMainActivity()
                    }
                })
                .build()
                .show()
        } else {
            // With no changes, saving happens right away and this screen stays open.
            viewModel.save()
        }
    }

    private fun openMainActivity() {
        // API 34 and up use `overrideActivityTransition` with no enter or exit animation and a
        // transparent background. API 33 uses the three-argument overload, and older versions use
        // the deprecated two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0, Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            overridePendingTransition(0, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
        // `NEW_TASK` with `CLEAR_TASK` empties the current task, this screen included, so
        // `MainActivity` starts as its root. `NO_ANIMATION` matches the zeroed transitions above.
        val intent = MainActivity.newIntent(this, true).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(intent)
    }
}
