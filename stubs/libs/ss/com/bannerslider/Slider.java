package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the banner slider library's Slider (not served by any registry here): a plain frame.
 * Only what the app's layouts and code use.
 */
public class Slider extends android.widget.FrameLayout {
    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
