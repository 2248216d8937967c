package app.compose

import androidx.compose.runtime.staticCompositionLocalOf as U0_2
import androidx.compose.runtime.CompositionLocal as k0_2

import androidx.savedstate.SavedStateRegistryOwner as f_2

import kotlin.Deprecated as c_2

internal object LocalSavedStateRegistryHolder {

    // Reuses the composition local of compose-ui when present, else falls back to a static one
    val savedStateRegistryOwnerLocal = runCatching {
        // Any loading or reflection failure yields null and so the fallback local, which throws
        // when read without a provided value.
        val clazz = f_2::class.java.classLoader!!.loadClass(
            "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
        )

        val getter = clazz.getMethod(
            "getLocalSavedStateRegistryOwner"
        )

        // A getter carrying c_2 is rejected in favour of the fallback.
        if (getter.annotations.any { it is c_2 }) {
            null
        } else {
            getter.invoke(null) as? k0_2<*>
        }
    }.getOrNull() ?: U0_2 { error("LocalSavedStateRegistryOwner not present") }
}
