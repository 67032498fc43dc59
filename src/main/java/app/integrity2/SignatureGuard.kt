package app.integrity2

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.belmevex.zendevo.utils_helper.app.AccountHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import inject.EntryPointUtil
import entrypoints.ComponentEntryPoint
import crypto.CipherUtils
import org.greenrobot.eventbus.EventBus
import concurrency.CoroutineUtils
import events.AppEvent
import java.lang.reflect.Type
import java.security.MessageDigest

/**
 * SignatureGuard: kiểm tra chữ ký APK, tải danh sách cho phép và vòng lặp kiểm
 * tra có thể bị hủy khi cần.
 */
abstract class SignatureGuard {

    /** 
     * Job chính (có thể start/cancel).
     */
    private var primaryJob: Job? = null
    /**
     * Job phụ (có thể start/cancel).
     */
    private var secondaryJob: Job? = null

    // Bộ nhớ cache các SHA-1 cho phép (allowed signatures)
    private val allowedSignatures = HashSet<String>()

    private val keyOffsetA = 1000
    private val keyOffsetB = 922

    private fun HashSet<String>.hasSignature(value: String): Boolean = contains(value)
    /**
     * %02X on a negative byte adds 256, so -1 prints "FF".
     */
    private fun Byte.toHex(): CharSequence = "%02X".format(this)

    private fun loadAllowedSignatures(jsonSt: String) {
        // Clear and refill hold the same lock isAllowed reads under, so a check never sees a
        // half-filled set.
        synchronized(this) {
            allowedSignatures.clear()
            // Malformed JSON also yields an empty list, and the old set is already cleared, so
            // earlier entries never survive a reload.
            val list = try { Gson().fromJson<List<String>>(jsonSt, stringListType) } catch (_: JsonSyntaxException) { null } ?: emptyList()
            allowedSignatures.addAll(list)
        }
    }

    /**
     * Trả về true nếu SHA-1 chữ ký hiện tại (của ứng dụng) nằm trong danh sách cho phép.
     * Có bọc try/catch; nếu có lỗi thì trả về false.
     */
    private fun isAllowed(): Boolean {
        return try {
            synchronized(this) { allowedSignatures.hasSignature(signatureSha1()) }
        } catch (_: Throwable) {
            // Any failure counts as not allowed.
            false
        }
    }

    /**
     * Lấy SHA-1 của chứng chỉ signing hiện tại dưới dạng hex uppercase colon-separated.
     * Nếu không lấy được, trả về chuỗi rỗng.
     */
    @Suppress("DEPRECATION")
    private fun signatureSha1(): String {
        return try {
            val context = Application.context() ?: return ""
            val pm = context.packageManager
            val packageName = context.packageName
            // API 28+ reads signing certificates; older levels need the deprecated flag, hence the
            // suppression.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES

            val info = pm.getPackageInfo(packageName, flag)
            val signatures: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = info.signingInfo
                signingInfo?.let { it.apkContentsSigners } ?: arrayOf()
            } else {
                info.signatures ?: arrayOf()
            }

            val digest = MessageDigest.getInstance("SHA-1")
            // Only the first signer is hashed; an empty array throws here and the catch returns
            // "".
            digest.update(signatures[0].toByteArray())
            // 20 SHA-1 bytes give 40 hex digits plus 19 colons, e.g. "AB:01:…".
            digest.digest().joinToString(":") { it.toHex() }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Đọc danh sách chữ ký cho phép, sau đó so sánh với chữ ký của ứng dụng.
     * Nếu không hợp lệ và đang có tài khoản thì đặt lại và phát sự kiện.
     */
    private fun verifySignature() {
        // rand1 is 1000 - 188 = 812 and rand2 is 922 * 2 - 923 = 921; each follows "/x0" in the
        // name of a secret read below.
        val rand1 = keyOffsetA - 188
        val rand2 = keyOffsetB * 2 - 923

        val k1 = CipherUtils.readSecret(Application.applicationContext(), "atad".reversed().toString() + "/x0" + rand1)
        val v1 = CipherUtils.readSecret(Application.applicationContext(), "atad".reversed().toString() + "/x0" + rand2)
        val x2 = CipherUtils.decrypt(v1, k1)

        // A null decrypt result becomes "[]", which leaves no allowed signature.
        loadAllowedSignatures(x2 ?: "[]")

        if (!isAllowed()) {
            // The reset and the event happen only while an account exists.
            if (accountHelper()?.account() != null) {
                accountHelper()?.reset()
                EventBus.getDefault().post(AppEvent.SIGNATURE_INVALID)
            }
        }
    }

    /**
     * Vòng lặp kiểm tra (được chạy trong CoroutineScope)
     */
    private suspend fun runCheckLoop() {
        // khởi tạo ban đầu - delay 15s trước
        delay(15_000L)
        verifySignature()
        // Relaunching from inside the primary job replaces it, so verification repeats about every
        // 15 s.
        startPrimaryJob()
    }

    private fun accountHelper(): AccountHelper? {
        val context = Application.context() ?: return null
        return EntryPointUtil.get(context, ComponentEntryPoint::class.java)?.accountHelper()
    }

    protected abstract suspend fun runCheck()

    protected fun startPrimaryJob() {
        synchronized(this) {
            cancelPrimary()
            primaryJob = CoroutineUtils.launchOn(GlobalScope) {
                runCheckLoop()
            }
        }
    }

    protected fun startSecondaryJob() {
        synchronized(this) {
            cancelSecondary()
            secondaryJob = CoroutineUtils.launchOn(GlobalScope) {
                runCheck()
            }
        }
    }

    private fun cancelPrimary() {
        synchronized(this) {
            primaryJob?.cancel()
            primaryJob = null
        }
    }

    private fun cancelSecondary() {
        synchronized(this) {
            secondaryJob?.cancel()
            secondaryJob = null
        }
    }

    private val stringListType: Type
        get() = object : TypeToken<List<String>>() {}.type
}
