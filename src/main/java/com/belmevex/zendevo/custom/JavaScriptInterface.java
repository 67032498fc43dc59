/*
 * Bridges calls from page script in a WebView to app callbacks. Text taps, video play and pause,
 * and text-selection changes each forward their arguments to the callback given at construction.
 */
package com.belmevex.zendevo.custom;

import android.webkit.JavascriptInterface;

import com.belmevex.zendevo.listener.StringCallback;
import com.belmevex.zendevo.listener.VoidCallback;

public class JavaScriptInterface {
    private StringCallback stringCallback;
    private VoidCallback onPlayVideoCallback;
    private VoidCallback onPauseVideoCallback;
    private TextSelectCallback onTextSelectChangeCallback;

    /**
     * Only the four-argument constructor sets the play and pause callbacks, and only the two- and
     * four-argument ones set the selection callback. Bridge methods call their callback without a
     * null check, so the page must not invoke one that was never set.
     */
    public JavaScriptInterface(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    public JavaScriptInterface(StringCallback stringCallback, TextSelectCallback onTextSelectChangeCallback) {
        this.stringCallback = stringCallback;
        this.onTextSelectChangeCallback = onTextSelectChangeCallback;
    }

    public JavaScriptInterface(StringCallback stringCallback, VoidCallback onPlayVideoCallback, VoidCallback onPauseVideoCallback, TextSelectCallback onTextSelectChangeCallback) {
        this.stringCallback = stringCallback;
        this.onPlayVideoCallback = onPlayVideoCallback;
        this.onPauseVideoCallback = onPauseVideoCallback;
        this.onTextSelectChangeCallback = onTextSelectChangeCallback;
    }

    /**
     * WebView runs bridge methods on a background thread, so callbacks that touch views must post
     * to the main thread.
     */
    @JavascriptInterface
    public void onClickText(String text) {
        this.stringCallback.execute(text);
    }

    @JavascriptInterface
    public void onPlayVideo() {
        this.onPlayVideoCallback.execute();
    }

    @JavascriptInterface
    public void onPauseVideo() {
        this.onPauseVideoCallback.execute();
    }

    @JavascriptInterface
    public void onTextChange(String oldVal, String text, String start, String end, String stustate) {
        this.onTextSelectChangeCallback.onSelect(oldVal, text, start, end, stustate);
    }
}
