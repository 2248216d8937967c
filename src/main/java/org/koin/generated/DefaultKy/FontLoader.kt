/*
 * Builds a Compose FontFamily with only the medium font, taking its resource id from the UI
 * storage preferences read under the storage lock. It returns null on any failure.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

abstract class FontLoader {
    companion object {
        @JvmField
        val contextLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { appContextLazy.value }

        @JvmField
        val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { sdkService<UiRamStorageCore>() }
        
        @JvmStatic
        fun loadFont(): FontFamily? {
            val storage = storageLazy.value as MarkerThree as UiRamStorageCore
            // The lock guards only the read of properties; fonts are taken from that snapshot
            // afterwards.
            val fonts = synchronized(storage.lock) { storage.properties }.preferences.fonts

            val mediumFont = try {
                // Loads the font resource first so a missing resource fails here
                fonts.mediumResID?.let { ResourcesCompat.getFont(contextLazy.value as Context, it.toInt()) }
                // A null id returns null right here and skips the error log below; a failing
                // getFont lands in the catch.
                Font(fonts.mediumResID ?: return null, FontWeight.Medium)
            } catch (e: Throwable) {
                null
            }
            if (mediumFont == null) {
                Log.e("FontErrorCore", "Шрифт id - ${fonts.mediumResID}, загружен неуспешно")
                return null
            }
            return FontFamily(arrayOf(mediumFont).asList())
        }
    }
}
