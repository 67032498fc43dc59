package dialog

/** The notebook search's name for the handwriting sheet. */
typealias HandwritingDialog = com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
