package flex.feature.document.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.DocumentEngineCreatorHolder
import engine.DocumentEngineCreator
import flex.feature.navigation.util.DocumentEngineFragmentHelper
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.DocumentEngine
import flex.engine.DocumentQueryBundler
import flex.engine.DocumentStorage
import flex.engine.command.DocumentCommand
import flex.engine.command.parentAction.PromiseKey
import flex.engine.state.DocumentState
import flex.engine.viewmodel.DocumentEngineViewModelFactory
import flex.engine.viewmodel.FlexSavedStateRegistry

/**
 * A flex screen in a fragment: its engine (from the navigation that opened it, else from
 * DocumentEngineCreatorHolder) shows the document of the query, or the document, in its arguments,
 * and takes the engine that opened it as its parent. The engine's state is kept in the view model that
 * determineViewModelConfiguration picks, and a fragment made again (a configuration change, the
 * process brought back) takes it back instead of loading again; a load cut off is started anew.
 */
class DocumentFragment : Fragment() {

    lateinit var engine: DocumentEngine
        private set

    private lateinit var savedState: FlexSavedStateRegistry

    /** Where the engine comes from: the navigation that opened this screen, else the SDK's flex component. */
    var engineCreator: DocumentEngineCreator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen made again (a configuration change) takes the creator its navigation gave back by
        // the label kept in its arguments.
        engineCreator = engineCreator?.also { creator -> arguments?.let { DocumentEngineFragmentHelper.saveEngineCreator(it, creator) } }
            ?: DocumentEngineFragmentHelper.getEngineCreator(arguments)
        engine = engineCreator?.create() ?: DocumentEngineCreatorHolder().get()
        val query = arguments?.getBundle(QUERY_KEY)?.let { DocumentQueryBundler.unpack(it) }
        val document = arguments?.getString(DOCUMENT_KEY)?.let { DocumentStorage.obtain(it) }
        // The screen that navigated here, if it promised to be this one's parent.
        engine.joinParent(PromiseKey(query, document))
        val configuration = determineViewModelConfiguration(this, query)
        savedState = DocumentEngineViewModelFactory().create(configuration.viewModelKey ?: ENGINE_KEY, configuration.viewModelStoreOwner)
        val restored = engine.restoreState(savedState)
        if (restored && engine.store.state is DocumentState.Rendered) return
        when {
            query != null -> engine.publish(DocumentCommand.LoadDocument(query, document))
            document != null -> engine.showDocument(document, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).also { engine.attachToContainer(it, viewLifecycleOwner) }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        engine.saveState(savedState)
    }

    override fun onDestroy() {
        if (isRemoving || activity?.isFinishing != false) DocumentEngineFragmentHelper.clearStorage(arguments)
        engine.destroy()
        super.onDestroy()
    }

    companion object {
        private const val QUERY_KEY = "document_query"
        private const val DOCUMENT_KEY = "document_label"
        private const val ENGINE_KEY = "engine"

        /** The screen of [query], or of [document] as it is (with [query], shown until the query's document loads). */
        fun newInstance(query: DocumentQuery?, document: Document? = null): DocumentFragment = DocumentFragment().apply {
            arguments = Bundle().apply {
                query?.let { putBundle(QUERY_KEY, DocumentQueryBundler.pack(it)) }
                document?.let { putString(DOCUMENT_KEY, DocumentStorage.persist(it)) }
            }
        }
    }
}
