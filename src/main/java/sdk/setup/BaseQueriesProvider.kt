package sdk.setup

/** The query parameters that every remote action request carries (written from `app.remote2.RemoteActionUseCase`, its caller). */
interface BaseQueriesProvider {
    val queries: Map<String, List<String>>
}
