package repository

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's own data kept on the device; here the picture links the user gave to words. */
class ProfileRepository private constructor(context: Context) {
    private val images = WordImages(context.getSharedPreferences("word_images", Context.MODE_PRIVATE))

    fun wordImages(): WordImages = images

    /** A picture link per word, as the user entered it. */
    class WordImages(private val store: SharedPreferences) {
        /** Hands the word's stored link (null when none) to onResult on the main thread. */
        fun fetchImageUrl(scope: CoroutineScope, word: String, onResult: (String?) -> Unit) {
            if (word.isBlank()) return
            scope.launch {
                val url = store.getString(word, null)
                withContext(Dispatchers.Main) { onResult(url) }
            }
        }

        fun saveImageUrl(word: String, url: String) {
            store.edit().putString(word, url).apply()
        }
    }

    companion object {
        @Volatile private var instance: ProfileRepository? = null

        fun getInstance(context: Context): ProfileRepository =
            instance ?: synchronized(this) {
                instance ?: ProfileRepository(context.applicationContext).also { instance = it }
            }
    }
}
