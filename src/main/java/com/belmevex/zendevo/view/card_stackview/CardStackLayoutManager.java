package com.belmevex.zendevo.view.card_stackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

/**
 * Lays the adapter's cards out as a stack: the card at topPosition on top, the next ones under it,
 * a little smaller and shifted to the stackFrom side. CardStackView drags and swipes the top card;
 * a swipe moves topPosition on and tells the listener.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private int topPosition = 0;
    private int visibleCount = 3;
    private boolean canScrollVertical = true;
    private StackFrom stackFrom = StackFrom.None;
    private boolean appearPending = false;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) return;
        if (topPosition >= count) return;
        int last = (int) Math.min((long) topPosition + visibleCount - 1, count - 1);
        // The lowest card is added first, so the top card is drawn last, over the others.
        for (int i = last; i >= topPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = i - topPosition;
            float shift = depth * 24f;
            view.setScaleX(1f - depth * 0.04f);
            view.setScaleY(1f - depth * 0.04f);
            view.setTranslationX(stackFrom == StackFrom.Right ? shift : stackFrom == StackFrom.Left ? -shift : 0f);
            view.setTranslationY(stackFrom == StackFrom.Bottom ? shift : stackFrom == StackFrom.Top ? -shift : 0f);
            view.setRotation(0f);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public CardStackListener getCardStackListener() {
        return listener;
    }

    public int getTopPosition() {
        return topPosition;
    }

    /** The card shown on top, or null while the stack is empty or not laid out. */
    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    /** The first and last adapter positions of the cards laid out. */
    public Pair<Integer, Integer> getVisibleRange() {
        int last = (int) Math.min((long) topPosition + visibleCount - 1, Math.max(getItemCount() - 1, topPosition));
        return new Pair<>(topPosition, last);
    }

    public int getTargetPosition() {
        return topPosition;
    }

    /** Moves the stack to position at once (no swipe: nothing is recorded) and reports the card that appears. */
    public void setTargetPosition(int position) {
        scrollToPosition(position);
        appearPending = true;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!appearPending) return;
        appearPending = false;
        View view = getTopView();
        if (view != null) listener.onCardAppeared(view, topPosition);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0) return;
        topPosition = position;
        requestLayout();
    }

    /** Called by the view once the top card has left the screen to the given side. */
    void onSwiped(View view, Direction direction) {
        listener.onCardDisappeared(view, topPosition);
        topPosition++;
        listener.onCardSwiped(direction);
        requestLayout();
    }

    /** Brings back the card swiped last. */
    void rewind() {
        if (topPosition == 0) return;
        topPosition--;
        requestLayout();
        listener.onCardRewound();
    }
}
