/*
 * Private operators let + join a CharSequence or a Spannable to a SpannableString by copying the
 * left side into a new builder and appending, so both sides keep their spans.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import io.reactivex.disposables.CompositeDisposable

private operator fun CharSequence?.plus(pinYin: SpannableString): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.append(pinYin)
    return ssb
}

private operator fun Spannable.plus(addPinyin: SpannableString): CharSequence {
    val ssb = SpannableStringBuilder(this)
    ssb.append(addPinyin)
    return ssb
}

private var disposable = CompositeDisposable()
