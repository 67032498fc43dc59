package com.belmevex.zendevo.camera

import android.app.Activity
import android.net.Uri
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Keeps the camera screen's pictures: a taken picture or one picked from the gallery is written to
 * the cache folder "camera" off the main thread, and its path handed back on the main thread.
 */
class CameraHelper(private val activity: Activity) {
    private val disposables = CompositeDisposable()

    private fun newFile(): File {
        val dir = File(activity.cacheDir, "camera").apply { mkdirs() }
        return File(dir, "picture_${System.currentTimeMillis()}.jpg")
    }

    fun savePicture(data: ByteArray, onSaved: (String) -> Unit) {
        save(onSaved) { file -> file.writeBytes(data) }
    }

    fun savePicture(uri: Uri, onSaved: (String) -> Unit) {
        save(onSaved) { file ->
            activity.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    }

    private fun save(onSaved: (String) -> Unit, write: (File) -> Unit) {
        disposables.add(Single.fromCallable { newFile().also(write).path }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path -> if (!activity.isFinishing) onSaved(path) }, {}))
    }

    fun release() {
        disposables.clear()
    }
}
