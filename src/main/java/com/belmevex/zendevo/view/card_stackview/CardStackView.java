/*
 * Turns horizontal touch drags into swipes for CardStackLayoutManager. onInterceptTouchEvent
 * claims a gesture once it moves more than 16 px sideways. onTouchEvent then moves and tilts the
 * top card, and on release either flies it out or animates it back. flyOut is shared by drag
 * releases and swipe(). The swiping flag blocks touches, swipe() and rewind() until the fly-out
 * ends and the manager has moved topPosition on.
 */
package com.belmevex.zendevo.view.card_stackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its adapter as a stack of cards (CardStackLayoutManager): the top card
 * follows a horizontal drag; let go past a third of the width it flies out to that side, else it
 * comes back. swipe() sends it out to the right without a drag, rewind() brings the last one back.
 */
public class CardStackView extends RecyclerView {
    /**
     * A released drag must exceed this fraction of the view width to become a swipe. On a 1000 px
     * view, a release 350 px to the left gives ratio 0.35, so the card flies out left.
     */
    private static final float SWIPE_THRESHOLD = 0.3f;
    private float downX;
    private boolean dragging;
    /**
     * Set from the start of flyOut until its end action. While it is set, touches fall through to
     * RecyclerView's own handling, and swipe() and rewind() do nothing.
     */
    private boolean swiping;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private CardStackLayoutManager manager() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof CardStackLayoutManager ? (CardStackLayoutManager) lm : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // downX is reset for every new gesture, so both this method and onTouchEvent measure dx
        // from the finger's first position.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > 16) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = manager();
        View top = manager == null ? null : manager.getTopView();
        // Without a CardStackLayoutManager, without a laid-out top card, or during a fly-out, the
        // event goes to RecyclerView's default scrolling.
        if (top == null || swiping) return super.onTouchEvent(e);
        float dx = e.getX() - downX;
        // Capped at 1, so a drag wider than the view reports 1.
        float ratio = Math.min(1f, Math.abs(dx) / getWidth());
        Direction direction = dx > 0 ? Direction.Right : Direction.Left;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // The tilt grows with the drag: a drag of half the width turns the card 10
                // degrees.
                top.setRotation(dx / getWidth() * 20f);
                manager.getCardStackListener().onCardDragging(direction, ratio);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture never flies out, however far it went; it always springs back
                // and reports onCardCanceled.
                if (ratio > SWIPE_THRESHOLD && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    flyOut(top, direction);
                } else {
                    top.animate().translationX(0f).rotation(0f).setDuration(150).start();
                    manager.getCardStackListener().onCardCanceled();
                }
                return true;
        }
        return true;
    }

    private void flyOut(View top, Direction direction) {
        CardStackLayoutManager manager = manager();
        if (manager == null) return;
        swiping = true;
        // 1.5 widths from its place, which is far enough to be fully off screen.
        float target = (direction == Direction.Left ? -1.5f : 1.5f) * getWidth();
        top.animate().translationX(target).rotation(direction == Direction.Left ? -20f : 20f)
                .setDuration(200).withEndAction(() -> {
                    swiping = false;
                    top.setTranslationX(0f);
                    top.setRotation(0f);
                    // Translation and rotation are cleared before onSwiped, so the view does not
                    // keep the fly-out offset when the manager lays the stack out again.
                    manager.onSwiped(top, direction);
                    // Posted, so the lookup runs after this animation callback rather than inside
                    // it, once onSwiped has requested a layout. If getTopView finds no card, as
                    // past the last one, nothing is reported.
                    post(() -> {
                        View next = manager.getTopView();
                        if (next != null) manager.getCardStackListener().onCardAppeared(next, manager.getTopPosition());
                    });
                }).start();
    }

    /** Sends the top card out to the right, as a swipe without a drag. */
    public void swipe() {
        CardStackLayoutManager manager = manager();
        View top = manager == null ? null : manager.getTopView();
        if (top != null && !swiping) flyOut(top, Direction.Right);
    }

    /** The same as swipe(). */
    public void swipeOut() {
        swipe();
    }

    /** Brings back the card swiped last. */
    public void rewind() {
        CardStackLayoutManager manager = manager();
        if (manager != null && !swiping) manager.rewind();
    }
}
