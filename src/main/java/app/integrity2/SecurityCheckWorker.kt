/*
 * Runs SignatureGuard's secondary check: runCheck waits three seconds, calls detectHooks, then
 * starts the secondary job again, so the hook scan repeats until a threat ends the process.
 */
package app.integrity2

import androidx.core.os.bundleOf
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import integrity.hooks.ThreatScanner
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

object SecurityCheckWorker : SignatureGuard() {

    override suspend fun runCheck() {
        delay(3_000L) 
        detectHooks()
        startSecondaryJob()
    }

    // Nếu phát hiện hook: ghi sự kiện rồi thoát tiến trình
    fun detectHooks() {
        val part = ThreatScanner.detectedThreat()
        // A null or empty scanner result counts as no threat; any other text is sent as the found
        // parameter.
        if (!part.isNullOrEmpty()) {
            Firebase.analytics.logEvent(
                /* name = */ "hk_detected",
                /* params = */ bundleOf(
                    "ver" to "785_6.13.6",
                    "found" to part
                )
            )
            exitProcess(0)
        }
    }
}
