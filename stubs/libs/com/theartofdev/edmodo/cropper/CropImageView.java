package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the image-cropper library's CropImageView (not served by any registry here): a plain frame.
 * Only what the app's layouts and code use.
 */
public class CropImageView extends android.widget.FrameLayout {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
