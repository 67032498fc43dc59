package utils

import com.belmevex.zendevo.api.Backend

/** Addresses of the newer screens' services. */
object AppConfig {
    /** A word's picture on the app's data host (the setting's address here), %s the encoded word. */
    fun thumbnailUrlFormat(): String = Backend.url("https://data.app.example/thumbnails/") + "%s.png"
}
