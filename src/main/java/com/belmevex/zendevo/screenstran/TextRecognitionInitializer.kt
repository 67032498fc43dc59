package com.belmevex.zendevo.screenstran

import com.belmevex.zendevo.camera.utils.OfflineTextRecognition

/** Creates the on-device text recognition of the service, on its first offline scan. */
object TextRecognitionInitializer : () -> OfflineTextRecognition {
    override fun invoke(): OfflineTextRecognition = OfflineTextRecognition()
}
