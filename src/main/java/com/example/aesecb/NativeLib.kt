package com.example.aesecb

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding under the project's own key: the data files in assets/local and the API
 * bodies are made with it.
 */
object NativeLib {

    private val KEY = SecretKeySpec("midalor.aesecb16".toByteArray(Charsets.US_ASCII), "AES")

    /**
     * The SHA-256 fingerprint of the app's signing certificate (AA:BB:...), "" when there is none.
     */
    fun init(context: Context): String {
        return try {
            val pm = context.packageManager
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            val cert = signatures?.firstOrNull() ?: return ""
            MessageDigest.getInstance("SHA-256").digest(cert.toByteArray())
                .joinToString(":") { "%02X".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
     */
    fun cipher(mode: Int, bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, KEY)
        return cipher.doFinal(bytes)
    }

    fun encrypt(bytes: ByteArray): ByteArray = cipher(Cipher.ENCRYPT_MODE, bytes)

    fun decrypt(bytes: ByteArray): ByteArray = cipher(Cipher.DECRYPT_MODE, bytes)

    /**
     * The request JSON goes to the server as it is (before gzip and encryption).
     */
    fun formatData(bytes: ByteArray): ByteArray = bytes
}
