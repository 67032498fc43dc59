package com.belmevex.zendevo.view.card_stackview;

/** The side on which the cards under the top one peek out. */
public enum StackFrom {
    None, Top, Bottom, Left, Right
}
