package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.text.SpannableString
import android.text.SpannableStringBuilder

/**
 * Builds a new SpannableStringBuilder so pinYin keeps its spans, which plain String concatenation
 * would drop.
 */
fun CharSequence?.plus(pinYin: SpannableString): CharSequence {
    return SpannableStringBuilder(this).append(pinYin)
}
