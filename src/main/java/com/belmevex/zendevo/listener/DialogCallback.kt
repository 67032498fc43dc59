package com.belmevex.zendevo.listener

/**
 * Callback of dialogs and click animations. Each caller overrides the one it waits for; the
 * others do nothing.
 */
interface DialogCallback {
    fun execute() {}

    fun onConfirm() {}

    fun onCancel() {}

    fun onDone() {}

    fun onComplete() {}

    fun onAnimationEnd() {}

    fun onClickAnimated() {}

    fun onFinish() {}

    fun onResult(str: String) {}

    fun onControlClick() {}
}
