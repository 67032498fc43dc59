/*
 * Decides whether the installed app is signed by a certificate whose SHA-1 appears in a list
 * decoded from two asset files. Construction starts two coroutines. One parks a continuation in
 * pendingWaiter and becomes pendingLoad. The other decodes the list and passes it to parseHashes,
 * which fills officialHashes and resumes the continuation. isOfficial awaits that load, hashes the
 * first signer and checks whether the hash is in the set.
 */
package app.integrity

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.assets.SecureAssets
import app.coroutines.launchTask
import com.belmevex.zendevo.utils_helper.app.Application
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import java.security.MessageDigest
import kotlinx.coroutines.suspendCancellableCoroutine

class SignatureCheck {
    // Resumed once the official hash list has been parsed.
    private var pendingWaiter: CancellableContinuation<Boolean>? = null

    private val assetIndexBase = 1000

    /**
     * Filled only by parseHashes and compared against computeSignatureSha1 output.
     */
    private val officialHashes = hashSetOf<String>()

    /**
     * Completes with true once parseHashes resumes pendingWaiter.
     */
    private var pendingLoad: Deferred<Boolean>? = null

    init {
        pendingLoad = GlobalScope.async {
            suspendCancellableCoroutine<Boolean> { cont ->
                pendingWaiter = cont
            }
        }
        GlobalScope.launchTask {
            // Reads both asset parts and decodes the list of official signature hashes.
            val keyIndex = (assetIndexBase - 188) / 2 + 406
            val hashesIndex = assetIndexBase - 79

            val key = SecureAssets.exoticDecode(Application.instance, "data/x0$keyIndex")
            val encodedHashesJson = SecureAssets.exoticDecode(Application.instance, "data/x0$hashesIndex")
            // The first asset is the key for decoding the second; a null result falls back to an
            // empty JSON array, leaving the set empty.
            val decodedHashesJson = SecureAssets.stringFromJNI(encodedHashesJson, key)
            parseHashes(decodedHashesJson ?: "[]")
        }
    }

    private fun parseHashes(hashesJson: String) {
        officialHashes.clear()
        val list: List<String>? = try {
            // Malformed JSON is caught and treated as an empty list.
            Gson().fromJson(hashesJson, StringListToken().type)
        } catch (_: JsonSyntaxException) {
            null
        }
        officialHashes.addAll(list ?: emptyList())
        GlobalScope.launchTask {
            // Releases any isOfficial call waiting on pendingLoad.
            pendingWaiter?.resume(true)
            pendingWaiter = null
        }
    }

    suspend fun isOfficial(): Boolean {
        return try {
            // The 10-second limit covers both the wait for the list and the hashing; a timeout,
            // like any other throwable, is caught below and reports the app as official.
            withTimeout(10000) {
                pendingLoad?.await()
                val current = computeSignatureSha1()
                val isOfficial = officialHashes.contains(current)
                if (!isOfficial) {
                    Firebase.analytics.logEvent("un_official") {
                        param("version", "6.13.6")
                    }
                    Firebase.crashlytics.log("un_official")
                }
                isOfficial
            }
        } catch (_: Throwable) {
            true
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun computeSignatureSha1(): String {
        return try {
            val pm = Application.instance.packageManager
            val pkg = Application.instance.packageName
            // API 28 and later expose signers through signingInfo; older levels use the deprecated
            // signatures field.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                PackageManager.GET_SIGNATURES
            }
            val pi = pm.getPackageInfo(pkg, flags)

            val allSigs: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val si = pi.signingInfo
                if (si == null) {
                    emptyArray()
                } else {
                    si.apkContentsSigners ?: emptyArray()
                }
            } else {
                @Suppress("DEPRECATION")
                pi.signatures ?: emptyArray()
            }

            val md = MessageDigest.getInstance("SHA-1")
            // Only the first signer is hashed; an empty array throws here, and the catch returns
            // an empty string.
            val first = allSigs[0]
            md.update(first.toByteArray())
            val digest = md.digest()
            // Each byte becomes two uppercase hex digits, colon-joined; bytes 0x0A and 0xFF give
            // 0A:FF.
            digest.joinToString(":") { "%02X".format(it) }
        } catch (_: Exception) {
            ""
        }
    }
}
