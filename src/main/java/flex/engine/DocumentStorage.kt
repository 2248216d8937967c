/*
 * Single module-internal TemporaryStorage instance that holds Document values.
 */
package flex.engine

import flex.core.model.Document

internal object DocumentStorage : TemporaryStorage<Document>()
