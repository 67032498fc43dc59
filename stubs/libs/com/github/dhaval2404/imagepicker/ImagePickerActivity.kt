/*
 * Part of the ImagePicker stand-in (see ImagePicker.kt): opens the system's image chooser and
 * returns the chosen picture copied into the app's cache, as a file Uri; a cancelled or unreadable
 * choice returns RESULT_CANCELED.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File

class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val chooser = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(chooser, PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data.takeIf { requestCode == PICK && resultCode == RESULT_OK }
        val file = picked?.let { uri ->
            runCatching {
                val out = File(File(cacheDir, "image_picker").apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")
                contentResolver.openInputStream(uri)!!.use { input -> out.outputStream().use { input.copyTo(it) } }
                out
            }.getOrNull()
        }
        if (file == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }

    private companion object {
        const val PICK = 1
    }
}
