// Stand-in for OpenCC for Android (com.zqc.opencc), which no registry serves: the conversion kinds
// the app asks for (simplified <-> traditional).
package com.zqc.opencc.android.lib

enum class ConversionType(internal val icuId: String) {
    S2TW("Hans-Hant"),
    TW2S("Hant-Hans")
}
