/*
 * Handles a tap on a handwriting suggestion. It forwards the chosen word, its position and the
 * adapter's input and output to the dialog listener, then clears the canvas and empties the
 * suggestion list.
 */
package com.belmevex.zendevo.utils.app

import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.StringIntCallback
import kotlin.jvm.internal.Ref

class ItemWordSuggestClickCallback(
    private val onHandWriteEventDialogListener: HandWriteEventDialogListener?,
    private val adapter: Ref.ObjectRef<WordPaintSuggestAdapter?>,
    private val handWriteView: HandWriteCanvasView?
) : StringIntCallback {
    override fun execute(str: String, pos: Int) {
        // Nothing happens unless both the listener and the adapter are set.
        onHandWriteEventDialogListener?.let { onHandWriteEventDialogListener ->
            adapter.element?.let { adapter: WordPaintSuggestAdapter ->
                onHandWriteEventDialogListener.onSelectWord(
                    str,
                    pos,
                    adapter.getInput(),
                    adapter.getOutput()
                )
                // The canvas is cleared only after the selection is reported.
                handWriteView?.clearCanvas()
                this.adapter.element?.setNewData(arrayListOf())
            }
        }
    }
}
