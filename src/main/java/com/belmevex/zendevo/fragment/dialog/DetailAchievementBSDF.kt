/*
 * Shows one achievement, looked up by id, in a full-height bottom sheet, together with the current
 * user's profile. It also lets the user toggle and save whether the achievement is selected, or
 * share a snapshot of the sheet. newInstance stores the id and flag as arguments, and onCreate
 * reads them back. onViewCreated then opens the achievement store and runs initUI, which loads the
 * record before it styles the select button. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databinding.BsdfDetailAchievementBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.UtilsHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.ByteArrayOutputStream

/**
 * A single onClick handles both buttons and tells them apart by view id.
 */
class DetailAchievementBSDF : BaseBSDF(), View.OnClickListener {

    companion object {
        /**
         * The keys "arc_id" and "showFull" must match the ones read in onCreate, or the defaults 0
         * and false are used.
         */
        fun newInstance(id: Int, showFull: Boolean): DetailAchievementBSDF {

            val frm = DetailAchievementBSDF()
            val bundle = Bundle()
            bundle.putInt("arc_id", id)
            bundle.putBoolean("showFull", showFull)
            frm.arguments = bundle
            return frm
        }
    }

    /**
     * Stays 0 when the fragment has no arguments, so the lookup then runs with id 0.
     */
    private var arcId: Int = 0
    /**
     * Every binding!! below assumes the view still exists; the field is null before onCreateView
     * and after onDestroyView.
     */
    private var binding: BsdfDetailAchievementBinding? = null

    var handleAchievement: HandleAchievement? = null

    /**
     * Stays null when the lookup returns nothing; the select click then does nothing and the
     * button shows as unselected.
     */
    var achievement: Achievement? = null
    private var showFull: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            arcId = requireArguments().getInt("arc_id")
            showFull = requireArguments().getBoolean("showFull")
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BsdfDetailAchievementBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // The handle must be set before initUI, because setupAchievement reads through it;
            // with no context, neither runs.
            handleAchievement = AchievementDatabase(it).handleAchievement
            initUI()
        }
    }

    private fun initUI() {
        // Loading runs first so that updateButtonSelect reflects the stored selection state.
        setupAchievement()
        binding!!.pulsator.start()
        updateButtonSelect(achievement?.isSelected ?: false)
        binding!!.btSelect.setOnClickListener(this)
        binding!!.btShare.setOnClickListener(this)
        activity?.let {
            val displayMetrics = DisplayMetrics()
            it.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The sheet is made slightly shorter than the screen: for example, 2000 px minus a
            // 24dp value that converts to 72 px gives 1928 px.
            binding?.root?.layoutParams?.height =
                displayMetrics.heightPixels - Converter.dp2px(24F, context)
            binding?.root?.requestLayout()
        }
    }

    fun setupAchievement() {
        achievement = handleAchievement?.getAchievement(arcId)
        context?.let {
            achievement?.let { data ->
                val id = resources
                    .getIdentifier("arc_" + data.id, "drawable", it.packageName)
                Glide.with(it).load(id).into(binding!!.ivAchievement)
                binding!!.tvTitle.text = StringHelper.getStringResourceByName(it, data.name)
                binding!!.tvDesc.text = StringHelper.getStringResourceByName(it, data.desc)
                binding!!.tvDate.text = achievement?.formattedDate
                // Name, avatar and crown are filled only when a profile with a non-null username
                // exists; otherwise the layout's own values remain.
                pref?.profile?.let { user ->
                    if (user.username != null) {
                        binding!!.tvName.text = user.username
                        UtilsHelper.setAvatarImage(context, user.image, binding!!.imgAvatar)
                        binding!!.ivCrowns.visibility = if (user.isSuperr) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The action runs in the callback after the press animation at scale 0.96, not at once on
        // the tap.
        AnimationHelper.scaleAnimation(v, VoidCallback {
            when (v!!.id) {
                R.id.bt_share -> {
                    shareBitMap()
                }
                R.id.bt_select -> {
                    if (achievement == null) return@VoidCallback
                    // Flips the state: a selected achievement becomes 0 and an unselected one
                    // becomes 1. The button is then restyled from this new value, not read back
                    // from the store.
                    val select = if (achievement!!.isSelected) 0 else 1
                    achievement?.select = select
                    handleAchievement?.selectAchievement(achievement!!)
                    updateButtonSelect(select == 1)
                }
            }
        }, 0.96f)
    }

    /**
     * true gives the filled "selected" style; false gives the rounded "select" style.
     */
    fun updateButtonSelect(isSelect: Boolean) {
        if (isSelect) {
            binding?.btSelect?.setBackgroundResource(R.drawable.bg_button)
            binding?.btSelect?.setTextColor(resources.getColor(R.color.colorTextWhiteConstant))
            binding?.btSelect?.text = resources.getText(R.string.selected)
        } else {
            binding?.btSelect?.setBackgroundResource(R.drawable.bg_button_round)
            binding?.btSelect?.setTextColor(resources.getColor(R.color.colorTextBlack))
            binding?.btSelect?.text = resources.getText(R.string.select)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        // The sheet view is looked up in the show listener, after the dialog has laid out its
        // content.
        bottomSheetDialog.setOnShowListener {
            activity?.let { ft ->
                val dm = DisplayMetrics()
                ft.windowManager.defaultDisplay.getMetrics(dm)
                val bottomSheet = bottomSheetDialog
                    .findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With the peek height set to the full screen height and collapse forced back to
                // expanded, the sheet can only be fully open or hidden.
                behavior.peekHeight = dm.heightPixels
                behavior.isHideable = true
                behavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Collapsing snaps back to expanded; hiding closes the dialog
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
        return dialog
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; createBitmap
     * throws for a zero width or height.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        val returnedBitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            // With no background, the view is drawn over white so the JPEG has no transparent
            // areas.
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    private fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val title = "Title"
        // Saves the bitmap into the shared image store under the fixed title and returns its
        // location as a string for the share intent.
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            title,
            null
        )
        return Uri.parse(path)
    }

    fun shareBitMap() {
        // Snapshotting needs both a context and a live view; without either, nothing happens.
        if (context == null || view == null) return
        context?.let {
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                val view = requireView()
                // This return exits shareBitMap itself, so no chooser opens when no bitmap is
                // available.
                val bitmap: Bitmap = getBitmapFromView(view) ?: return
                val uri: Uri = getImageUri(it, bitmap)
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            // If no app can handle the chooser, the exception is only logged and the sheet stays
            // open.
            try {
                startActivity(Intent.createChooser(share, "My Profile ..."))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so it does not hold the destroyed view hierarchy.
        binding = null
    }
}
