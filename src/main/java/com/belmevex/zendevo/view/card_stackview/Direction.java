package com.belmevex.zendevo.view.card_stackview;

/** The side a card is dragged or swiped to. */
public enum Direction {
    Left, Right, Top, Bottom
}
