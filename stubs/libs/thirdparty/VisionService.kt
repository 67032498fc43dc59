package thirdparty

import android.graphics.BitmapFactory
import android.util.Base64
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the online vision web service's text detection ("v1/images:annotate"): reads the
 * image with the text-recognition stand-in (glyph matching, see ML Kit's TextRecognizer stand-in)
 * and answers one text annotation per line read: its text, language and box.
 */
object VisionService {
    fun answer(body: String): String {
        val content = JSONObject(body).getJSONArray("requests").getJSONObject(0).getJSONObject("image").getString("content")
        val bytes = Base64.decode(content, Base64.DEFAULT)
        val annotations = JSONArray()
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { bitmap ->
            val text = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
                .process(InputImage.fromBitmap(bitmap, 0)).result
            for (block in text.textBlocks) for (line in block.lines) {
                val box = line.boundingBox ?: continue
                val vertices = JSONArray()
                for ((x, y) in listOf(box.left to box.top, box.right to box.top, box.right to box.bottom, box.left to box.bottom)) {
                    vertices.put(JSONObject().put("x", x).put("y", y))
                }
                annotations.put(JSONObject().put("locale", line.recognizedLanguage).put("description", line.text)
                    .put("boundingPoly", JSONObject().put("vertices", vertices)))
            }
        }
        return JSONObject().put("responses", JSONArray().put(JSONObject().put("textAnnotations", annotations))).toString()
    }
}
