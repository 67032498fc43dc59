package com.belmevex.zendevo.listener

/**
 * What the camera screen's fragments ask of their host: the camera is running, leave (remembering
 * whether the last picture came from the camera), or show a taken or picked picture.
 */
interface CameraActionListener {
    fun onCameraStarted()
    fun setFinishOnBack(isCameraPhoto: Boolean)
    fun showImage(imagePath: String)
}
