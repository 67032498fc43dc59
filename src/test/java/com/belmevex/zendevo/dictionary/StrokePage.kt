package com.belmevex.zendevo.dictionary

import com.belmevex.zendevo.view.svg_view.SvgWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * The call that the stroke page (assets/hand_write/hanzi-writer.html, its colours filled in, its
 * script beside it) gets once loaded: Robolectric's web view runs no script, so the page's load
 * is finished here.
 */
fun SvgWebView.pageCall(): String {
    val web = shadowOf(this)
    val page = web.lastLoadDataWithBaseURL
    assertEquals("file:///android_asset/hand_write", page.baseUrl)
    assertTrue(page.data.contains("<script src=\"hand_write/hanzi-writer.min.js\">") && !page.data.contains("<strokeColor>"))
    context.assets.open("hand_write/hanzi-writer.min.js").close()
    web.webViewClient.onPageFinished(this, page.baseUrl)
    return web.lastLoadedUrl
}

/** Whether [call] draws [word] on its hanzi-writer data (npm's hanzi-writer-data: strokes and their medians). */
fun drawsOnItsData(call: String, function: String, word: String) =
    call.startsWith("javascript:$function('$word', '{\"strokes\": [\"M ") && call.contains("\"medians\": [[[")
