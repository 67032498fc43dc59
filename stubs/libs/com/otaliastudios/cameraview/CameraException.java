/*
 * Of CameraView's reason codes, this stub defines only picture failure, with the library's value,
 * and has no isUnrecoverable().
 */
package com.otaliastudios.cameraview;

/** Stand-in for CameraView's camera error (see CameraView). */
public class CameraException extends RuntimeException {
    public static final int REASON_PICTURE_FAILED = 4;
    private final int reason;

    public CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
