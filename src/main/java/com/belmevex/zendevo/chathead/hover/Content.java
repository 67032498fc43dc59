/*
 * Contract for a section's content: an optional view, show and hide callbacks, and a fullscreen
 * flag.
 */
package com.belmevex.zendevo.chathead.hover;

import android.view.View;

import androidx.annotation.Nullable;

public interface Content {
    @Nullable
    View getView();
    void onShown();
    void onHidden();

    boolean isFullscreen();
}
