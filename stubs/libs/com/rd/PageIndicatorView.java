package com.rd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for PageIndicatorView's view (not served by any registry here): a plain view.
 * Only what the app's layouts and code use.
 */
public class PageIndicatorView extends android.view.View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
