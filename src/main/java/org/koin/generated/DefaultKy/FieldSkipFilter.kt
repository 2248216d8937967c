/*
 * Gson exclusion strategy that skips no class but skips static fields and any field whose name
 * contains '$'.
 */
package org.koin.generated.DefaultKy

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import java.lang.reflect.Modifier

class FieldSkipFilter : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        return false
    }

    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val name = f.name
        return name.contains('$') || f.hasModifier(Modifier.STATIC)
    }
}
