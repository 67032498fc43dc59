/*
 * Hosts the camera flow in a single container: the camera fragment goes in first, and showImage
 * swaps in a detection fragment for a saved image path. Two flags track whether that image
 * fragment is showing and what the camera reported. onBackPressed reads them to choose between
 * returning to the camera and leaving the screen, and they survive recreation through the
 * saved-state bundle. After every fragment commit and every inset change, the toolbar's top
 * padding is set again from the stored insets. For non-premium users, an interval ad is shown when
 * the screen is finally left.
 */
package com.belmevex.zendevo.activity.camera

import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.CameraActionListener
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.fragment.CameraFragment
import com.belmevex.zendevo.camera.DetectFragment
import com.belmevex.zendevo.databinding.ActivityCameraBinding
import androidx.core.graphics.Insets
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.camera.CameraHelper
import androidx.core.view.WindowInsetsCompat
import com.belmevex.zendevo.utils_helper.app.AppPreferences

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class CameraActivity : BaseActivity<ActivityCameraBinding>(), CameraActionListener {

    /**
     * True while a fragment added through replaceFragment is showing.
     */
    private var hasPendingFragment = false
    /**
     * Set by setFinishOnBack and passed to the new CameraFragment when back leaves the image view.
     */
    private var isCameraResult = false
    var cameraHelper: CameraHelper? = null
        private set
    private var fragmentManager: FragmentManager = supportFragmentManager

    override fun getViewBinding(): ActivityCameraBinding = ActivityCameraBinding.inflate(layoutInflater)

    override fun ActivityCameraBinding.initConfig(savedInstanceState: Bundle?) {
        initViews(this, savedInstanceState)
    }

    override fun onCameraStarted() {}

    fun initViews(binding: ActivityCameraBinding, savedInstanceState: Bundle?){
        cameraHelper = CameraHelper(this)
        fragmentManager = supportFragmentManager
        if (savedInstanceState != null) {
            hasPendingFragment = savedInstanceState.getBoolean("hasPendingFragment", false)
            isCameraResult = savedInstanceState.getBoolean("isCameraResult", false)
        }
        // The camera fragment is added only on a fresh start. After recreation the fragment
        // manager restores the shown fragment itself, and a replace here would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.cameraContainer, CameraFragment())
                .runOnCommit { applyTopInsetPadding() }
                .commit()
        }

        val prefSetting = AppPreferences(
            this,
            "PREF_ZENDEVO"
        ).prefSettings
        // Premium users return before adsInterval is assigned, so the later adsInterval?.show()
        // has nothing to show for them.
        if (prefSetting?.isPremium == true) return
        adsInterval = AdsInterval(this)
    }

    override fun setFinishOnBack(isCameraPhoto: Boolean) {
        isCameraResult = isCameraPhoto
        // Goes through onBackPressed, so while an image is showing this returns to the camera
        // carrying the flag instead of closing.
        onBackPressed()
    }

    override fun showImage(imagePath: String) {
        replaceFragment(DetectFragment.newInstance(imagePath))
    }

    fun replaceFragment(fragment: Fragment) {
        if (isFinishing || isFinishing) return
        // Only this path sets the flag. Camera fragments brought back through
        // replaceFragmentAnimated count as the base state.
        hasPendingFragment = true
        fragmentManager.beginTransaction()
            .replace(R.id.cameraContainer, fragment)
            .runOnCommit { applyTopInsetPadding() }
            .commit()
    }

    fun replaceFragmentAnimated(fragment: Fragment) {
        if (isFinishing || isFinishing) return
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            ).replace(R.id.cameraContainer, fragment)
            .runOnCommit { applyTopInsetPadding() }
            .commit()
    }

    override fun onBackPressed() {
        // Leaving the image preview goes back to the camera instead of closing the screen
        if (hasPendingFragment) {
            // For example, showImage then back gives a camera fragment built with isCameraResult,
            // and the flag clears so a second back closes the screen.
            replaceFragmentAnimated(CameraFragment.newInstance(isCameraResult))
            hasPendingFragment = false
        } else {
            super.onBackPressed()
            // The ad is requested only after the default back handling has run.
            adsInterval?.show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in initViews, or the restored flags default to
        // false.
        outState.putBoolean("hasPendingFragment", hasPendingFragment)
        outState.putBoolean("isCameraResult", isCameraResult)
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraHelper?.release()
    }

    override fun onConfigEdgeToEdge(insets: WindowInsetsCompat, activityInsets: Insets): Boolean {
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val parent = binding.root
        // Assumes the root's layout params are MarginLayoutParams; any other type throws on this
        // cast.
        val lp = parent.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = activityInsets.left
        lp.rightMargin = activityInsets.right
        // Takes the larger value, e.g. a navigation bar bottom of 48 and an activity bottom of 0
        // gives a margin of 48.
        lp.bottomMargin = maxOf(bottomInset, activityInsets.bottom)
        // The top is left at zero because the top inset is applied as toolbar padding instead.
        lp.topMargin = 0
        parent.layoutParams = lp
        applyTopInsetPadding()
        return true
    }

    fun applyTopInsetPadding() {
        // Does nothing until insets are stored. The lookup through the root also reaches views
        // inside the container's current fragment, which is why each commit calls this again.
        val safePadding = activityInsects ?: return
        val topInset = safePadding.top

        val toolbar = binding.root.findViewById<View>(R.id.toolBar)
        // Only the top padding is replaced; the other three sides keep their current values.
        toolbar?.setPadding(
            toolbar.paddingLeft,
            topInset,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
    }

}
