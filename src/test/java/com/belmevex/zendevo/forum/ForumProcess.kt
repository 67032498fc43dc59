package com.belmevex.zendevo.forum

import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import com.belmevex.zendevo.viewmodel.ForumViewModel
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * A forum test's device and process: the device has its id (Robolectric leaves it unset), and each
 * test is a new process, so the process-wide forum view model and view-model factory (it keeps its
 * Application) start anew.
 */
class ForumProcess(private val tag: String) : ExternalResource() {
    override fun before() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device$tag")
    }

    override fun after() {
        ForumViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}
