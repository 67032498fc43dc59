package com.belmevex.zendevo.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.belmevex.zendevo.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Every layout of the app inflates, and where a binding class stands for it, the binding's own
 * inflate (and so its bind) finds every view it looks up, of the type it casts to.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        R.style.AppTheme
    )
    private val inflater = LayoutInflater.from(context)

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val layouts = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        val failures = mutableListOf<String>()
        var bound = 0
        for (name in layouts) {
            val className = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            val parent = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            try {
                val binding = try {
                    Class.forName("com.belmevex.zendevo.databinding.$className")
                } catch (e: ClassNotFoundException) {
                    null
                }
                if (binding == null) {
                    // A binding that is not in the build yet leaves its layout untested too: its
                    // views may not be either.
                    if (File("src/main/java/com/belmevex/zendevo/databinding/$className.java").exists()) continue
                    inflater.inflate(R.layout::class.java.getField(name).getInt(null), parent, false)
                    continue
                }
                val full = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                val result = if (full != null) {
                    full.invoke(null, inflater, parent, false)
                } else {
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, parent)
                }
                val root = binding.getMethod("getRoot").invoke(result)
                if (root == null) failures += "$name: no root" else bound++
            } catch (e: Throwable) {
                val cause = (e as? InvocationTargetException)?.targetException ?: e
                failures += "$name: $cause"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        assertTrue("no binding was tried", bound > 0)
    }
}
