package flex.core.action.remote.response

/** What the server answered a remote action with: feedback, or the failure of the request. */
interface RemoteActionResponse
