package flex.core.loader.network

/** A request to the pay API's flex endpoints: a document's ([DocumentRequest]) or a remote action's. */
interface Request
