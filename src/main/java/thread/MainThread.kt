package thread

import androidx.lifecycle.LifecycleOwner
import com.belmevex.zendevo.extensions.MainThreadRunner

/** Runs [block] on the main thread while [owner] lives (the newer screens' name for MainThreadRunner). */
fun runOnMainThread(owner: LifecycleOwner, block: () -> Unit) = MainThreadRunner.runOnMain(owner, block)
