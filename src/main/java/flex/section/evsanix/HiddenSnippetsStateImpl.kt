/*
 * Tracks which snippets are hidden in each section, keeping ids and tags in two separate maps of
 * sets keyed by section id. addHiddenSnippets and removeHiddenSnippets split a SnippetSelector
 * into its ids and tags and update each map. getHiddenSnippetSelector rebuilds a selector from
 * both maps. Sets are created on first access, and a section's entry is dropped when a removal
 * empties its set.
 */
package flex.section.evsanix

import flex.engine.section.model.SnippetSelector

// just easy collection without concurrency things
class HiddenSnippetsStateImpl {

    private val storage: MutableMap<String, MutableSet<String>> = mutableMapOf()
    private val tagsStorage: MutableMap<String, MutableSet<String>> = mutableMapOf()

    private fun addHiddenSnippetIds(sectionId: String, ids: Collection<String>) {
        val dialogIds = storage.getOrPut(sectionId) { mutableSetOf() }
        dialogIds += ids
    }

    private fun addHiddenSnippetsTags(sectionId: String, tags: Collection<String>) {
        val dialogTags = tagsStorage.getOrPut(sectionId) { mutableSetOf() }
        dialogTags += tags
    }

    private fun getHiddenSnippetsTags(sectionId: String): MutableSet<String> {
        return tagsStorage.getOrPut(sectionId) { mutableSetOf() }
    }

    private fun removeHiddenSnippetIds(sectionId: String, ids: Collection<String>) {
        // Removing from an unknown section does nothing; only a removal that empties the set
        // deletes the section entry.
        storage[sectionId]?.let { sectionTags ->
            sectionTags.removeAll(ids)
            if (sectionTags.isEmpty()) {
                storage.remove(sectionId)
            }
        }
    }

    private fun removeHiddenSnippetsTags(sectionId: String, tags: Collection<String>) {
        tagsStorage[sectionId]?.let { sectionTags ->
            sectionTags.removeAll(tags)
            if (sectionTags.isEmpty()) {
                tagsStorage.remove(sectionId)
            }
        }
    }

    internal fun addHiddenSnippets(sectionId: String, selector: SnippetSelector) {
        addHiddenSnippetIds(sectionId, selector.ids)
        addHiddenSnippetsTags(sectionId, selector.tags)
    }

    /**
     * Returns the stored set itself, so changes the caller makes show up in this state. Reading an
     * unknown section also inserts an empty set for it.
     */
    internal fun getHiddenSnippetIds(sectionId: String): MutableSet<String> {
        return storage.getOrPut(sectionId) { mutableSetOf() }
    }

    internal fun getHiddenSnippetSelector(sectionId: String): SnippetSelector {
        return SnippetSelector(
            ids = getHiddenSnippetIds(sectionId),
            tags = getHiddenSnippetsTags(sectionId)
        )
    }

    internal fun removeHiddenSnippets(sectionId: String, selector: SnippetSelector) {
        removeHiddenSnippetIds(sectionId, selector.ids)
        removeHiddenSnippetsTags(sectionId, selector.tags)
    }

}
