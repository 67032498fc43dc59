package com.belmevex.zendevo.utils_helper.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object StringUtils {
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
