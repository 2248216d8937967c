package app.result

/** How an action's work ended, with the reason when it failed. */
data class ActionResult(val status: ResultStatus, val message: String? = null)

enum class ResultStatus { SUCCESS, CANCELED, INVALID_DEEPLINK, FAILURE }
