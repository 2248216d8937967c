package flex.feature.document.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.DocumentEngineCreatorHolder
import flex.core.query.DocumentQuery
import flex.engine.DocumentEngine
import flex.engine.DocumentQueryBundler
import flex.engine.command.DocumentCommand
import flex.engine.state.DocumentState
import flex.engine.viewmodel.DocumentEngineViewModelFactory
import flex.engine.viewmodel.FlexSavedStateRegistry

/**
 * A flex screen in a fragment: its engine comes from DocumentEngineCreatorHolder and shows the
 * document of the query in its arguments. The engine's state is kept in the view model that
 * determineViewModelConfiguration picks, and a fragment made again (a configuration change, the
 * process brought back) takes it back instead of loading again; a load cut off is started anew.
 */
class DocumentFragment : Fragment() {

    lateinit var engine: DocumentEngine
        private set

    private lateinit var savedState: FlexSavedStateRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = DocumentEngineCreatorHolder().get()
        val query = arguments?.getBundle(QUERY_KEY)?.let { DocumentQueryBundler.unpack(it) }
        val configuration = determineViewModelConfiguration(this, query)
        savedState = DocumentEngineViewModelFactory().create(configuration.viewModelKey ?: ENGINE_KEY, configuration.viewModelStoreOwner)
        val restored = engine.restoreState(savedState)
        if (query != null && (!restored || engine.store.state !is DocumentState.Rendered)) {
            engine.publish(DocumentCommand.LoadDocument(query))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).also { engine.attachToContainer(it, viewLifecycleOwner) }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        engine.saveState(savedState)
    }

    override fun onDestroy() {
        engine.destroy()
        super.onDestroy()
    }

    companion object {
        private const val QUERY_KEY = "document_query"
        private const val ENGINE_KEY = "engine"

        fun newInstance(query: DocumentQuery): DocumentFragment = DocumentFragment().apply {
            arguments = Bundle().apply { putBundle(QUERY_KEY, DocumentQueryBundler.pack(query)) }
        }
    }
}
