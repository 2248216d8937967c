/*
 * Closed set of document events usable wherever an Event is taken. It covers scroll updates,
 * appear and disappear, foreground and background, connection restore, and rendering start and
 * finish with the fetch result.
 */
package flex.engine.event.tracker.documentEvents

import flex.engine.event.tracker.Event
import flex.loader.DocumentFetchResult

sealed class DocumentEvent : Event() {

    sealed class ScrollEvent : DocumentEvent() {

        data class OnScrolled(
            val verticalOffset: Int,
            val horizontalOffset: Int,
            val dx: Int,
            val dy: Int,
        ) : ScrollEvent()

        data class OnScrollStateChanged(val newState: Int) : ScrollEvent()
    }

    /**
     * Stateless events are data objects, so each one equals only itself and prints its name.
     */
    data object OnAppear : DocumentEvent()

    data object OnDisappear : DocumentEvent()

    data object OnForeground : DocumentEvent()

    data object OnBackground : DocumentEvent()

    data object OnStableConnectionRestored : DocumentEvent()

    data class RenderingStarted(val document: DocumentFetchResult) : DocumentEvent()

    data class RenderingFinished(val document: DocumentFetchResult) : DocumentEvent()
}
