package platform

import android.content.SharedPreferences

class PlatformWrapperStore(@JvmField val preferences: SharedPreferences) {

    /**
     * Returns the stored wrapper name if it is a non-blank printable ASCII value of at most
     * 100 characters, otherwise "native".
     */
    fun getPlatformWrapper(): String {
        return preferences.getString(PLATFORM_WRAPPER_KEY, null)
            ?.takeIf { wrapper ->
                wrapper.isNotBlank() &&
                    wrapper.length <= 100 &&
                    wrapper.all { symbol ->
                        symbol.code in 32 until 127
                    }
            }
            ?: "native"
    }

    private companion object {
        const val PLATFORM_WRAPPER_KEY = "com.yandex.fintechsdk.platform_wrapper"
    }
}
