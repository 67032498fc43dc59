/*
 * Shows an image decoded from a file path passed in the arguments, lets the user crop it, and
 * hands the result back to the host. newInstance stores the path in a bundle, onAttach adopts the
 * host as callback when it implements CropImageCallback, and onViewCreated loads the image. The
 * crop button stores the result in the shared companion field before notifying the host, which
 * reads it from there.
 */
package com.belmevex.zendevo.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentCropImageBinding

class CropImageFragment : BaseFragment(), View.OnClickListener {

    private var imagePath: String = ""

    /**
     * Stays null when the host does not implement CropImageCallback; both buttons then do nothing.
     */
    private var cropImageCallback : CropImageCallback? = null


    companion object {
        private const val PATH = "PATH"
        /**
         * Companion-level, so it outlives this fragment and is shared by every instance; it is
         * written in onClick just before onCroped fires.
         */
        var croppedBitmap : Bitmap? = null
        fun newInstance(path: String) = CropImageFragment().apply {
            val bundle = Bundle()
            bundle.putString(PATH, path)
            arguments = bundle
        }
    }

    private var binding: FragmentCropImageBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CropImageCallback) {
            cropImageCallback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCropImageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        initCropImageBitmap()
        binding!!.apply {
            ivBack.setOnClickListener(this@CropImageFragment)
            ivCrop.setOnClickListener(this@CropImageFragment)
        }
    }

    private fun initCropImageBitmap() {

        // Without arguments no image is loaded, but the buttons are still wired by initUI.
        arguments ?: return

        imagePath = arguments!!.getString(PATH) ?: ""

        // decodeFile returns null when the path is missing or cannot be decoded, so that case
        // shows a toast instead of an image.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)

        if (bitmap == null) {
            Toast.makeText(
                context, R.string.something_went_wrong, Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (activity == null || !isSafe()) return

        binding!!.cropImageView.setImageBitmap(bitmap)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back -> cropImageCallback?.onBackCrop()
            R.id.iv_crop -> {
                // The result is assigned before the callback so the host sees the new crop when
                // onCroped runs.
                croppedBitmap = binding!!.cropImageView.croppedImage
                cropImageCallback?.onCroped()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the view hierarchy is not kept past the view's lifetime.
        binding = null
    }

    interface CropImageCallback{
        fun onBackCrop()
        fun onCroped()
    }
}
