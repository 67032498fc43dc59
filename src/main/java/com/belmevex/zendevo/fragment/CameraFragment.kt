/*
 * Runs the capture panel of the camera screen: a CameraView tied to the view lifecycle takes
 * pictures, and the system content picker brings in gallery images. Both kinds of image go through
 * the host CameraActivity's camera helper, which saves them and hands back a path that is passed
 * to the host's CameraActionListener. The isCameraPhoto flag records which source the last image
 * came from and is handed to the listener when back is pressed.
 */
package com.belmevex.zendevo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.databinding.FragmentCameraBinding
import com.belmevex.zendevo.listener.CameraActionListener
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash

/**
 * The camera of the camera screen: take a picture or pick one from the gallery; the host shows it.
 */
class CameraFragment : Fragment() {
    private var binding: FragmentCameraBinding? = null
    private var listener: CameraActionListener? = null
    /**
     * True when the last shown image came from the camera and false after a gallery pick; it
     * starts from the argument.
     */
    private var isCameraPhoto = true

    /**
     * Registered as a field so that it exists before the fragment is created, as the result API
     * requires; a cancelled pick gives null and does nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        (activity as? CameraActivity)?.cameraHelper?.savePicture(uri) { path ->
            isCameraPhoto = false
            listener?.showImage(path)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener gets no callbacks, since every call goes
        // through this nullable field.
        if (context is CameraActionListener) listener = context
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument, or a missing bundle, counts as a camera photo.
        isCameraPhoto = arguments?.getBoolean(IS_CAMERA_PHOTO, true) ?: true
        binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The camera opens and closes with the view's lifecycle.
        binding.cameraView.setLifecycleOwner(viewLifecycleOwner)
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onCameraOpened(options: CameraOptions) {
                listener?.onCameraStarted()
            }

            override fun onPictureTaken(result: PictureResult) {
                (activity as? CameraActivity)?.cameraHelper?.savePicture(result.data) { path ->
                    isCameraPhoto = true
                    listener?.showImage(path)
                }
            }
        })
        // The local binding shadows the field, so the click handlers hold a non-null binding.
        binding.takePictureFab.setOnClickListener { binding.cameraView.takePicture() }
        binding.btnGallery.setOnClickListener { pickImage.launch("image/*") }
        binding.tvGrallery.setOnClickListener { pickImage.launch("image/*") }
        binding.btnBack.setOnClickListener { listener?.setFinishOnBack(isCameraPhoto) }
        binding.btnFlash.setOnClickListener {
            // Any flash mode other than OFF switches to OFF, and OFF switches to TORCH.
            binding.cameraView.flash = if (binding.cameraView.flash == Flash.OFF) Flash.TORCH else Flash.OFF
        }
        binding.btnZoom.setOnClickListener {
            // Any zoom above 0 goes back to 0, and 0 goes to 0.5, so each tap switches between the
            // two.
            binding.cameraView.zoom = if (binding.cameraView.zoom > 0f) 0f else 0.5f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is gone, so the binding is not kept past its view.
        binding = null
    }

    companion object {
        private const val IS_CAMERA_PHOTO = "IS_CAMERA_PHOTO"

        fun newInstance(isCameraPhoto: Boolean) = CameraFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_CAMERA_PHOTO, isCameraPhoto) }
        }
    }
}
