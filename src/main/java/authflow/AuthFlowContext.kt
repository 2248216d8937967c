package authflow

/** The unauthorized promo banner click an authorization starts from, as its analytics events carry it. */
class AuthFlowContext(
    val authState: String,
    val componentId: String,
    val componentSize: String,
    val placement: String?,
) {
    fun eventParams(): Map<String, String?> = mapOf(
        "auth_state" to authState,
        "component_id" to componentId,
        "component_size" to componentSize,
        "placement" to placement,
    )
}

/** How the authorization that a promo banner started ended. */
enum class AuthOutcome {
    SUCCESS, CANCELLED, FAILED;

    fun label(): String = name.lowercase()
}
