package flex.feature.navigation.storage

import engine.DocumentEngineCreator
import flex.engine.TemporaryStorage

/** The engine creators of the screens shown, by the label their fragments keep (DocumentEngineFragmentHelper). */
internal object DocumentEngineCreatorStorage : TemporaryStorage<DocumentEngineCreator>()
