/*
 * Holds DivKit templates by name in one lazily created, process-wide instance, backed by a
 * concurrent map.
 */
package flex.extension.evsanix

import com.yandex.div2.DivTemplate
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton storage for DivKit templates.
 */
class EvsanixTemplatesStorage private constructor() {
    companion object {
        val instance: EvsanixTemplatesStorage by lazy {
            EvsanixTemplatesStorage()
        }
    }

    private val _templates = ConcurrentHashMap<String, DivTemplate>()
    /**
     * A read-only view of the live map, so later saves show through it.
     */
    val templates: Map<String, DivTemplate> = _templates

    fun saveTemplates(templates: Map<String, DivTemplate>) {
        // Templates whose names are already stored are replaced by the incoming ones.
        _templates.putAll(templates)
    }
}
