package com.belmevex.zendevo.activity.forum

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.fragment.dialog.PostEditorBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * Writes a new post, or edits the one given as JSON under "postEdit": the forum's editor sheet,
 * PostEditorBSDF, which closes this screen with it. A post sent tells the forum's lists to reload.
 */
class PostEditorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f is PostEditorBSDF) finish()
            }
        }, false)
        if (savedInstanceState != null) return
        val post = intent.getStringExtra("postEdit")?.let { Gson().fromJson(it, PostData.Post::class.java) }
        PostEditorBSDF().apply {
            onPostSuccessfully = { EventBus.getDefault().post(EventMessage(EventState.EVENT_EDIT_POST, "")) }
        }.showEditDialog(supportFragmentManager, post)
    }
}
