package com.belmevex.zendevo.fragment.dialog

/** One page of the year in review: a heading and its figure. */
data class ReviewData(val title: String, val desc: String)
