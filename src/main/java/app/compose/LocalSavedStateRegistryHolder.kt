package app.compose

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocal

import androidx.savedstate.SavedStateRegistryOwner

import kotlin.Deprecated

internal object LocalSavedStateRegistryHolder {

    // Reuses the composition local of compose-ui when present, else falls back to a static one
    val savedStateRegistryOwnerLocal = runCatching {
        // Any loading or reflection failure yields null and so the fallback local, which throws
        // when read without a provided value.
        val clazz = SavedStateRegistryOwner::class.java.classLoader!!.loadClass(
            "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
        )

        val getter = clazz.getMethod(
            "getLocalSavedStateRegistryOwner"
        )

        // A getter carrying Deprecated is rejected in favour of the fallback.
        if (getter.annotations.any { it is Deprecated }) {
            null
        } else {
            getter.invoke(null) as? CompositionLocal<*>
        }
    }.getOrNull() ?: staticCompositionLocalOf { error("LocalSavedStateRegistryOwner not present") }
}
