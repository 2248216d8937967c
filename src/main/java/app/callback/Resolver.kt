package app.callback

import org.json.JSONObject

interface Resolver {
    /**
     * Suspends until the JSON is resolved, and returns it as a Result.
     */
    suspend fun resolve(): Result<JSONObject>
}
