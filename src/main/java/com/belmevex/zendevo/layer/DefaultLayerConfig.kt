package com.belmevex.zendevo.layer

import com.belmevex.zendevo.R

/** One layer of the home screen: its name, whether it is shown, and whether only premium users may hide it. */
data class Layer(val name: String, val enabled: Boolean = true, val premium: Boolean = false)

/** The home screen's layers as a new user gets them, top to bottom, and their titles. */
object DefaultLayerConfig {
    private val titles = linkedMapOf(
        "tip" to R.string.layer_tip,
        "qa" to R.string.layer_qa,
        "feedback" to R.string.layer_feedback,
        "test" to R.string.layer_test,
        "notebook" to R.string.layer_notebook,
        "personal" to R.string.layer_personal,
        "utility" to R.string.layer_utility,
        "ads" to R.string.layer_ads,
        "ai_lesson" to R.string.layer_ai_lesson,
        "theme_setting" to R.string.layer_theme_setting
    )

    fun getLayers(): List<Layer> = titles.keys.map { Layer(it, premium = it == "ads") }

    fun titleOf(name: String): Int? = titles[name]
}
