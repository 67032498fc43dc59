package com.belmevex.zendevo.view.card_stackview;

import android.view.View;

/** What a card stack reports: a drag of its top card, a swipe, a cancelled drag, a rewind, and the cards coming and going. */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
