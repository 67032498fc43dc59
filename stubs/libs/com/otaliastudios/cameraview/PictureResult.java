package com.otaliastudios.cameraview;

/** Stand-in for CameraView's taken picture (see CameraView): the encoded image bytes. */
public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
