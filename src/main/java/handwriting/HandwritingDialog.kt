package handwriting

/** The newer screens' name for the handwriting sheet. */
typealias HandwritingDialog = com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
