/*
 * Shows a full-screen bottom sheet that loads one image, given as a string passed to Glide, into a
 * photo view. The companion show keeps the last created viewer in a static field and returns early
 * while that viewer is still added, so repeated calls do not stack sheets. The image string
 * travels in the arguments Bundle and is loaded in onViewCreated. A missing or empty value leaves
 * the view blank.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.databinding.BsdfViewPhotoBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class ViewPhotosBSDF : BaseFullScreenBSDF() {

    private var binding: BsdfViewPhotoBinding? = null

    companion object {
        /**
         * Lives in the companion across fragment lifetimes; it is set in show and cleared only in
         * onDismiss.
         */
        private var instance: ViewPhotosBSDF? = null

        fun show(image: String, fm: FragmentManager) {
            // Only one viewer is shown at a time
            if (instance?.isAdded == true) {
                return
            }

            val bundle = Bundle().apply {
                putString("image", image)
            }
            instance = ViewPhotosBSDF()
            instance?.arguments = bundle
            // A fragment's tag is null until it is added, so the image string becomes the tag
            // here.
            instance?.show(fm, instance?.tag ?: image)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BsdfViewPhotoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getArgument()
        binding?.imgClose?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    private fun getArgument() {
        // With a default of an empty string, a missing key and an empty value both take the early
        // return below.
        val image = arguments?.getString("image", "")
        if (image.isNullOrEmpty()) return

        // The load needs both the binding and a context; if either is null, nothing is loaded.
        binding?.photoView?.let {
            context?.let { context ->
                Glide.with(context).load(image).into(it)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the static reference so the dismissed fragment is not kept alive by the
        // companion.
        instance = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
