package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Flash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraView's camera preview (the camera is a device, which this machine has not):
 * it opens with its lifecycle owner and, on takePicture(), hands its listeners the picture of the
 * scene in front of the lens. The scene is the image file named by the system property
 * "zendevo.camera" (or the ZENDEVO_CAMERA environment variable); without one the lens sees a blank
 * white frame of the view's size. Only what the app's code uses.
 */
public class CameraView extends FrameLayout implements DefaultLifecycleObserver {
    public static final String PROPERTY = "zendevo.camera";

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Flash flash = Flash.OFF;
    private float zoom = 0f;
    private boolean opened = false;

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        open();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        close();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        listeners.clear();
    }

    public void open() {
        if (opened) return;
        opened = true;
        for (CameraListener l : new ArrayList<>(listeners)) l.onCameraOpened(new CameraOptions());
    }

    public void close() {
        if (!opened) return;
        opened = false;
        for (CameraListener l : new ArrayList<>(listeners)) l.onCameraClosed();
    }

    public boolean isOpened() {
        return opened;
    }

    public void addCameraListener(@NonNull CameraListener listener) {
        listeners.add(listener);
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(@NonNull Flash flash) {
        this.flash = flash;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
    }

    /** Delivers the scene as a JPEG (or the scene file's own bytes) on the main thread. */
    public void takePicture() {
        if (!opened) {
            for (CameraListener l : new ArrayList<>(listeners)) {
                l.onCameraError(new CameraException(new IllegalStateException("camera not open"), CameraException.REASON_PICTURE_FAILED));
            }
            return;
        }
        final byte[] data;
        try {
            data = scene();
        } catch (IOException e) {
            for (CameraListener l : new ArrayList<>(listeners)) l.onCameraError(new CameraException(e, CameraException.REASON_PICTURE_FAILED));
            return;
        }
        handler.post(() -> {
            PictureResult result = new PictureResult(data);
            for (CameraListener l : new ArrayList<>(listeners)) l.onPictureTaken(result);
        });
    }

    private byte[] scene() throws IOException {
        String path = System.getProperty(PROPERTY);
        if (path == null) path = System.getenv("ZENDEVO_CAMERA");
        if (path != null && new File(path).isFile()) return Files.readAllBytes(new File(path).toPath());
        Bitmap blank = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
