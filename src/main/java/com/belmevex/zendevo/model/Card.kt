package com.belmevex.zendevo.model

/** A study card the assistant hands over (MainActivity.openReviewCards): its content is the word. */
class Card(val content: String?)
