/*
 * Runs HSKClient and HSKViewModel against the server: packages listed by level, a free exam
 * opened, a paid one refused, a result sent and found in history and ranking, and an exam's
 * attachments downloaded into app storage. Rx calls are made synchronous with blockingFirst.
 */
package com.belmevex.zendevo.api.hsk

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.util.HSKClient
import com.belmevex.zendevo.viewmodel.HSKViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class HskServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun examsOfAPackageAreTakenAndTheResultComesBack() {
        val token = ServerSupport.signUpAndIn(context)
        val packages = HSKClient.getAllHskPackage("listhsk").blockingFirst()
        assertEquals(setOf(1, 2), packages.keys)
        // The exam with purchase 0 is expected to open, while the one with purchase 1 below is
        // refused with HTTP 402.
        val free = packages[1]!!.first { it.purchase == 0 }
        val exam = HSKClient.getHSKExam(free.id, "en", token).blockingFirst()
        assertEquals(listOf("Listening", "Reading", "Writing"), exam.skills.map { it.name })

        val paid = packages[1]!!.first { it.purchase == 1 }
        // runCatching keeps the error so its HTTP code can be checked; a success would leave null
        // and fail the cast.
        val refused = runCatching { HSKClient.getHSKExam(paid.id, "en", token).blockingFirst() }.exceptionOrNull()
        assertEquals(402, (refused as HttpException).code())

        // The answer goes out with id -1, and the server's id comes back in sent. 20f is the score
        // expected in the ranking below.
        val answer = HSKAnswer(-1, exam.id, 20f, "[]", "[]", "[]", "", System.currentTimeMillis() / 1000, 100)
        val sent = HSKClient.sendHistory(token, answer).blockingFirst()
        assertTrue(sent.id > 0)
        assertEquals(listOf(sent.id), HSKClient.getHSKHistory(token, exam.id).blockingFirst().map { it.id })
        // The server keeps other runs' results too: this attempt is ranked with its score.
        assertEquals(listOf(20), HSKClient.getHSKRanking("listhsk", 1).blockingFirst().ranking!!.filter { it.id == sent.id }.map { it.score })
    }

    @Test
    fun anExamsAttachmentsAreDownloadedBeforeItOpens() {
        val token = ServerSupport.signUpAndIn(context)
        HSKViewModel(context as android.app.Application).downLoadHSKAttachmentFile(context, token, "en", 1).blockingFirst()
        // The listening file is expected at DATA_DIR in filesDir. More than 1000 bytes shows real
        // audio, not an empty file.
        val audio = java.io.File(context.filesDir, "${HSKViewModel.DATA_DIR}/1_listening_1.wav")
        assertTrue(audio.length() > 1000)
    }
}
