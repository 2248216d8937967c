package flex.engine.patcher

import flex.core.model.PatchParams
import flex.core.query.DocumentQuery

/** The patch every fetched document or portion goes through last, for the query it was fetched for. */
data class DocumentModifyPatchParams(val query: DocumentQuery) : PatchParams
