/*
 * Carries an engine creator across saved state: saveEngineCreator stores it in
 * DocumentEngineCreatorStorage and writes only the returned label to the Bundle, getEngineCreator
 * looks it up by that label, and clearStorage drops it.
 */
package flex.feature.navigation.util

import android.os.Bundle
import engine.DocumentEngineCreator as EngineCreator
import flex.feature.navigation.storage.DocumentEngineCreatorStorage

private const val ENGINE_LABEL_KEY = "dependencies_label"

internal object DocumentEngineFragmentHelper {

    internal fun clearStorage(arguments: Bundle?) {
        val label = arguments?.getString(ENGINE_LABEL_KEY) ?: return
        DocumentEngineCreatorStorage.clear(label)
    }

    internal fun getEngineCreator(savedInstanceState: Bundle?): EngineCreator? {
        // A null bundle or a missing label yields null without touching storage.
        val label = savedInstanceState?.getString(ENGINE_LABEL_KEY)
        return label?.let { DocumentEngineCreatorStorage.obtain(it) }
    }

    internal fun saveEngineCreator(outState: Bundle, engineCreator: EngineCreator) {
        val label = DocumentEngineCreatorStorage.persist(engineCreator)
        outState.putString(ENGINE_LABEL_KEY, label)
    }

}
