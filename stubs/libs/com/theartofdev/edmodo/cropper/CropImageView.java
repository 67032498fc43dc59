package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the image-cropper library's CropImageView (not served by any registry here): shows
 * a bitmap fitted into the view with a crop window over it (the whole image at first); dragging
 * near a side of the window moves that side, and getCroppedImage() returns the part of the bitmap
 * inside the window. Only what the app's layouts and code use.
 */
public class CropImageView extends android.widget.FrameLayout {
    private static final float TOUCH = 48f;
    private final Paint frame = new Paint();
    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private final RectF shown = new RectF();
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4f);
        frame.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts as the whole bitmap, whereas the library by default insets its first
        // crop window by a padding ratio.
        if (bitmap != null) window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int left = Math.max(0, (int) window.left);
        int top = Math.max(0, (int) window.top);
        int width = Math.min(bitmap.getWidth() - left, (int) window.width());
        int height = Math.min(bitmap.getHeight() - top, (int) window.height());
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float scale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * s) / 2f;
        shown.set(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, shown, null);
        canvas.drawRect(dx + window.left * s, dy + window.top * s, dx + window.right * s, dy + window.bottom * s, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = scale();
        float x = (event.getX() - shown.left) / s;
        float y = (event.getY() - shown.top) / s;
        float reach = TOUCH / s;
        switch (event.getAction()) {
            // Only the four sides can be grabbed here, whereas the library also drags corners and
            // moves the whole window from inside it.
            case MotionEvent.ACTION_DOWN:
                float[] distances = {Math.abs(x - window.left), Math.abs(y - window.top), Math.abs(x - window.right), Math.abs(y - window.bottom)};
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    if (distances[i] < reach && (dragging < 0 || distances[i] < distances[dragging])) dragging = i;
                }
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                float min = reach;
                if (dragging == 0) window.left = clamp(x, 0, window.right - min);
                if (dragging == 1) window.top = clamp(y, 0, window.bottom - min);
                if (dragging == 2) window.right = clamp(x, window.left + min, bitmap.getWidth());
                if (dragging == 3) window.bottom = clamp(y, window.top + min, bitmap.getHeight());
                invalidate();
                return true;
            default:
                dragging = -1;
                return true;
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
