/*
 * Holds a section's pagination state: the selected load-more id, the disabled ids, a
 * content-pagination flag and a list of subscribers. The mutators and reset change state without
 * telling anyone. Callers must follow them with notifyDisabledOnLoadMoreIdsChanged or
 * notifySelectedLoadMoreIdChanged, which call subscribers in the order they subscribed.
 */
package flex.engine.section.state

import flex.engine.section.MultiStrategiesPageableSection
import flex.engine.section.model.SectionContent

class PaginationState {

  /**
   * Insertion-ordered and free of duplicates, so disabling an id twice keeps one entry and a
   * single enable removes it.
   */
  private val disabledOnLoadMoreIds = LinkedHashSet<String>()

  private val subscribers = ArrayList<Subscriber>()


  /**
   * Null means no explicit choice, so getSectionLoadMoreId falls back to the first pageable
   * section that has a current id.
   */
  internal var selectedLoadMoreId: String? = null


  var isContentPaginationEnabled: Boolean = true

  /**
   * Walks the sections in order, skipping non-pageable ones and null ids; gives null if none
   * match.
   */
  private fun getFirstOnLoadMoreId(content: SectionContent): String? =
    content.sections
      .asSequence()
      .filterIsInstance<MultiStrategiesPageableSection>()
      .firstNotNullOfOrNull { it.currentOnLoadMoreId }


  internal fun getSectionLoadMoreId(content: SectionContent): String? =
    when (val selectedLoadMoreId = selectedLoadMoreId) {
      null -> getFirstOnLoadMoreId(content)
      else -> selectedLoadMoreId
    }


  fun isOnLoadMoreIdEnabled(onLoadMoreId: String?): Boolean {
    return onLoadMoreId !in disabledOnLoadMoreIds
  }


  val isOnLoadMorePaginationEnabled: Boolean
    get() = when {
      // With nothing selected, any disabled id turns this off, because a null id alone always
      // passes the set check. For example, selected null with "a" disabled gives false, while
      // selected "b" gives true.
      selectedLoadMoreId == null && disabledOnLoadMoreIds.isNotEmpty() -> false
      else -> isOnLoadMoreIdEnabled(selectedLoadMoreId)
    }


  internal fun disableOnLoadMoreId(id: String) {
    disabledOnLoadMoreIds += id
  }


  internal fun enableOnLoadMoreId(id: String) {
    disabledOnLoadMoreIds -= id
  }

  // ========================================================================================
  // Subscription
  // ========================================================================================


  interface Subscriber {

    fun disabledOnLoadMoreIdsChanged()


    fun selectedLoadMoreIdChanged(id: String?)
  }

  // ========================================================================================
  // Subscription
  // ========================================================================================


  fun interface Subscription {

    fun unsubscribe()
  }

  // ========================================================================================
  // API
  // ========================================================================================


  internal fun notifyDisabledOnLoadMoreIdsChanged() {
    subscribers.forEach { it.disabledOnLoadMoreIdsChanged() }
  }


  internal fun notifySelectedLoadMoreIdChanged() {
    subscribers.forEach { it.selectedLoadMoreIdChanged(selectedLoadMoreId) }
  }


  /**
   * Does not notify subscribers.
   */
  internal fun reset() {
    selectedLoadMoreId = null
    isContentPaginationEnabled = true
    disabledOnLoadMoreIds.clear()
  }


  fun subscribe(subscriber: Subscriber): Subscription {
    subscribers += subscriber
    // Removes one occurrence, so a subscriber added twice is notified twice and needs two
    // unsubscribes.
    return Subscription { subscribers -= subscriber }
  }
}
