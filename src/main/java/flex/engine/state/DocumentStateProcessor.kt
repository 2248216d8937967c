/*
 * Saves a document screen's DocumentState into a FlexSavedStateRegistry under fixed keys and
 * rebuilds it later. saveState picks a writer by subtype. Each writer stores an epoch, a tag and
 * that state's fields. A document is handed to DocumentStorage.persist, and only the returned
 * label is kept. Queries, errors and action configs are packed into Bundles by their bundlers.
 * restoreState reads the tag first and routes to the matching reader, which returns null when a
 * field its state cannot do without is absent. The writers here only write keys and never remove
 * one; a null optional field is simply not written.
 */
package flex.engine.state

import android.os.Bundle
import flex.engine.DocumentActionsConfigBundler
import flex.engine.DocumentErrorBundler
import flex.engine.DocumentQueryBundler
import flex.engine.DocumentStorage
import flex.engine.model.DocumentEpoch
import flex.engine.viewmodel.FlexSavedStateRegistry
import flex.loader.DocumentFetchResult
import flex.loader.DocumentLifetime

internal object DocumentStateProcessor {
    /**
     * Key for the DocumentState.Tag that restoreState reads before anything else; without it
     * nothing else is looked at.
     */
    private const val STATE_TAG_KEY = "state_tag"

    private const val EPOCH_KEY = "epoch"
    private const val QUERY_KEY = "query"
    private const val ERROR_KEY = "error"
    private const val LAST_DOCUMENT_LABEL_KEY = "last_document"
    private const val PREVIEW_DOCUMENT_LABEL_KEY = "preview_document"
    private const val REDIRECT_KEY = "redirect"
    private const val LIFETIME_KEY = "lifetime"
    private const val STALE_IF_ERROR_KEY = "stale_if_error"
    private const val SCREEN_IS_BROKEN_KEY = "screen_is_broken"
    private const val ACTION_CALLBACKS_CONFIG_KEY = "action_callbacks_config"
    private const val PREVIOUS_LIFECYCLE_CALLBACKS_CONFIG_KEY = "previous_lifecycle_callbacks_config"

    fun restoreState(savedStateRegistry: FlexSavedStateRegistry): DocumentState? {
        // A missing tag means nothing was saved, so the caller gets null instead of a default
        // state; a value of another type under this key would fail the cast.
        val tag = savedStateRegistry.restoreState(STATE_TAG_KEY) as DocumentState.Tag? ?: return null

        // The when covers every Tag, so a new tag needs its own restore function here. The
        // Loading, Refreshing, Rendered and Failed readers can still return null, and restoreState
        // passes that through.
        return when (tag) {
            DocumentState.Tag.IDLE -> restoreIdleState(savedStateRegistry)
            DocumentState.Tag.LOADING -> restoreLoadingState(savedStateRegistry)
            DocumentState.Tag.REFRESHING -> restoreRefreshingState(savedStateRegistry)
            DocumentState.Tag.RENDERED -> restoreRenderedState(savedStateRegistry)
            DocumentState.Tag.FAILED -> restoreFailedState(savedStateRegistry)
        }
    }

    fun saveState(state: DocumentState, savedStateRegistry: FlexSavedStateRegistry) {
        when (state) {
            is DocumentState.Idle -> saveIdleState(state, savedStateRegistry)
            is DocumentState.Loading -> saveLoadingState(state, savedStateRegistry)
            is DocumentState.Refreshing -> saveRefreshingState(state, savedStateRegistry)
            is DocumentState.Rendered -> saveRenderedState(state, savedStateRegistry)
            is DocumentState.Failed -> saveFailedState(state, savedStateRegistry)
        }
    }

    private fun saveIdleState(state: DocumentState.Idle, savedStateRegistry: FlexSavedStateRegistry) {
        // Idle is the only state whose epoch may be null; it is written as the raw value 1, which
        // restoreEpoch later turns back through DocumentEpoch.from(1) rather than
        // DocumentEpoch.initial.
        savedStateRegistry.saveState(EPOCH_KEY, state.epoch?.epochValue() ?: 1)
        savedStateRegistry.saveState(STATE_TAG_KEY, DocumentState.Tag.IDLE)
        // Idle's query is optional: it is written only when present, and restoreIdleState accepts
        // its absence.
        state.query?.also { savedStateRegistry.saveState(QUERY_KEY, DocumentQueryBundler.pack(it)) }
        state.lastDocument?.also { save(it, savedStateRegistry) }
    }

    private fun saveLoadingState(
        state: DocumentState.Loading,
        savedStateRegistry: FlexSavedStateRegistry,
    ) {
        savedStateRegistry.saveState(EPOCH_KEY, state.epoch.epochValue())
        savedStateRegistry.saveState(STATE_TAG_KEY, DocumentState.Tag.LOADING)
        savedStateRegistry.saveState(QUERY_KEY, DocumentQueryBundler.pack(state.query))
        state.lastDocument?.also { save(it, savedStateRegistry) }
        // The preview is stored only as the label from DocumentStorage.persist; restoring it
        // depends on DocumentStorage.obtain still resolving that label.
        state.preview?.also { savedStateRegistry.saveState(PREVIEW_DOCUMENT_LABEL_KEY, DocumentStorage.persist(it)) }
    }

    private fun saveRefreshingState(
        state: DocumentState.Refreshing,
        savedStateRegistry: FlexSavedStateRegistry,
    ) {
        savedStateRegistry.saveState(EPOCH_KEY, state.epoch.epochValue())
        savedStateRegistry.saveState(STATE_TAG_KEY, DocumentState.Tag.REFRESHING)
        savedStateRegistry.saveState(QUERY_KEY, DocumentQueryBundler.pack(state.query))
        state.lastDocument?.also { save(it, savedStateRegistry) }
        state.preview?.also { savedStateRegistry.saveState(PREVIEW_DOCUMENT_LABEL_KEY, DocumentStorage.persist(it)) }
    }

    private fun saveRenderedState(
        state: DocumentState.Rendered,
        savedStateRegistry: FlexSavedStateRegistry,
    ) {
        savedStateRegistry.saveState(EPOCH_KEY, state.epoch.epochValue())
        savedStateRegistry.saveState(STATE_TAG_KEY, DocumentState.Tag.RENDERED)
        state.query?.also { savedStateRegistry.saveState(QUERY_KEY, DocumentQueryBundler.pack(it)) }
        // Rendered always has a last document, so this call has no null check, unlike the other
        // writers.
        state.lastDocument.also { save(it, savedStateRegistry) }
        // restoreRenderedState returns null if either of these two config bundles is missing, so
        // both must be written for a Rendered state to come back.
        savedStateRegistry.saveState(
            ACTION_CALLBACKS_CONFIG_KEY,
            DocumentActionsConfigBundler.pack(state.actionCallbacksConfig),
        )
        savedStateRegistry.saveState(
            PREVIOUS_LIFECYCLE_CALLBACKS_CONFIG_KEY,
            DocumentActionsConfigBundler.pack(state.previousLifecycleCallbacksConfig),
        )
    }

    private fun saveFailedState(state: DocumentState.Failed, savedStateRegistry: FlexSavedStateRegistry) {
        savedStateRegistry.saveState(EPOCH_KEY, state.epoch.epochValue())
        savedStateRegistry.saveState(STATE_TAG_KEY, DocumentState.Tag.FAILED)
        savedStateRegistry.saveState(QUERY_KEY, DocumentQueryBundler.pack(state.query))
        state.lastDocument?.also { save(it, savedStateRegistry) }
        // The error is required on restore; without it restoreFailedState gives up and returns
        // null.
        savedStateRegistry.saveState(ERROR_KEY, DocumentErrorBundler.pack(state.error))
    }

    /**
     * Spreads one fetch result over five keys. restoreDocumentFetchResult needs only the document
     * label; the other four fall back to null, Unspecified or false when missing.
     */
    private fun save(
        fetchResult: DocumentFetchResult,
        savedStateRegistry: FlexSavedStateRegistry,
    ) {
        savedStateRegistry.saveState(
            LAST_DOCUMENT_LABEL_KEY,
            DocumentStorage.persist(fetchResult.document),
        )

        // A null redirect writes nothing here, and the restore side treats an empty key as no
        // redirect.
        fetchResult.redirect?.also {
            savedStateRegistry.saveState(
                REDIRECT_KEY,
                DocumentQueryBundler.pack(it),
            )
        }

        // The lifetime is kept as its timestamp alone; restore rebuilds it with
        // DocumentLifetime(timestamp).
        savedStateRegistry.saveState(
            LIFETIME_KEY,
            fetchResult.lifetime.freshUntilTimestamp,
        )
        savedStateRegistry.saveState(STALE_IF_ERROR_KEY, fetchResult.staleIfError)
        savedStateRegistry.saveState(SCREEN_IS_BROKEN_KEY, fetchResult.screenIsBroken)
    }

    private fun restoreIdleState(savedStateRegistry: FlexSavedStateRegistry): DocumentState.Idle {
        val epoch = restoreEpoch(savedStateRegistry)
        val lastSuccessfulDocumentFetchResult = restoreDocumentFetchResult(savedStateRegistry)
        // Idle never fails to restore: epoch, last document and query all have fallbacks or may be
        // null.
        val query = (savedStateRegistry.restoreState(QUERY_KEY) as Bundle?)?.let {
            DocumentQueryBundler.unpack(it)
        }

        return DocumentState.Idle(
            epoch = epoch,
            lastDocument = lastSuccessfulDocumentFetchResult,
            query = query,
        )
    }

    /**
     * The query is required for Loading, so a missing query bundle makes the whole restore yield
     * null.
     */
    private fun restoreLoadingState(savedStateRegistry: FlexSavedStateRegistry): DocumentState.Loading? {
        val query = (savedStateRegistry.restoreState(QUERY_KEY) as Bundle?)?.let {
            DocumentQueryBundler.unpack(it)
        } ?: return null

        val epoch = restoreEpoch(savedStateRegistry)
        val lastSuccessfulDocumentFetchResult = restoreDocumentFetchResult(savedStateRegistry)

        // If the label is present but DocumentStorage.obtain finds no document, the preview is
        // null and the Loading state is still restored.
        val preview = savedStateRegistry.restoreState<String>(PREVIEW_DOCUMENT_LABEL_KEY)?.let {
            DocumentStorage.obtain(it as String)
        }

        return DocumentState.Loading(
            epoch = epoch,
            lastDocument = lastSuccessfulDocumentFetchResult,
            query = query,
            preview = preview,
        )
    }

    /**
     * Same rules as restoreLoadingState: the query is required, while the preview and last
     * document may come back null.
     */
    private fun restoreRefreshingState(savedStateRegistry: FlexSavedStateRegistry): DocumentState.Refreshing? {
        val query = (savedStateRegistry.restoreState(QUERY_KEY) as Bundle?)?.let {
            DocumentQueryBundler.unpack(it)
        } ?: return null

        val epoch = restoreEpoch(savedStateRegistry)
        val lastSuccessfulDocumentFetchResult = restoreDocumentFetchResult(savedStateRegistry)

        val preview = savedStateRegistry.restoreState<String>(PREVIEW_DOCUMENT_LABEL_KEY)?.let {
            DocumentStorage.obtain(it as String)
        }

        return DocumentState.Refreshing(
            epoch = epoch,
            lastDocument = lastSuccessfulDocumentFetchResult,
            query = query,
            preview = preview,
        )
    }

    private fun restoreRenderedState(savedStateRegistry: FlexSavedStateRegistry): DocumentState.Rendered? {
        // The last document is required here. A saved label that DocumentStorage.obtain no longer
        // resolves also yields null, dropping the whole Rendered state.
        val lastDocument = restoreDocumentFetchResult(savedStateRegistry) ?: return null

        val actionCallbacksConfig = (savedStateRegistry.restoreState(ACTION_CALLBACKS_CONFIG_KEY) as Bundle?)?.let { bundle ->
            DocumentActionsConfigBundler.unpack(bundle)
        } ?: return null

        val previousLifecycleCallbacksConfig = (savedStateRegistry.restoreState(PREVIOUS_LIFECYCLE_CALLBACKS_CONFIG_KEY) as Bundle?)?.let { bundle ->
            DocumentActionsConfigBundler.unpack(bundle)
        } ?: return null

        // The epoch and query are read only after the required parts passed; a missing query gives
        // a Rendered state with a null query.
        return DocumentState.Rendered(
            epoch = restoreEpoch(savedStateRegistry),
            lastDocument = lastDocument,
            query = (savedStateRegistry.restoreState(QUERY_KEY) as Bundle?)?.let { DocumentQueryBundler.unpack(it) },
            actionCallbacksConfig = actionCallbacksConfig,
            previousLifecycleCallbacksConfig = previousLifecycleCallbacksConfig,
        )
    }

    /**
     * Query and error are both required; the last document may be null.
     */
    private fun restoreFailedState(savedStateRegistry: FlexSavedStateRegistry): DocumentState.Failed? {
        val query = (savedStateRegistry.restoreState(QUERY_KEY) as Bundle?)?.let {
            DocumentQueryBundler.unpack(it)
        } ?: return null

        val error = (savedStateRegistry.restoreState(ERROR_KEY) as Bundle?)?.let {
            DocumentErrorBundler.unpack(it)
        } ?: return null

        val epoch = restoreEpoch(savedStateRegistry)
        val lastSuccessfulFetchResult = restoreDocumentFetchResult(savedStateRegistry)

        return DocumentState.Failed(
            epoch = epoch,
            lastDocument = lastSuccessfulFetchResult,
            query = query,
            error = error,
        )
    }

    private fun restoreDocumentFetchResult(savedStateRegistry: FlexSavedStateRegistry): DocumentFetchResult? {
        // No label means no last document was saved, for example an Idle state written without
        // one.
        val documentLabel = savedStateRegistry.restoreState(LAST_DOCUMENT_LABEL_KEY) as String?
            ?: return null

        // Example: a label is present but storage returns null for it. The whole result is then
        // null, and the saved redirect, lifetime and flags are ignored.
        val document = DocumentStorage.obtain(documentLabel) ?: return null

        val redirect = (savedStateRegistry.restoreState(REDIRECT_KEY) as Bundle?)?.let {
            DocumentQueryBundler.unpack(it)
        }

        // A missing timestamp maps to DocumentLifetime.Unspecified rather than to any concrete
        // time.
        val lifetime =
            (savedStateRegistry.restoreState(LIFETIME_KEY) as Long?)?.let { DocumentLifetime(it) }
                ?: DocumentLifetime.Unspecified

        // Both flags default to false when their keys were never written.
        val staleIfError = savedStateRegistry.restoreState(STALE_IF_ERROR_KEY) as Boolean? ?: false
        val screenIsBroken = savedStateRegistry.restoreState(SCREEN_IS_BROKEN_KEY) as Boolean? ?: false

        return DocumentFetchResult(
            document = document,
            redirect = redirect,
            lifetime = lifetime,
            staleIfError = staleIfError,
            screenIsBroken = screenIsBroken,
        )
    }

    private fun restoreEpoch(savedStateRegistry: FlexSavedStateRegistry): DocumentEpoch {
        // The epoch is stored as an Int, as written by epochValue() or the Idle fallback of 1.
        val epoch = savedStateRegistry.restoreState(EPOCH_KEY) as Int?

        return if (epoch != null) {
            DocumentEpoch.from(epoch)
        } else {
            // Used only when no epoch value was found under EPOCH_KEY.
            DocumentEpoch.initial
        }
    }
}
