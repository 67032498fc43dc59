/*
 * Plain dialog counterpart of BaseBSDF. It keeps the same preference helper, the EventBus
 * registration paired across onCreate and onDestroy, analytics forwarding and the liveness check,
 * but it makes no theme choice.
 */
package com.belmevex.zendevo.fragment.dialog.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.PrefHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("UNUSED_PARAMETER")
abstract class BaseDF : DialogFragment() {
     var pref : PrefHelper ?= null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Registration happens before pref is built, so with no context pref stays null while
        // events still arrive.
        EventBus.getDefault().register(this)
        context?.let{
            pref = PrefHelper(it,
                "PREF_ZENDEVO")
        }
    }

    fun trackEvent(event : String, action: String, label: String){
        if(activity is BaseAppCompatActivity)
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
    }


    fun isSafe(): Boolean{
        return !this.isRemoving && this.activity != null && this.view != null
    }

    /**
     * With no thread mode, EventBus delivers on the posting thread. This method also lets register
     * succeed, since a class with no subscriber is rejected.
     */
    @Subscribe
    fun onEventBus(event: EventState){
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
