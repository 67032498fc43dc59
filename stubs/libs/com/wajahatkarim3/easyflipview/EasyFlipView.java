package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for EasyFlipView's two-sided card (not served by any registry here): a plain frame holding both sides.
 * Only what the app's layouts and code use. As in the library, the first child is the back side and the
 * second the front; the front shows first and flipTheView turns the card over.
 */
public class EasyFlipView extends android.widget.FrameLayout {
    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean backShown;

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        showSide();
    }

    /** Turns the card over: the back side shows if the front did, and the other way round. */
    public void flipTheView() {
        backShown = !backShown;
        showSide();
    }

    public boolean isBackSide() {
        return backShown;
    }

    private void showSide() {
        if (getChildCount() < 2) return;
        getChildAt(0).setVisibility(backShown ? VISIBLE : GONE);
        getChildAt(1).setVisibility(backShown ? GONE : VISIBLE);
    }
}
