package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

/** Stand-in for CameraView's listener (see CameraView): camera opened or closed, picture taken, error. */
public abstract class CameraListener {
    public void onCameraOpened(@NonNull CameraOptions options) {}

    public void onCameraClosed() {}

    public void onCameraError(@NonNull CameraException exception) {}

    public void onPictureTaken(@NonNull PictureResult result) {}
}
