package com.belmevex.zendevo.extensions

import android.content.Context
import android.util.Log
import android.view.View
import com.belmevex.zendevo.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [block]; an exception it throws is logged instead of crashing the app. */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job =
    launch(CoroutineExceptionHandler { _, e -> Log.e("launchSafely", "coroutine failed", e) }, block = block)

/** Logs a bare analytics event. */
fun Context.trackEvent(event: String) = FirebaseAnalytics.getInstance(this).logEvent(event, null)

fun View.showShortSnackbar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

/** A message that stays until its OK is pressed, which runs [action]. */
fun View.showActionSnackbar(message: String, action: () -> Unit) =
    Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok) { action() }.show()
