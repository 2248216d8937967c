package plugins.host

/**
 * PluginHost's dependency graph: b provides the session state holder, c the event store.
 */
class DependencyGraph {
    @Volatile
    var b: Any? = null

    @Volatile
    var c: Any? = null
}
