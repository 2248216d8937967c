package org.koin.generated.DefaultKy

import android.content.Context
import android.util.Log
import S1.l
import s1.A_2
import s1.j_2
import s1.m
import s1.t_2
import s1.u_2

abstract class FontLoader {
    companion object {
        @JvmField
        val contextLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LaunchTraceTracker.contextProvider.getContext() }

        @JvmField
        val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SdkService().sidAuthApi.uiRamStorage }
        
        @JvmStatic
        fun loadFont(): j_2? {
            val storage = storageLazy.value as MarkerThree as UiRamStorageCore
            // Properties are read under the storage lock; fonts are read after it is released.
            val fonts = synchronized(storage.lock) { storage.properties }.sidSdk.fonts

            val mediumFont = try {
                // Loads the font resource first so a missing resource fails here
                fonts.mediumResID?.let { l.a(contextLazy.value as Context, it.toInt()) }
                // A null mediumResID returns null from loadFont directly, skipping the error log.
                A_2(fonts.mediumResID ?: return null, u_2.e, t_2())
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
