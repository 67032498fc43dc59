/*
 * Handles a speech-recognizer error code for the question screen. Only the
 * insufficient-permissions error gets special handling, and every error, that one included, ends
 * by stopping the fragment's mic state.
 */
package com.belmevex.zendevo.fragment.hsk

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.speech.SpeechRecognizer
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.google.android.material.snackbar.Snackbar

class MicPermissionCallback(private val context: Context, private val fragment: QuestionFragment) : (Int) -> Unit {
    override fun invoke(error: Int) {
        if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            // Only an AppCompatActivity context is handled, because startActivityForResult is
            // called on it. Any other context goes straight to updateStopMic.
            if (context is AppCompatActivity) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // With the permission already granted, recognition is retried through the
                    // recognizer activity for zh-CN. Its result comes back under the fragment's
                    // mic request code.
                    context.startActivityForResult(BottomSheetHelper.createRecognizeIntent("zh-CN"), fragment.PERMISSON_MIC_CODE)
                } else {
                    // The permission request and the snackbar happen together. binding!! throws if
                    // the fragment's view binding is null at this point.
                    fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), fragment.PERMISSON_MIC_CODE)
                    Snackbar.make(fragment.binding!!.root, R.string.access_denied, Snackbar.LENGTH_SHORT).setAction(
                        fragment.getString(
                            R.string.setting
                        )
                    ) {
                        // The Settings action opens this app's details page so the user can grant
                        // the microphone permission by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri: Uri = Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        fragment.startActivity(intent)
                    }.show()
                }
            }
        }
        // This runs for every error code, so the mic state is reset even when nothing else was
        // done.
        fragment.updateStopMic()
    }
}
