/*
 * Tells whether the running app is signed by one of a fixed set of certificates. It reads the
 * app's own signing certificates from PackageManager and hashes each with SHA-1 into an upper-case
 * hex string. checkSignature returns true as soon as any of these hashes is in the accepted list.
 * API 28 and above read SigningInfo, while older releases read the signatures field. Any exception
 * while reading yields an empty list, so the check then returns false.
 */
package com.belmevex.zendevo.utils.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

class SignatureChecker {

    companion object {

        /**
         * Upper-case hex SHA-1 digests of certificates, 40 characters each, in the same form
         * bytesToHex produces.
         */
        private val acceptedSignature = mutableListOf(
            "ABFBE1FBA9CCACAA95603A8BAC679A577A22CE29",
            "E210D64EC5494CE9F28590AEABD65590C010A530"
        )

        /**
         * An empty list from getApplicationSignature gives the loop nothing to match, so the
         * result is false.
         */
        fun checkSignature(context: Context): Boolean {
            for (signature in getApplicationSignature(context)) {
                if (acceptedSignature.contains(signature)) return true
            }
            return false
        }

        private fun getApplicationSignature(context: Context): List<String?> {
            val packageName = context.packageName
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageManager = context.packageManager
                    val packageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    )
                    val signingInfo = packageInfo.signingInfo
                    // With several signers the current content signers are hashed; with one signer
                    // the rotation history is used, so a certificate the key was rotated from can
                    // also match.
                    if (signingInfo.hasMultipleSigners()) {
                        val signing = signingInfo.apkContentsSigners
                        val signatureList: MutableList<String?> = mutableListOf()
                        for (signature in signing) {
                            // The digest covers the encoded certificate bytes of this one
                            // signature, not the APK contents.
                            val digest = MessageDigest.getInstance("SHA")
                            digest.update(signature.toByteArray())
                            val digestBytes: ByteArray = digest.digest()
                            val shaHex: String? = bytesToHex(digestBytes)
                            signatureList.add(shaHex)
                        }
                        signatureList
                    } else {
                        val signing = signingInfo.signingCertificateHistory
                        val signatureList: MutableList<String?> = mutableListOf()
                        for (signature in signing) {
                            val digest = MessageDigest.getInstance("SHA")
                            digest.update(signature.toByteArray())
                            val digestBytes: ByteArray = digest.digest()
                            val shaHex: String? = bytesToHex(digestBytes)
                            signatureList.add(shaHex)
                        }
                        signatureList
                    }
                } else {
                    val packageManager = context.packageManager
                    @SuppressLint("PackageManagerGetSignatures")
                    val packageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    val signatures: Array<Signature?> = packageInfo.signatures
                    val signatureList: MutableList<String?> = mutableListOf()
                    for (signature in signatures) {
                        val digest = MessageDigest.getInstance("SHA")
                        // The !! throws on a null entry, and the catch below turns that into an
                        // empty list.
                        digest.update(signature!!.toByteArray())
                        val digestBytes: ByteArray = digest.digest()
                        val shaHex: String? = bytesToHex(digestBytes)
                        signatureList.add(shaHex)
                    }
                    signatureList
                }
            } catch (e: Exception) {
                emptyList<String>()
            }
        }

        /**
         * Each byte becomes two characters, high nibble first. Example: byte -1 masks to 255,
         * giving indices 15 and 15, so "FF"; byte 10 gives 0 and 10, so "0A".
         */
        private fun bytesToHex(bytes: ByteArray): String {
            val hexArray =
                charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
            val hexChars = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                // Masking with 0xFF undoes sign extension, otherwise a negative byte would give a
                // negative index into the table.
                val v = bytes[j].toInt() and 0xFF
                hexChars[j * 2] = hexArray[v ushr 4]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }
            return String(hexChars)
        }
    }
}
