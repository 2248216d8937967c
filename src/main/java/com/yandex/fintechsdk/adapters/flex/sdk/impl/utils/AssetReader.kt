/*
 * Reads a whole text asset into a String using the platform default charset, and returns null if
 * opening or reading throws.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.utils

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Reader

internal class AssetReader(private val context: Context) {

    fun readTextAsset(filename: String): String? {
        return runCatching {
            context.assets.open(filename).use { inputStream ->
                val reader: Reader = BufferedReader(InputStreamReader(inputStream))
                // available() only sets the starting capacity, because the loop reads until -1
                // whatever it reports.
                val stringBuilder = StringBuilder(inputStream.available())
                val buffer = CharArray(BUFFER_SIZE)
                var charsRead: Int
                while (reader.read(buffer).also { charsRead = it } != -1) {
                    // Only charsRead chars are appended, so a short last read adds no leftover
                    // chars from the buffer.
                    stringBuilder.append(buffer, 0, charsRead)
                }
                return@runCatching stringBuilder.toString()
            }
        }.getOrNull()
    }

    private companion object {
        const val BUFFER_SIZE = 2048
    }
}
