/*
 * Receives selection changes that JavaScriptInterface forwards from page script, all as strings.
 */
package com.belmevex.zendevo.custom;

public interface TextSelectCallback {
    void onSelect(String oldVal, String text, String start, String end, String state);
}
