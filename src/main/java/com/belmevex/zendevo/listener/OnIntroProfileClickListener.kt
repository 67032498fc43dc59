package com.belmevex.zendevo.listener

/** Told what was tapped on the profile's premium intro (UPGRADE_TAG, POLICY_AND_TERM_TAG). */
interface OnIntroProfileClickListener {
    fun onIntroAction(tag: String)
}
