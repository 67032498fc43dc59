package com.otaliastudios.cameraview;

/** Stand-in for CameraView's camera capabilities (see CameraView); the stand-in camera has none to report. */
public class CameraOptions {
}
