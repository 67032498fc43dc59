package com.belmevex.zendevo.activity.onboarding

/** What the onboarding steps ask of their screen. */
interface OnboardingView {
    /** Moves on with the chosen language, or asks for one when it has no dictionary. */
    fun checkLanguage()

    fun openMainActivity()
}
