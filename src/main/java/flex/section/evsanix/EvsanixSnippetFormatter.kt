package flex.section.evsanix

import com.yandex.div.DivDataTag
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import handlers.ActionHandlerDelegate

/** Makes a snippet's view object: its div data, its tag (else its id) and the handler of its actions. */
class EvsanixSnippetFormatter {

    /** Null when the snippet has no div data to show. */
    fun formatSimple(snippet: EvsanixSnippet, context: DocumentContext, actionDispatcher: ActionDispatcher): SimpleEvsanixVo? {
        val divData = snippet.divData ?: return null
        return SimpleEvsanixVo(
            EvsanixSnippetVo(snippet.id, divData, DivDataTag(snippet.divDataTag ?: snippet.id)),
            ActionHandlerDelegate(snippet.actions.orEmpty(), context, actionDispatcher),
        )
    }
}
