package com.belmevex.zendevo.api.mock_test

import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.model.HskExam
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The mock test screens' calls to the backend's HSK service (blocking: call them off the main
 * thread). A test kind is "HSK", "TOCFL", "D4" or "HSKK".
 */
object MockTestClient {
    private const val HOST = "https://api.dictionary.example/"

    /** The server's package list of each kind. */
    fun packageType(kind: String) = when (kind.uppercase()) {
        "TOCFL" -> "listtocfl"
        "D4" -> "d4"
        "HSKK" -> "hskk"
        else -> "listhsk"
    }

    class HttpError(val code: Int) : Exception("HTTP $code")

    private fun call(request: Request.Builder): String {
        Backend.client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw HttpError(response.code)
            return response.body?.string() ?: ""
        }
    }

    private fun get(path: String, token: String? = null) =
        call(Request.Builder().url(HOST + path).apply { token?.let { header("Authorization", it) } })

    /** The tests of a kind by level, in the server's order. */
    fun packages(kind: String): Map<Int, List<ExamQuestion>> {
        val json = JsonParser.parseString(get("api/hsk/packages?type=" + packageType(kind))).asJsonObject
        return json.entrySet().associate { (level, list) ->
            level.toInt() to list.asJsonArray.map {
                val p = it.asJsonObject
                ExamQuestion(p["id"].asInt, p["label"]?.asString ?: "", kind.uppercase(), level.toInt(), p["purchase"]?.asInt ?: 0)
            }
        }
    }

    /** A test with its questions; a premium test answers 402 to a free user. */
    fun exam(id: Int, language: String, token: String?): HskExam =
        Gson().fromJson(get("api/hsk/exams/$id?lang=$language", token), HskExam::class.java)

    /** Sends a finished attempt: its score and its answers, one list a section. */
    fun sendResult(token: String, exam: HskExam): JsonObject {
        val parts = exam.sections.map { s ->
            s.groups.flatMap { it.questions }.flatMap { q -> q.subQuestions.ifEmpty { listOf(q) } }.map { q ->
                mapOf("question_id" to q.id, "answer" to (q.answers.getOrNull(q.chosen)?.content ?: q.userText ?: ""),
                    "correct" to q.isCorrect)
            }
        }
        val body = mapOf(
            "exam_id" to exam.id, "score" to (exam.score ?: 0f),
            "part_listen" to Gson().toJson(parts.getOrElse(0) { emptyList() }),
            "part_read" to Gson().toJson(parts.getOrElse(1) { emptyList() }),
            "part_write" to Gson().toJson(parts.drop(2).flatten()),
            "timestamp" to System.currentTimeMillis() / 1000,
            "process" to if (exam.answerItems().any { it.isAnswered && it.answers.isEmpty() }) 0 else 100,
        )
        return JsonParser.parseString(call(Request.Builder().url(HOST + "api/hsk/history").header("Authorization", token)
            .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())))).asJsonObject
    }

    /** The user's finished attempts of a test. */
    fun history(token: String, examId: Int): List<JsonObject> =
        JsonParser.parseString(get("api/hsk/history/$examId", token)).asJsonArray.map { it.asJsonObject }

    class RankEntry(val rank: Int, val username: String, val score: Int, val image: String?, val examId: Int)

    /** Users by their best score on a kind's tests of one level, or of every level when level is null. */
    fun ranking(kind: String, level: Int?): List<RankEntry> {
        val path = "api/hsk/ranking?type=" + packageType(kind) + (level?.let { "&level=$it" } ?: "")
        val json = JsonParser.parseString(get(path)).asJsonObject
        return json["ranking"].asJsonArray.map {
            val r = it.asJsonObject
            val u = r["user"].asJsonObject
            RankEntry(u["rank"].asInt, u["username"]?.takeIf { n -> !n.isJsonNull }?.asString ?: "",
                r["score"].asInt, u["image"]?.takeIf { i -> !i.isJsonNull }?.asString, r["exam_id"]?.asInt ?: 0)
        }
    }
}
