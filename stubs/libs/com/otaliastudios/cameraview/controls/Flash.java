package com.otaliastudios.cameraview.controls;

/** Stand-in for CameraView's flash modes (see CameraView). */
public enum Flash {
    OFF, ON, AUTO, TORCH
}
