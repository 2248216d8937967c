package org.koin.generated.DefaultKy

import android.content.Context
import android.util.Log
import androidx.core.content.res.ResourcesCompat as l
import androidx.compose.ui.text.font.Font as A_2
import androidx.compose.ui.text.font.FontFamily as j_2
import androidx.compose.ui.text.font.FontFamily as m
import androidx.compose.ui.text.font.FontWeight as u_2

abstract class FontLoader {
    companion object {
        @JvmField
        val contextLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { appContextLazy.value }

        @JvmField
        val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { sdkService<UiRamStorageCore>() }
        
        @JvmStatic
        fun loadFont(): j_2? {
            val storage = storageLazy.value as MarkerThree as UiRamStorageCore
            // Properties are read under the storage lock; fonts are read after it is released.
            val fonts = synchronized(storage.lock) { storage.properties }.preferences.fonts

            val mediumFont = try {
                // Loads the font resource first so a missing resource fails here
                fonts.mediumResID?.let { l.getFont(contextLazy.value as Context, it.toInt()) }
                // A null mediumResID returns null from loadFont directly, skipping the error log.
                A_2(fonts.mediumResID ?: return null, u_2.Medium)
            } catch (e: Throwable) {
                null
            }
            if (mediumFont == null) {
                Log.e("FontErrorCore", "Шрифт id - ${fonts.mediumResID}, загружен неуспешно")
                return null
            }
            return m(arrayOf(mediumFont).asList())
        }
    }
}
