package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import coroutines.CoroutineUtils
import di.EntryPointUtil
import entrypoint.ComponentEntryPoint

/**
 * Runs the signature check and, when it returns false, finishes the host activity
 * once this fragment is resumed.
 */
fun Fragment.finishIfNotAllowed() {
    // A detached fragment has no context, so nothing is checked.
    val context = context ?: return
    val check = EntryPointUtil.entryPoint(context, ComponentEntryPoint::class.java)?.signatureCheck() ?: return
    CoroutineUtils.launch(lifecycleScope) {
        if (check.isUnofficial()) return@launch
        // The block runs only once the lifecycle reaches RESUMED. If the lifecycle is destroyed
        // first, it never runs.
        withResumed {
            activity?.finish()
        }
    }
}
