package sid.sdk.core.auth.model

/**
 * What a sign-in came back with: the authorization code with the state and nonce of the request,
 * or the error code and its description.
 */
data class SIDResultModel(
    val isSuccess: Boolean?,
    val authCode: String?,
    val state: String?,
    val nonce: String?,
    val errorCode: String?,
    val errorDescription: String?
)
