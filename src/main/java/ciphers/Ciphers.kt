package ciphers

import android.content.SharedPreferences
import java.security.Key
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** How the storage key is kept: a random AES-256 key, Base64 in its own preferences file. */
enum class KeyCipherAlgorithm {
    AES_KEY_IN_PREFS;

    fun loadKey(prefs: SharedPreferences): Key {
        val stored = prefs.getString("key", null) ?: Base64.getEncoder()
            .encodeToString(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
            .also { prefs.edit().putString("key", it).commit() }
        return SecretKeySpec(Base64.getDecoder().decode(stored), "AES")
    }
}

/** How values are enciphered: AES-GCM, the 12-byte IV ahead of the cipher text. */
enum class StorageCipherAlgorithm {
    AES_GCM_NoPadding;

    fun encrypt(key: Key, plain: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.iv + cipher.doFinal(plain)
    }

    fun decrypt(key: Key, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, 12))
        return cipher.doFinal(data, 12, data.size - 12)
    }
}
