package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for EasyFlipView's two-sided card (not served by any registry here): a plain frame holding both sides.
 * Only what the app's layouts and code use.
 */
public class EasyFlipView extends android.widget.FrameLayout {
    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
