/*
 * Contract for a drag source that reports press, drag, release and tap events with x/y coordinates
 * to a listener, between activate with a starting point and deactivate.
 */
package com.belmevex.zendevo.chathead.hover;

import android.graphics.Point;

import androidx.annotation.NonNull;

public interface Dragger {
    interface DragListener {
        void onPress(float x, float y);
        void onDragStart(float x, float y);
        void onDragTo(float x, float y);
        void onReleasedAt(float x, float y);
        void onTap();
    }

    void activate(@NonNull DragListener listener, @NonNull Point initialPosition);
    void deactivate();

    void enableDebugMode(boolean enabled);
}
