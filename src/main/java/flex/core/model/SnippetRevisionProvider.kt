/*
 * Declares a source of snippet revisions as a nullable string map.
 */
package flex.core.model

public interface SnippetRevisionProvider {
    public fun getSnippetsRevisions(): Map<String, String>?
}
