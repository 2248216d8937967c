package data.model

/** An item of the responses [data.repository.ResponseRepository] loads and saves: its id and status. */
data class ResponseItem(val id: String, val status: ResponseStatus)

/** The statuses the repository tells apart. */
enum class ResponseStatus { FAIL }
