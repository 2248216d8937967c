package flex.core.model

/** Says how a loaded part is applied to the document. */
interface PatchParams
